(function () {
  if (document.getElementById('vpn-home')) return;
  var home = document.createElement('button');
  home.id = 'vpn-home';
  home.textContent = 'Home';
  home.style.cssText = 'position:fixed;top:8px;right:8px;z-index:2147483647;';
  home.onclick = function () { android.postMessage(JSON.stringify({action: 'gohome'})); };
  document.body.appendChild(home);
})();

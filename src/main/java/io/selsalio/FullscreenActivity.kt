/*
 * Shows a single-page web UI from the app assets in a full-screen WebView and links it to the VPN
 * layer inherited from VpnActivity. The page sends JSON messages through the "android" JavaScript
 * interface to postMessage, which saves credentials in SharedPreferences, builds profile text from
 * a register message, collects route rules, and starts or stops the tunnel. VPN state and byte
 * counts go back to the page as calls on window.$vpn, each posted through runScript. A register
 * message must come before connect, because startVpn imports the profile text that handleRegister
 * builds. A setrules message must also come before that first connect for its routes to be spliced
 * in.
 */
package io.selsalio

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import vpnmodel.ConnectionLevel
import app.selvotec.QoesConfig
import app.selvotec.QoesReporter

import vpn.DeviceInfo
import app.vpn.VpnActivity
import app.vpn.VpnConfigTemplates

import de.blinkt.openvpn.core.VpnStatus

import com.google.gson.Gson

import java.io.BufferedReader
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

import kotlin.concurrent.thread

import org.json.JSONObject

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Registered with VpnStatus as a byte-count listener only by updateState, when the server has
 * replied or the link is up, and removed when the link drops.
 */
class FullscreenActivity : VpnActivity(), VpnStatus.ByteCountListener {
    private lateinit var webContent: WebView
    /**
     * Contents of dist/inject.js, run on each page that is not loaded from a file: URL.
     */
    private var injectScript: String = ""
    /**
     * Automatic reconnects since the last connect message or successful connection; updateState
     * gives up once this reaches 10.
     */
    private var retryCount: Int = 0


    /**
     * Parameters of the most recent connect message, replayed by updateState to reconnect after a
     * drop.
     */
    private var lastMap: Map<String, Any>? = null

    private lateinit var sharedPrefs: SharedPreferences

    /**
     * In-memory copies of the values saved under the same preference keys; the auth message writes
     * both, and loadPreferences refreshes these from storage.
     */
    private var username: String = ""
    private var password: String = ""
    private var session: String = ""
    /**
     * Credentials from the last register message; they go into the profile text and are passed to
     * importProfile.
     */
    private var registerUsername = ""
    private var registerPassword = ""
    private var callbackData = ""

    private val logTag2 = "[*** COR ***]"

    /**
     * Name of the SharedPreferences file, read from the CHANNEL manifest meta-data in onCreate,
     * with this value as the fallback.
     */
    private var appChannel = "COR"

    /**
     * Profile text built by handleRegister; startVpn substitutes the route placeholder into it.
     */
    private var profileConfig = ""

    /**
     * Route lines built by setRules, each starting with a newline.
     */
    private var routeRules: String = ""
    private var profileLoaded: Boolean = false

    /**
     * Set by stopVpn or when retries run out, so the next NOTCONNECTED state is reported instead
     * of retried; cleared by startVpn.
     */
    private var disconnectRequested: Boolean = false

    // a page that is not the app's own may only ask to go home
    @Volatile
    private var remotePage: Boolean = false

    private val indexUrl = "file:///android_asset/dist/index.html"
    private val loginUrl = "${indexUrl}#!/login"
    private val emptyText = ""

    /**
     * Reads the whole asset into memory; if the asset is absent, assets.open throws IOException
     * out of onCreate.
     */
    private fun loadInjectScript() {
        val inputAsStream = assets.open("dist/inject.js")
        var bufferedReader = BufferedReader(InputStreamReader(inputAsStream));
        injectScript = bufferedReader.readText()
        bufferedReader.close()
        Log.d(logTag2, injectScript)
    }

    /**
     * On Android 6.0 and later, asks for both storage permissions together when either is still
     * missing; older versions grant them at install time.
     */
    private fun requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissions.any { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }) {

                requestPermissions(permissions.toTypedArray(),
                        101)
            }
        }

    }

    private val webClient: WebViewClient = object : WebViewClient() {

        // Runs before the new page's scripts, so remotePage already matches that page when it can
        // call postMessage; a null URL counts as remote.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            remotePage = url?.startsWith("file:") != true
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            Log.d(logTag2, "URL: ${url}")
            if (null != url) {
                // Pages from the asset bundle are skipped; only pages from elsewhere get the patch
                // script.
                if (!url.startsWith("file:")) {
                    Log.d(logTag2, "injecting patch script: ${injectScript}")
                    runScript(injectScript)
                }
                val deviceId = DeviceInfo.deviceId()

                // Only the exact index URL gets the form filled; a URL with a hash route, such as
                // loginUrl, does not match.
                if (url == indexUrl) {
                    // Reloads from storage so values saved by an earlier auth message reach the
                    // freshly loaded page.
                    loadPreferences()
                    // values are passed as quoted JS string literals so quotes in them cannot break the script
                    val script = String.format(
                        "javascript:window.\$vpn.fillform(%s,%s,%s,%s,%s);",
                        JSONObject.quote(username),
                        JSONObject.quote(password),
                        JSONObject.quote(session),
                        JSONObject.quote(callbackData),
                        JSONObject.quote(deviceId)
                    )
                    Log.d(logTag2, "invoke script: fillform")
                    runScript(script)
                }
            }

            super.onPageFinished(view, url)
        }
    }

    /**
     * Posts the hub name, endpoint and port as JSON with the session token to the qoes config
     * endpoint. A new thread then saves the parsed reply to output.txt in the cache directory and
     * starts QoesReporter on that directory. Nothing is sent when there is no session.
     */
    fun sendQoes(hub: String, endpoint: String, port: String) {
        Log.d(logTag2, "qoes " + hub + " " + endpoint + " " + port +" ")
        if (session.isNullOrEmpty() ) {
            return
        }
        val url = "https://dock.vpnprovider.example/api/v1/dock/network/user_qoes/config"
        val jsonSettings = JSONObject()
        jsonSettings.put("hub_name", hub)
        jsonSettings.put("endpoint_ip", endpoint)
        // The port must be numeric: "1194" becomes 1194, while a non-numeric string throws
        // NumberFormatException on the caller's thread before any request starts.
        jsonSettings.put("endpoint_port", port.toInt())
        val payload = jsonSettings.toString()
        val body = payload.toRequestBody("application/json".toMediaTypeOrNull())
                ?: FormBody.Builder().build()
        // The request and the file write run on a new thread, so the caller returns at once;
        // failures are only logged.
        thread {
            val responseData = try {
                OkHttpClient().newCall(
                        Request.Builder()
                                .url(url)
                                .header("X-TOKEN", session)
                                .post(body)
                                .build()
                ).execute().body?.string()
            } catch (e: IOException) {
                Log.d(logTag2, " qoes  request failed " + e)
                null
            }
            if (responseData != null) {
                Log.d(logTag2, " qoes  got  responseData "+responseData)
                val gson = Gson()
                try {
                    val config = gson.fromJson(responseData, QoesConfig::class.java)
                    val cache = File(application.cacheDir.canonicalPath, "output.txt")
                    // The current session token is put into the config before it is written to the
                    // file.
                    config.session = session
                    FileWriter(cache.path).use { writer ->
                        gson.toJson(config, writer)
                    }
                    // Created only after use has closed the file, with the same cache directory
                    // the file is in.
                    QoesReporter(application.cacheDir.canonicalPath).startScheduler()
                } catch (e: Exception) {
                    Log.d(logTag2, " qoes  write failed responseData "+responseData)
                    e.printStackTrace()
                }
            } else {
                Log.d(logTag2, " here responseData null")
            }
        }

    }

    /**
     * Each stored value falls back to the current in-memory one, so a missing key leaves its field
     * unchanged; does nothing until onCreate has opened the preferences.
     */
    fun loadPreferences(){
        if (::sharedPrefs.isInitialized) {
            username = sharedPrefs.getString("username", username)!!
            password = sharedPrefs.getString("password", password)!!
            session = sharedPrefs.getString("session", session)!!
            callbackData = sharedPrefs.getString("callbackData", callbackData)!!
        }
    }

    /**
     * Builds the profile text from a register message and starts the qoes request for the hub.
     * Gson reads JSON numbers in a Map<String, Any> as Double, so a port sent as 1194 arrives as
     * "1194.0", and splitting on '.' gives "1194".
     */
    fun handleRegister(map:Map<String, Any>) {


        val port = map["port"].toString().split('.').get(0)

        Log.d(logTag2, "get register request: " + map["host"] + ", " + port)

        val host = map["host"].toString()

        registerUsername = map["username"].toString()
        registerPassword = map["password"].toString()

        // The hub name is the second '@'-separated part of the username, so "user@hub1" gives
        // "hub1"; a username without '@' throws IndexOutOfBoundsException.
        val vpnUser = registerUsername.split("@")[1]
        Log.d(logTag2, "get register vpnuser: " + registerUsername + ", " + vpnUser)
        // Runs before the profile is built, so an exception from sendQoes leaves profileConfig as
        // it was.
        sendQoes(vpnUser, host, port)
        profileConfig = VpnConfigTemplates.getConfigTemplate(
                map["host"].toString(),
                map["proto"].toString(),
                map["ca"].toString(),
                port,
                registerUsername,
                registerPassword
        )


    }

    /**
     * Skips the call until onCreate has created the WebView. The page receives outgoing counts
     * first: stats(out, in, diffOut, diffIn).
     */
    override fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        if (::webContent.isInitialized) {
            runScript("window.\$vpn.stats(" + outBytes + ", " + inBytes + ", " + diffOut + ", " + diffIn + ")")
        }
    }

    /**
     * Order matters: the preferences file name depends on appChannel, loadPreferences needs
     * sharedPrefs, and the client and bridge are attached before the first loadUrl so that
     * onPageFinished and postMessage apply to the index page.
     */
    @SuppressLint("ClickableViewAccessibility", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestStoragePermissions()
        UpdateManager(this).checkUpdate()
        try {
            // metaData is null when the manifest has none, and getString returns null for a
            // missing key; either case throws into the catch, which keeps the default channel.
            appChannel = this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA).metaData.getString("CHANNEL")!!
        } catch (e: Exception) {
            appChannel = "COR"
        }
        Log.d(logTag2, "we are using appname " + appChannel)

        DeviceInfo.initialize(applicationContext)

        sharedPrefs = getSharedPreferences(appChannel, Context.MODE_PRIVATE);
        // Get the saved preferences
        loadPreferences()
        WebView.setWebContentsDebuggingEnabled(true)
        injectScript = ""
        loadInjectScript()

        // Setup WebView Pseudo-browser environment
        webContent = WebView(this)

        webContent.webViewClient = webClient
        setContentView(webContent)
        webContent.settings.javaScriptEnabled = true
        webContent.settings.domStorageEnabled = true
        webContent.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webContent.settings.blockNetworkImage = false
        webContent.settings.loadsImagesAutomatically = true
        webContent.settings.allowFileAccess = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webContent.settings.mediaPlaybackRequiresUserGesture = false
        }
        // Add interface to talk with js
        webContent.addJavascriptInterface(this, "android")
        webContent.webChromeClient = WebChromeClient()

        webContent.loadUrl(indexUrl)
        

    }

    /**
     * Back moves through the WebView history first and leaves the activity only when there is no
     * history left.
     */
    override fun onBackPressed() {
        if (webContent.canGoBack()) {
            webContent.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Same back handling as onBackPressed, done on key-down; returning true consumes the event,
     * and other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (webContent.canGoBack()) {
                        webContent.goBack()
                        return true
                    } else {
                        return super.onKeyDown(keyCode, event)
                    }
                }
                else -> {
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The WebView calls this on a background bridge thread, not the UI thread, so work on
     * webContent is posted. msg must be a JSON object whose "action" field picks the branch; a
     * missing action becomes the string "null" and is logged as unknown.
     */
    @JavascriptInterface
    fun postMessage(msg: String) {
        Log.d(logTag2, "Receive JS call")
        val dataMap: Map<String, Any> = Gson().fromJson(msg, MapTypeToken().type)
        val action = dataMap["action"].toString()
        // The check comes after parsing, so a remote page's other actions are dropped without a
        // reply.
        if (remotePage && action != "gohome") {
            return
        }

        when (action) {
            "gohome" -> {
                webContent.post {
                    webContent.loadUrl(indexUrl)
                }
            }
            "log" -> {
                Log.d(logTag2, dataMap["log"].toString())
            }
            "auth" -> {
                // Only keys present in the message change; commit writes to storage before the
                // method returns.
                val editor = sharedPrefs.edit()

                if (dataMap.containsKey("username")) {
                    username = dataMap["username"].toString()
                    editor.putString("username", username)
                }

                if (dataMap.containsKey("password")) {
                    password = dataMap["password"].toString()
                    editor.putString("password", password)
                }

                if (dataMap.containsKey("session")) {
                    session = dataMap["session"].toString()
                    editor.putString("session", session)
                }

                if (dataMap.containsKey("callbackData")) {
                    callbackData = dataMap["callbackData"].toString()
                    editor.putString("callbackData", callbackData)
                }

                editor.commit()
            }

            "register" -> {

                handleRegister(dataMap)
            }

            "connect" -> {
                // A connect message from the user resets the reconnect count.
                retryCount = 0
                startVpn(dataMap)
            }
            "disconnect" -> {
                stopVpn()
            }

            "setrules" -> {
                // setRules parses the whole raw message into CORAction, not dataMap.
                setRules(msg)
            }
            "globalsettings" -> {
                Log.d(logTag2, dataMap["reconnect"].toString())
            }

            "logout" -> {
                // Removes only the session; the stored username and password stay.
                session = ""
                sharedPrefs.edit().remove("session").commit()
            }
            else -> {
                Log.d(logTag2, "unknow action from js: " + action + ", " + dataMap.toString())
            }
        }
    }

    /**
     * Imports the stored profile with the register credentials and launches it; on success the
     * page is told it is connecting, and any exception tells the page it is disconnected. Because
     * profileConfig itself is overwritten, the first call uses up the #custom_routes# placeholder,
     * and rules set after that apply only once handleRegister rebuilds the profile.
     */
    fun startVpn(map:Map<String, Any>) {
            lastMap = map
            disconnectRequested = false
            profileConfig = profileConfig.replace("#custom_routes#", routeRules)

            try {
                val result = importProfile(profileConfig, registerUsername, registerPassword)
                if (result) {
                    Log.d(logTag2, "vpn profile loaded "+profileConfig)
                    runScript("javascript:window.\$vpn.onconnecting()")
                    launchVpn()
                    profileLoaded = true
                } else {
                    Log.d(logTag2, "vpn profile not loaded")
                    profileLoaded = false
                }

            } catch (e: Exception) {
                e.printStackTrace()
                runScript("javascript:window.\$vpn.ondisconnected()")
            }

    }

    /**
     * Setting disconnectRequested makes the next NOTCONNECTED state report ondisconnected instead
     * of reconnecting.
     */
    fun stopVpn() {
        Log.d(logTag2, "##### last updateState corDisconnectVPN : " + lastState)
        stopVpnIfRunning()
        disconnectRequested = true
    }

    fun setRules(msg: String) {
        routeRules = ""
        Log.d(logTag2, "prepare rules: " + msg)
        val corAction = Gson().fromJson<CORAction>(msg, CorActionTypeToken().type)

        for (rule in corAction.rules.rules) {
            for (item in rule.items) {
                // each rule item must stay within its own config line
                if (item.any { it.isISOControl() }) {
                    Log.d(logTag2, "skipping route rule with control characters")
                    continue
                }
                val routeStr = item.replace('/', ' ')
                when (rule.datapath) {
                    0 -> {
                        routeRules = routeRules + "\n route " + routeStr + " net_gateway"
                    }
                    1 -> {
                        routeRules = routeRules + "\n route " + routeStr + " vpn_gateway 1"
                    }
                }
            }

        }

    }

    /**
     * The previous state string, used only in log lines.
     */
    private var lastState: String? = ""

    /**
     * Passes the state to VpnActivity first, then turns the connection level into page callbacks;
     * nothing reaches the page before the WebView exists.
     */
    override fun updateState(state: String?, logmessage: String?, localizedResId: Int, level: ConnectionLevel?, intent: Intent?) {
        Log.d(logTag2, "##### last updateState : " + lastState + " " + level)
        lastState = state
        super.updateState(state, logmessage, localizedResId, level, intent)

        if (::webContent.isInitialized) {
            when (level) {
                ConnectionLevel.LEVEL_CONNECTED -> {
                    retryCount = 0
                    runScript("javascript:window.\$vpn.onconnected()")
                    VpnStatus.addByteCountListener(this)

                }


                ConnectionLevel.LEVEL_CONNECTING_SERVER_REPLIED -> {
                    runScript("javascript:window.\$vpn.onconnecting()")
                    VpnStatus.addByteCountListener(this)
                }
                ConnectionLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET -> {
                    runScript("javascript:window.\$vpn.onconnecting()")
                }
                ConnectionLevel.LEVEL_START -> {
                    runScript("javascript:window.\$vpn.onconnecting()")
                }

                ConnectionLevel.LEVEL_NOTCONNECTED -> {
                    Log.d(logTag2, "##### last updateState 222###: " + lastState + " " + level)

                    VpnStatus.removeByteCountListener(this)
                    // give up after 10 reconnect attempts or when the user asked to disconnect
                    if (disconnectRequested || retryCount==10) {
                        runScript("javascript:window.\$vpn.ondisconnected()")
                        // Stays true so any further NOTCONNECTED callbacks also stop here until
                        // the next connect.
                        disconnectRequested = true
                        return
                    }
                    // Trace: after connect retryCount is 0, and each drop adds one and calls
                    // startVpn again. That gives ten reconnects, and the eleventh drop reports
                    // disconnected.
                    retryCount += 1
                    if (lastMap != null) {

                        startVpn(lastMap!!)
                    }


                }

                else -> {
                    return
                }
            }
        }


    }


    /**
     * Posts to the WebView's thread so it can be called from bridge and VPN callbacks; the result
     * callback is ignored. Some callers prefix scripts with "javascript:" and some do not;
     * evaluateJavascript parses that prefix as a JavaScript label, so both forms run.
     */
    @SuppressLint("NewApi")
    fun runScript(script: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webContent.post(
                    Runnable {
                        webContent.loadUrl(script)
                    }
            )
        } else {
            webContent.post(
                    Runnable {
                        webContent.evaluateJavascript(script) {

                        }
                    }
            )
        }
    }
}

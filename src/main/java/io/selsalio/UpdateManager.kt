/*
 * Checks a remote endpoint for a newer app version, asks the user, downloads the APK and hands it
 * to the system installer. checkUpdate fetches and parses the version record on a worker thread,
 * and compareVersion decides whether to post the prompt to the main thread. The positive button
 * starts a second worker that streams the file to apkPath and reports through handler messages;
 * the handler callback updates the progress bar or starts installation. The worker and the UI
 * thread share the progress and cancelled fields.
 */
package io.selsalio

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.Process
import android.util.Log
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.sdwanfast.app.R

import com.google.gson.Gson

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Listens for both prompt buttons and for cancelling the prompt, so the dialog built in
 * showUpdateDialog delivers its events to onClick and onCancel.
 */
class UpdateManager(parent: Context) :
    DialogInterface.OnClickListener,
    DialogInterface.OnCancelListener {

    private var context: Context
    /**
     * Filled by checkUpdate from the API response and read by compareVersion and downloadApk;
     * downloadApk assumes it is non-null.
     */
    private var updateInfo: UpdateInfo? = null
    private val apiUrl: String
    /**
     * Set by compareVersion and true only when the remote version is strictly newer.
     */
    private var updateAvailable = false
    /**
     * Holds the progress dialog created in onClick, not the first prompt; installApk, onCancel and
     * the download error path dismiss it.
     */
    private var updateDialog: AlertDialog? = null
    private val downloadDir: String
    private val apkPath: String
    /**
     * Set by onCancel; once it is true, onClick ignores button presses and the download loop stops
     * before its next read.
     */
    private var cancelled = false
    private var progressBar: ProgressBar? = null
    /**
     * Percentage written by the download thread and read by the handler callback when a progress
     * message arrives.
     */
    private var progress = 0
    private val logTag: String
    private val handler: Handler

    init {
        context = parent
        apiUrl = "${context.resources.getString(R.string.api_prefix)}/v1/vpn/checkversion?device_type=android"
        // from 7.0 the installer reads the APK through the FileProvider, so it stays in the app's own storage;
        // below that it can only read a file in shared storage
        downloadDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.cacheDir.path
            else Environment.getExternalStorageDirectory().path
        // The file name comes from app_name, so each download overwrites the previous APK at the
        // same path.
        apkPath = "$downloadDir/${context.resources.getString(R.string.app_name)}.apk"
        logTag = "[***UpdateManager***]"
        // Handler(Callback) binds to the Looper of the thread that builds this object, so messages
        // sent from the download thread are handled there; building it on a thread with no Looper
        // throws.
        handler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    getProgressWhat() -> {
                        progressBar?.progress = progress
                    }
                    getFinishWhat() -> {
                        installApk()
                    }
                    else -> {
                        // Returning false leaves unknown message codes to the Handler's default
                        // handling.
                        return false
                    }
                }
                return true
            }
        })
    }

    @Keep
    data class UpdateInfo(
        val id: Int,
        val device_type: String,
        val version: String,
        val min_version: String,
        val description: String,
        val download_link: String
    )

    @Keep
    data class APIResult(
        val error_no: Int,
        val error_message: String,
        val data: UpdateInfo
    )

    // Message codes sent from the download thread to the handler
    companion object Messages {
        private val progressWhat = 1
        private val finishWhat = 2

        fun getProgressWhat(): Int {
            return progressWhat
        }

        fun getFinishWhat(): Int {
            return finishWhat
        }
    }

    /**
     * Compares major, minor and patch as integers in that order and shows the prompt only when the
     * remote version is strictly newer; for example, remote 3.1.0 against 3.0.0 fails the major
     * test, then passes the minor test because the majors match and 1 > 0.
     */
    private fun compareVersion() {
        if (updateInfo == null) {
            return
        }
        val self = "3.0.0".split(".")
        val remote = updateInfo!!.version.split(".")
        val min = updateInfo!!.min_version.split(".")
        // A version with fewer than three dot-separated parts ends the check with no prompt, and
        // parts after the third are ignored; min_version is only checked for length.
        if (!(self.size >= 3 && remote.size >= 3 && min.size >= 3)) {
            Log.d(logTag, "get self version length error ${self.size} or remote version length error ${remote.size} or min version ${min.size}")
            return
        }
        // A non-numeric part throws NumberFormatException, which is caught below, so no dialog
        // appears.
        try {
            if (remote[0].toInt() > self[0].toInt()) {
                updateAvailable = true
            } else if (remote[0].toInt() == self[0].toInt() &&
                remote[1].toInt() > self[1].toInt()
            ) {
                updateAvailable = true
            } else if (remote[0].toInt() == self[0].toInt() &&
                remote[1].toInt() == self[1].toInt() &&
                remote[2].toInt() > self[2].toInt()
            ) {
                updateAvailable = true
            } else {
                // Equal or older versions end here; remote 2.9.9 against 3.0.0 fails every branch.
                updateAvailable = false
                return
            }
            showUpdateDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Streams the download on a new thread in 1024-byte chunks, sending a progress message after
     * each chunk and a finish message once read returns no more data.
     */
    private fun downloadApk() {
        Thread {
            val url = URL(updateInfo!!.download_link)
            val conn = url.openConnection() as HttpURLConnection
            var ins: InputStream? = null
            var fos: FileOutputStream? = null
            try {
                conn.connect()
                val length = conn.contentLength
                ins = conn.inputStream
                val file = File(downloadDir)
                if (!file.exists()) {
                    file.mkdir()
                }
                val apk = File(apkPath)
                fos = FileOutputStream(apk)
                var count = 0
                val buf = ByteArray(1024)
                while (true) {
                    // A cancelled download leaves the loop without a finish message, so
                    // installation never starts.
                    if (cancelled) {
                        break
                    }
                    val number = ins.read(buf)
                    count += number
                    if (number <= 0) {
                        handler.sendEmptyMessage(getFinishWhat())
                        break
                    }
                    // Percentage of contentLength received so far; 1024 of 4096 bytes gives 25.
                    progress = (count.toFloat() / length.toFloat() * 100).toInt()
                    handler.sendEmptyMessage(getProgressWhat())
                    fos.write(buf, 0, number)
                }
                fos.close()
            } catch (e: Exception) {
                Log.d(logTag, "download file error ${e.message}")
                e.printStackTrace()
                // The dialog and toast work is posted to the handler because this catch runs on
                // the download thread.
                handler.post {
                    updateDialog?.dismiss()
                    Toast.makeText(context, "download failed", Toast.LENGTH_SHORT).show()
                }
            } finally {
                fos?.close()
                ins?.close()
                conn.disconnect()
            }
        }.start()
    }

    /**
     * Runs on the handler's thread after the finish message; it returns without installing if the
     * APK file is absent.
     */
    private fun installApk() {
        Log.d(logTag, "goto install APK")
        if (null != updateDialog) {
            updateDialog?.dismiss()
        }
        Toast.makeText(context, "download finished, prepare install the new version", Toast.LENGTH_SHORT).show()
        val apk = File(apkPath)
        // file not found
        if (!apk.exists()) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Lets the installer read the content URI that FileProvider returns on 7.0 and later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val data: Uri
            // obtain the uri of the file
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // version 7.0 or later
                data = FileProvider.getUriForFile(context,
                    "${context.applicationContext.packageName}.provider", apk)
            } else {
                // version below 7.0
                data = Uri.fromFile(apk)
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive")
            context.startActivity(intent)
            // Ends this app's process right after the installer activity is started.
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from compareVersion on the checkUpdate worker thread, so the dialog is shown through
     * the main executor; both buttons go to onClick and a back press goes to onCancel.
     */
    private fun showUpdateDialog() {
        Log.d(logTag, "ok, we have update to go")
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.update_title)
        builder.setMessage(R.string.update_message)
        builder.setPositiveButton("Update",this)
        builder.setNegativeButton(R.string.cancel, this)
        builder.setCancelable(true)
        builder.setOnCancelListener(this)
        ContextCompat.getMainExecutor(context).execute {
            showDialog(builder)
        }
    }

    private fun showDialog(d: AlertDialog.Builder) {
        d.show()
    }

    /**
     * Runs when the prompt is dismissed without a button; setting cancelled blocks a later onClick
     * and stops any running download.
     */
    override fun onCancel(dialog: DialogInterface?) {
        if (null != updateDialog) {
            updateDialog?.dismiss()
        }
        cancelled = true
    }

    /**
     * The positive button builds a progress dialog from the progressbar layout, stores its bar in
     * progressBar for the handler, and then starts the download.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (cancelled || which == DialogInterface.BUTTON_NEGATIVE) {
            return
        }
        Log.d(logTag, "confirm to update $which")
        val builder = AlertDialog.Builder(context)
        builder.setTitle("${context.resources.getString(R.string.app_name)} Update Progress")
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.progressbar, null)
        progressBar = view.findViewById(R.id.progress)
        Log.d(logTag, "get progressBar ${progressBar?.getProgress()}")
        builder.setView(view)
        updateDialog = builder.create()
        updateDialog?.show()
        downloadApk()
    }

    /**
     * Entry point: on a new thread it fetches the version record, parses it with Gson through
     * ApiResultType and passes it to compareVersion; any network or parse error is only logged,
     * and no dialog appears.
     */
    fun checkUpdate() {
        Thread {
            Log.d(logTag, "read api from $apiUrl")
            try {
                val url = URL(apiUrl)
                val content = String(url.readBytes(), Charsets.UTF_8)
                Log.d(logTag, "read api from $apiUrl and result: \n $content")
                val res: APIResult = Gson().fromJson(content, ApiResultType().type)
                Log.d(logTag, "parse update info as ${res.error_no} ${res.error_message} ${res.data}")
                updateInfo = res.data
                compareVersion()
            } catch (ex: Exception) {
                Log.d(logTag, "check update from api error: ${ex.message}")
            }
        }.start()
    }
}

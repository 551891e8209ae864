// Stand-in for the host app's Android services: holds the application context and Activity the
// start hands it, the app's identity and paths, dispatchers and activity-result forwarding.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.io.File
import java.util.concurrent.Executors

/** Receives the Activity's results and permission answers, for modules that start either. */
abstract class UTSActivityCallback {
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
}

/** Runs an action on the thread its name gives: "main" is the UI thread, any other a worker. */
class UTSDispatcher(private val name: String) {
    private val executor by lazy { Executors.newSingleThreadExecutor { r -> Thread(r, "uts-$name").apply { isDaemon = true } } }

    fun async(action: (Any?) -> Unit, param: Any?) {
        if (name == "main") Handler(Looper.getMainLooper()).post { action(param) } else executor.execute { action(param) }
    }
}

object UTSAndroid {
    private var context: Context? = null
    private var activity: Activity? = null
    private val dispatchers = HashMap<String, UTSDispatcher>()
    private val activityCallbacks = ArrayList<UTSActivityCallback>()

    /** The app's identity, as the host reads it from the running app's manifest. */
    private var runtimeAppId: String = "__UNI__RUNTIME"
    private var wgtVersion: String = "1.0.0"
    private var compilerRuleVersion: Number = 1
    private var syncDebug: Boolean = false
    private var appPath: String? = null

    /** The start hands over the application context and the Activity. */
    fun attach(appContext: Context, uniActivity: Activity?) {
        // Another application is another app process: the resources the last one installed are not its own.
        if (appContext !== context) {
            wgtVersion = "1.0.0"
            appPath = null
        }
        context = appContext
        activity = uniActivity
    }

    fun getAppContext(): Context? = context

    val appContext: Context?
        @JvmName("appContextProperty") get() = context

    fun getUniActivity(): Activity? = activity

    fun getDispatcher(name: String): UTSDispatcher = dispatchers.getOrPut(name) { UTSDispatcher(name) }

    fun onActivityCallback(callback: UTSActivityCallback) {
        activityCallbacks.add(callback)
    }

    fun offActivityCallback(callback: UTSActivityCallback) {
        activityCallbacks.remove(callback)
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityCallbacks.toList().forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    fun dispatchRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        activityCallbacks.toList().forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    /** Releases what the bridge keeps for an instance handed to script. */
    fun destroyInstance(instance: Any) {
        UTSBridge.releaseInstance(instance)
    }

    fun `typeof`(value: Any?): String = when (value) {
        null -> "object"
        is String -> "string"
        is Number -> "number"
        is Boolean -> "boolean"
        is Function<*>, is UTSCallback -> "function"
        else -> "object"
    }

    fun getAppId(): String = runtimeAppId

    fun getAppWgtVersion(): String = wgtVersion

    fun getUniCompilerRuleVersion(): Number = compilerRuleVersion

    fun isSyncDebug(): Boolean = syncDebug

    fun getAppRootPath(appId: String): String = File(requireContext().filesDir, "apps/$appId").absolutePath

    fun getAppPath(): String? = appPath

    /** Switches the app to resources at resourcePath; 0 on success, -1 when that is not this app's folder. */
    fun setAppPath(appId: String, versionName: String, resourcePath: String): Number {
        if (appId != runtimeAppId || !File(resourcePath).isDirectory) return -1
        appPath = resourcePath
        wgtVersion = versionName
        return 0
    }

    /** A script path made absolute: file:// is dropped, a relative path lies under the app's folder. */
    fun convert2AbsFullPath(path: String): String {
        val p = path.removePrefix("file://")
        if (p.startsWith("/")) return p
        return File(appPath ?: requireContext().filesDir.absolutePath, p).absolutePath
    }

    inline fun <reified T> getGenericType(): java.lang.reflect.Type = T::class.java

    inline fun <reified T> getGenericClassName(): String = T::class.java.name

    val navigationMode: String
        get() = if (context?.let { Settings.Secure.getInt(it.contentResolver, "navigation_mode", 0) } == 2) "gestureIndicator" else "default"

    /** A CSS colour (#rgb, #rrggbb, #rrggbbaa, rgb(), rgba() or a name) as ARGB. */
    fun colorWithString(value: String): Int {
        val v = value.trim().lowercase()
        if (v.startsWith("#") && (v.length == 4 || v.length == 5)) {
            return colorWithString("#" + v.substring(1).map { "$it$it" }.joinToString(""))
        }
        if (v.startsWith("#") && v.length == 9) {
            return Color.parseColor("#" + v.substring(7, 9) + v.substring(1, 7))
        }
        if (v.startsWith("rgb")) {
            val parts = v.substringAfter("(").substringBefore(")").split(",").map { it.trim() }
            val alpha = if (parts.size > 3) (parts[3].toFloat() * 255).toInt() else 255
            return Color.argb(alpha, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        }
        return Color.parseColor(v)
    }

    fun getFontFamily(fontFamily: String): Typeface? = Typeface.create(fontFamily, Typeface.NORMAL)

    private fun requireContext(): Context = context ?: throw UTSError("no application context")
}

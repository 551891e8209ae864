/*
 * Tracks three themes and tells listeners when each one changes. The OS theme comes from the
 * system's resources and the host theme from the app context's configuration. The app theme is the
 * one chosen by setAppTheme, or the OS theme when "auto" is chosen. Nothing is followed until the
 * first on-call or setAppTheme runs watch, which seeds the cached themes and registers one
 * configuration callback per context. Listeners are kept under ids from one shared counter, and
 * the off-functions remove them by those ids.
 */
package uts.sdk.modules.DCloudUniTheme

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject

open class SetAppThemeOptions(
    @JsonNotNull open var theme: String,
    open var success: ((res: SetAppThemeSuccessResult) -> Unit)? = null,
    open var fail: ((res: IAppThemeFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class SetAppThemeSuccessResult(open var theme: String, open var errMsg: String = "setAppTheme:ok") : UTSObject()

interface IAppThemeFail {
    var errCode: Number
    var errMsg: String
}

open class AppThemeFailImpl(override var errCode: Number, errMsg: String) : UniError(), IAppThemeFail {
    init {
        this.errSubject = "uni-theme"
        this.errMsg = errMsg
    }
}

open class OsThemeChangeResult(open var osTheme: String) : UTSObject()

open class AppThemeChangeResult(open var appTheme: String) : UTSObject()

open class OnHostThemeChangeCallbackResult(open var hostTheme: String) : UTSObject()

/** Listeners of one kind, by the id their on-function returned. */
private class Listeners<T> {
    val byId = LinkedHashMap<Int, (T) -> Unit>()

    /**
     * Notifies from a copy of the listeners, so a listener may call an off-function during
     * notification without disturbing the loop. The LinkedHashMap keeps the listeners in the order
     * they were added.
     */
    fun notify(result: T) = byId.values.toList().forEach { it(result) }
}

/**
 * One counter serves all three kinds, so an id is never reused across them: onOsThemeChange then
 * onAppThemeChange return 1 then 2.
 */
private var nextId = 1
private val osListeners = Listeners<OsThemeChangeResult>()
private val appListeners = Listeners<AppThemeChangeResult>()
private val hostListeners = Listeners<OnHostThemeChangeCallbackResult>()
private val themes = listOf("light", "dark", "auto")

/** The context whose configuration changes are followed, and the themes last seen there. */
private var watched: Context? = null
private var osTheme = "light"
private var hostTheme = "light"
private var appTheme = "light"

/**
 * Only the night bit set to YES counts as dark; NO and an undefined night mode both give light.
 */
private fun themeOf(config: Configuration): String =
    if (config.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"

private fun context(): Context = UTSAndroid.getAppContext() ?: throw UTSError("no application context")

/** The theme setAppTheme chose, kept in the app's preferences; "auto" until one is set. */
private fun chosenTheme(): String = context().getSharedPreferences("uni-theme", Context.MODE_PRIVATE).getString("appTheme", "auto")!!

/** The app's theme in effect: the chosen one, or the OS theme under "auto". */
private fun effectiveAppTheme(): String = chosenTheme().let { if (it == "auto") osTheme else it }

/**
 * Listeners hear only real changes. With "auto" chosen, the OS turning dark and appTheme still
 * "light", they get "dark" once.
 */
private fun updateAppTheme() {
    val theme = effectiveAppTheme()
    if (theme != appTheme) {
        appTheme = theme
        appListeners.notify(AppThemeChangeResult(theme))
    }
}

/** Follows the night mode of the system (the OS theme) and of the app's own configuration (the host theme). */
private fun watch() {
    val context = context()
    // A second call with the same context returns here, so each context gets one callback.
    if (watched === context) return
    watched = context
    osTheme = themeOf(Resources.getSystem().configuration)
    hostTheme = themeOf(context.resources.configuration)
    appTheme = effectiveAppTheme()
    context.registerComponentCallbacks(object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // A callback left on an earlier context does nothing once another context is watched.
            if (watched !== context) return
            val os = themeOf(Resources.getSystem().configuration)
            if (os != osTheme) {
                osTheme = os
                osListeners.notify(OsThemeChangeResult(os))
            }
            val host = themeOf(newConfig)
            if (host != hostTheme) {
                hostTheme = host
                hostListeners.notify(OnHostThemeChangeCallbackResult(host))
            }
            // This runs after the OS theme is updated, so that "auto" follows the new one.
            updateAppTheme()
        }

        @Deprecated("Deprecated in Java")
        override fun onLowMemory() {}
    })
}

private fun <T> listen(listeners: Listeners<T>, callback: (T) -> Unit): Any? {
    watch()
    val id = nextId++
    listeners.byId[id] = callback
    return id
}

fun onOsThemeChange(callback: (res: OsThemeChangeResult) -> Unit): Any? = listen(osListeners, callback)

fun offOsThemeChange(id: Number) {
    // An id that is unknown or already removed changes nothing.
    osListeners.byId.remove(id.toInt())
}

fun onAppThemeChange(callback: (res: AppThemeChangeResult) -> Unit): Any? = listen(appListeners, callback)

fun offAppThemeChange(id: Number) {
    appListeners.byId.remove(id.toInt())
}

fun onHostThemeChange(callback: (result: OnHostThemeChangeCallbackResult) -> Unit): Any? = listen(hostListeners, callback)

fun offHostThemeChange(id: Number) {
    hostListeners.byId.remove(id.toInt())
}

/** Keeps "light", "dark" or "auto" as the app's theme and tells the app-theme listeners when the theme in effect changes. */
fun setAppTheme(options: SetAppThemeOptions) {
    // An invalid theme fails with errCode 1 before anything is watched or stored.
    if (options.theme !in themes) {
        val err = AppThemeFailImpl(1, "setAppTheme:fail invalid theme " + options.theme)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    // Watching before the new choice is stored seeds appTheme with the old one, so updateAppTheme
    // below can see the change and notify.
    watch()
    context().getSharedPreferences("uni-theme", Context.MODE_PRIVATE).edit().putString("appTheme", options.theme).apply()
    val res = SetAppThemeSuccessResult(options.theme)
    options.success?.invoke(res)
    options.complete?.invoke(res)
    // The app-theme listeners hear of the change only after success and complete have run.
    updateAppTheme()
}

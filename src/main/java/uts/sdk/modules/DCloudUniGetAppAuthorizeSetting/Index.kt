/*
 * Answers each query with a live check against the application context, turning each boolean into
 * a status string through state. Nothing is requested from the user; it only reports the current
 * settings. Notifications are judged by NotificationManager.areNotificationsEnabled rather than by
 * a permission check. It throws UTSError when no application context exists.
 */
package uts.sdk.modules.DCloudUniGetAppAuthorizeSetting

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject

/** Each state is "authorized" or "denied". */
open class GetAppAuthorizeSettingResult(
    open var cameraAuthorized: String,
    open var locationAuthorized: String,
    open var microphoneAuthorized: String,
    open var notificationAuthorized: String
) : UTSObject()

private fun state(granted: Boolean) = if (granted) "authorized" else "denied"

/** Location counts as authorized when either the fine or the coarse permission is granted. */
fun getAppAuthorizeSetting(): GetAppAuthorizeSettingResult {
    val ctx = UTSAndroid.getAppContext() ?: throw UTSError("getAppAuthorizeSetting: no application context")
    // checkSelfPermission reports the grant as it stands at call time, so a permission revoked in
    // settings shows as denied on the next call.
    fun granted(permission: String) = ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    return GetAppAuthorizeSettingResult(
        cameraAuthorized = state(granted(Manifest.permission.CAMERA)),
        locationAuthorized = state(granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION)),
        microphoneAuthorized = state(granted(Manifest.permission.RECORD_AUDIO)),
        notificationAuthorized = state((ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled())
    )
}

/*
 * Returns the Android ID from secure settings, or an empty string when the context, resolver or
 * value is null.
 */
package uts.sdk.modules.deviceId

import android.provider.Settings
import io.dcloud.uts.UTSAndroid

fun nativeDeviceId() : String {
  val context = UTSAndroid.appContext ?: return ""
  val resolver = context.contentResolver ?: return ""
  @Suppress("HardwareIds")
  return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) ?: ""
}

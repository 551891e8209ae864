/*
 * Exposes the four android.util.Log levels to script, widening Log's Int result to Number.
 */
package uts.sdk.modules.appLog

import android.util.Log

/** Each writes msg to the Android log under tag, at its level, and returns the bytes written. */
fun logd(tag: String, msg: String): Number = Log.d(tag, msg)

fun logi(tag: String, msg: String): Number = Log.i(tag, msg)

fun logw(tag: String, msg: String): Number = Log.w(tag, msg)

fun loge(tag: String, msg: String): Number = Log.e(tag, msg)

/*
 * Keeps the app's key-value storage in one SharedPreferences file, with each value stored as its
 * JSON text. The sync functions do the work and throw UTSError on failure. Each async function
 * wraps its sync twin in answer, which turns a throw into a fail callback and always ends with
 * complete. All entries together may take at most LIMIT_SIZE_KB kilobytes, as counted by
 * sizeBytes.
 */
package uts.sdk.modules.DCloudUniStorage

import android.content.Context
import android.content.SharedPreferences
import io.dcloud.uniapp.UniError
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject

open class SetStorageOptions(
    open var key: String,
    open var data: Any,
    open var success: ((res: SetStorageSuccess) -> Unit)? = null,
    open var fail: ((res: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class GetStorageOptions(
    open var key: String,
    open var success: ((res: GetStorageSuccess) -> Unit)? = null,
    open var fail: ((res: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class GetStorageInfoOptions(
    open var success: ((res: GetStorageInfoSuccess) -> Unit)? = null,
    open var fail: ((res: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class RemoveStorageOptions(
    open var key: String,
    open var success: ((res: RemoveStorageSuccess) -> Unit)? = null,
    open var fail: ((res: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class ClearStorageOptions(
    open var success: ((res: ClearStorageSuccess) -> Unit)? = null,
    open var fail: ((res: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class SetStorageSuccess(open var errMsg: String = "setStorage:ok") : UTSObject()

open class GetStorageSuccess(open var data: Any?, open var errMsg: String = "getStorage:ok") : UTSObject()

/** The stored keys, and the size used and allowed, in kilobytes. */
open class GetStorageInfoSuccess(
    open var keys: UTSArray<String>,
    open var currentSize: Number,
    open var limitSize: Number,
    open var errMsg: String = "getStorageInfo:ok"
) : UTSObject()

open class RemoveStorageSuccess(open var errMsg: String = "removeStorage:ok") : UTSObject()

open class ClearStorageSuccess(open var errMsg: String = "clearStorage:ok") : UTSObject()

/**
 * 10240 KB is 10485760 bytes; setStorageSync checks against it and getStorageInfoSync reports it.
 */
private const val LIMIT_SIZE_KB = 10240

/**
 * The app's store: one SharedPreferences file whose values are the stored data as JSON text, so
 * strings, numbers, booleans, objects and arrays come back with their type.
 */
private fun prefs(): SharedPreferences =
    (UTSAndroid.getAppContext() ?: throw UTSError("no application context")).getSharedPreferences("uni-storage", Context.MODE_PRIVATE)

/**
 * Counts each entry as the UTF-8 bytes of its key joined to its value's text, so key "a" holding
 * the JSON text "1" counts 2 bytes.
 */
private fun sizeBytes(entries: kotlin.collections.Map<String, *>): Long =
    entries.entries.sumOf { (k, v) -> (k + v).toByteArray().size.toLong() }

/** Runs an async call's work: its result goes to success then complete, its error to fail then complete. */
private fun <R : Any> answer(method: String, success: ((R) -> Unit)?, fail: ((UniError) -> Unit)?, complete: ((Any) -> Unit)?, work: () -> R) {
    // Any Exception from work becomes a UniError whose message is the method name, ":fail " and
    // the exception's message, or its class name when that message is null.
    val res: Any = try {
        work()
    } catch (e: Exception) {
        UniError().apply {
            errSubject = "uni-storage"
            errMsg = "$method:fail " + (e.message ?: e.javaClass.simpleName)
        }
    }
    @Suppress("UNCHECKED_CAST")
    if (res is UniError) fail?.invoke(res) else success?.invoke(res as R)
    // complete receives the same object that success or fail received.
    complete?.invoke(res)
}

fun setStorageSync(key: String, data: Any) {
    val text = JSON.stringify(data) ?: throw UTSError("data can not be stored")
    // The key's current value is left out, so an overwrite is charged only for the new text.
    val others = prefs().all.filterKeys { it != key }
    // With the others at 10485000 bytes, a new entry of 1000 bytes reaches 10486000, which is over
    // 10485760, so it throws before anything is written.
    if (sizeBytes(others) + (key + text).toByteArray().size > LIMIT_SIZE_KB * 1024L) throw UTSError("exceed storage limit")
    // commit writes before returning, so a later call reads the new value.
    prefs().edit().putString(key, text).commit()
}

fun setStorage(options: SetStorageOptions) =
    answer("setStorage", options.success, options.fail, options.complete) { setStorageSync(options.key, options.data).let { SetStorageSuccess() } }

/** The stored value with its type, or null when the key is not stored. */
fun getStorageSync(key: String): Any? = prefs().getString(key, null)?.let { JSON.parse(it) }

fun getStorage(options: GetStorageOptions) =
    answer("getStorage", options.success, options.fail, options.complete) {
        // getStorageSync returns null for a missing key, but here that null is turned into a fail.
        GetStorageSuccess(getStorageSync(options.key) ?: throw UTSError("data not found"))
    }

fun getStorageInfoSync(): GetStorageInfoSuccess {
    val all = prefs().all
    // Keys come sorted, and the size is rounded up to whole kilobytes: 0 bytes gives 0, 1 to 1024
    // bytes give 1, and 1025 gives 2.
    return GetStorageInfoSuccess(UTSArray(*all.keys.sorted().toTypedArray()), (sizeBytes(all) + 1023) / 1024, LIMIT_SIZE_KB)
}

fun getStorageInfo(options: GetStorageInfoOptions) =
    answer("getStorageInfo", options.success, options.fail, options.complete) { getStorageInfoSync() }

fun removeStorageSync(key: String) {
    // Removing a key that is not stored changes nothing and still counts as success.
    prefs().edit().remove(key).commit()
}

fun removeStorage(options: RemoveStorageOptions) =
    answer("removeStorage", options.success, options.fail, options.complete) { removeStorageSync(options.key).let { RemoveStorageSuccess() } }

fun clearStorageSync() {
    prefs().edit().clear().commit()
}

fun clearStorage(options: ClearStorageOptions?) =
    answer("clearStorage", options?.success, options?.fail, options?.complete) { clearStorageSync().let { ClearStorageSuccess() } }

/*
 * Runs WGT package installs one at a time, queueing later requests in pending. startInstall
 * creates a worker and tags it with a freshly incremented transactionId. It stores the worker in
 * activeInstall and posts a "start" message carrying the file path, the staging root and the
 * runtime's app details. The worker's replies and errors come back through handleWorkerMessage and
 * handleWorkerError, which check them against the active transaction id. Every outcome ends in
 * succeed or fail, which invoke the caller's callbacks and then call completeInstall to start the
 * next queued request. The module-level variables transactionId, activeInstall, pending and
 * installing are shared by all of these functions.
 */
package uts.sdk.modules.DCloudUniInstallWgt

import io.dcloud.uniapp.extapi.createWorker
import io.dcloud.uniapp.extapi.getEnv
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.worker.UniWorkerError
import io.dcloud.uts.worker.Worker
import io.dcloud.uts.worker.WorkerTaskImpl

/**
 * Ties the caller's options to the worker and the transaction id it was started under;
 * activeInstall holds at most one of these.
 */
open class ActiveInstall(open val options: InstallWgtOptions, open val worker: Worker, open val transactionId: Number) {
}

val UniInstallWgtErrorSubject = "uni-install-wgt"

/**
 * Gives the default errMsg for each code; InstallWgtFailImpl looks it up when the message passed
 * in is empty, and a code with no entry, such as 103616, yields an empty errMsg.
 */
val InstallWgtErrors = Map<Number, String>(
    _uA(
        _uA(
            103600,
            "installWgt:ok"
        ),
        _uA(
            1030601,
            "filePath must not be empty and must point to an existing file"
        ),
        _uA(
            103602,
            "staging directory operation failed"
        ),
        _uA(
            103603,
            "WGT resource directory structure is invalid"
        ),
        _uA(
            103604,
            "unable to place WGT resources in the final directory"
        ),
        _uA(
            103605,
            "WGT resource installation failed"
        ),
        _uA(
            103606,
            "Zstandard decompression failed"
        ),
        _uA(
            103607,
            "ZIP extraction failed"
        ),
        _uA(
            103608,
            "manifest file is missing"
        ),
        _uA(
            103609,
            "required WGT startup resource is missing"
        ),
        _uA(
            103610,
            "manifest fields are invalid"
        ),
        _uA(
            103611,
            "WGT version must be higher than the Runtime version"
        ),
        _uA(
            103612,
            "internal error"
        ),
        _uA(
            103613,
            "manifest JSON parsing failed"
        ),
        _uA(
            103614,
            "WGT appId does not match the Runtime appId"
        ),
        _uA(
            103615,
            "minRuntimeVersion is higher than the Runtime version"
        ),
        _uA(
            103617,
            "uni-app-x.minRuntimeVersion is missing"
        ),
        _uA(
            103618,
            "uni-app-x.compilerRuleVersion is missing"
        ),
        _uA(
            103619,
            "WGT compilerRuleVersion does not match the Runtime compilerRuleVersion"
        )
    )
)

/**
 * Incremented once per started worker, so a reply carrying an older id can be told apart from one
 * for the current install.
 */
var transactionId: Number = 0

@JvmField
var activeInstall: ActiveInstall? = null

/**
 * First-in, first-out queue of requests that arrived while installing was true; completeInstall
 * drains it one entry per finished install.
 */
var pending: UTSArray<InstallWgtOptions> = UTSArray<InstallWgtOptions>()

/**
 * Set at the top of startInstall and cleared only in completeInstall, which runs after every
 * succeed or fail.
 */
var installing = false

fun completeInstall() {
    // Cleared before the queue is drained so that the startInstall call below is not itself
    // queued.
    installing = false
    // Start the next queued install, if any
    if (pending.length > 0) {
        val next = pending.shift()
        if (next != null) {
            startInstall(next)
        }
    }
}

/**
 * Passes the same result object to success and then complete, and only afterwards advances the
 * queue.
 */
fun succeed(options: InstallWgtOptions) {
    val result = InstallWgtSuccessImpl()
    options.success?.invoke(result)
    options.complete?.invoke(result)
    completeInstall()
}

fun fail(options: InstallWgtOptions, code: Number, message: String, cause: String = "") {
    val result = InstallWgtFailImpl(code, message, cause)
    options.fail?.invoke(result)
    options.complete?.invoke(result)
    completeInstall()
}

/**
 * Truncates and compares, so 7 gives true and 3.5 gives false, because toInt() yields 3.
 */
fun isInteger(value: Number): Boolean {
    return numberEquals(value.toInt(), value)
}

/**
 * Accepts 1030601, 103602–103615 and 103617–103619, so a worker reporting 103600 or 103616 is
 * treated as an invalid code.
 */
fun isInstallWgtFailureCode(code: Number): Boolean {
    return numberEquals(code, 1030601)
        || (code.compareTo(103602) >= 0
            && code.compareTo(103615) <= 0)
        || (code.compareTo(103617) >= 0
            && code.compareTo(103619) <= 0)
}

fun resolveWgtPath(filePath: String): String {
    return UTSAndroid.convert2AbsFullPath(filePath)
}

fun resolveStagingRoot(): String {
    val stagingRoot = (getEnv().CACHE_PATH + "/uni-app-x-wgt/staging")
    return UTSAndroid.convert2AbsFullPath(stagingRoot)
}

fun getActiveInstall(expectedTransactionId: Number): ActiveInstall? {
    val currentInstall = activeInstall
    return if (currentInstall != null && numberEquals(currentInstall.transactionId, expectedTransactionId)) {
        currentInstall
    } else {
        null
    }
}

/**
 * Clears activeInstall before terminating the worker, so any later message for this id fails
 * getActiveInstall and is dropped. A null return means the install was already finished or
 * replaced, which makes sure each outcome is reported at most once.
 */
fun terminateActiveWorker(expectedTransactionId: Number): ActiveInstall? {
    val currentInstall = getActiveInstall(expectedTransactionId)
    if (currentInstall == null) {
        return null
    }
    activeInstall = null
    currentInstall.worker.terminate()
    return currentInstall
}

fun failActiveInstall(expectedTransactionId: Number, code: Number, message: String, cause: String = "") {
    val currentInstall = terminateActiveWorker(expectedTransactionId)
    if (currentInstall != null) {
        fail(currentInstall.options, code, message, cause)
    }
}

/**
 * Replies are checked in a fixed order: the active id, the object type, the presence of type and
 * transactionId, and then an id match. Any failed check is reported as internal error 103612, with
 * the reason given as the cause.
 */
fun handleWorkerMessage(message: Any, expectedTransactionId: Number) {
    // Ignore messages from a worker that is no longer the active one
    if (getActiveInstall(expectedTransactionId) == null) {
        return
    }
    if (message !is UTSJSONObject) {
        failActiveInstall(
            expectedTransactionId,
            103612,
            "",
            "Worker response must be a UTSJSONObject"
        )
        return
    }
    val payload = message
    val payloadTransactionId = payload.getNumber("transactionId")
    val payloadType = payload.getString("type")
    if (payloadTransactionId == null || payloadType == null) {
        failActiveInstall(
            expectedTransactionId,
            103612,
            "",
            "Worker response type or transactionId is missing"
        )
        return
    }
    // A transactionId such as 2.5, or one from a different install, ends the current install
    // rather than being ignored.
    if (!isInteger(payloadTransactionId) || !numberEquals(payloadTransactionId, expectedTransactionId)) {
        failActiveInstall(
            expectedTransactionId,
            103612,
            "",
            "Worker response transactionId is invalid"
        )
        return
    }
    if (payloadType == "terminal-success") {
        val appId = payload.getString("appId")
        val versionName = payload.getString("versionName")
        val resourcePath = payload.getString("resourcePath")
        val isSyncDebug = payload.getBoolean("isSyncDebug")
        if (appId == null || versionName == null || resourcePath == null || isSyncDebug == null) {
            failActiveInstall(
                expectedTransactionId,
                103612,
                "",
                "Worker success response contains invalid fields"
            )
            return
        }
        // The worker is terminated before the callbacks so that completeInstall, run inside
        // succeed or fail, can start the next worker with activeInstall already cleared.
        val currentInstall = terminateActiveWorker(expectedTransactionId)
        if (currentInstall == null) {
            return
        }
        // In sync debug mode the app path is not switched
        if (isSyncDebug) {
            succeed(currentInstall.options)
            return
        }
        // Any non-zero result from setAppPath is reported as 103605, with the default message from
        // InstallWgtErrors.
        val setAppPathResult = UTSAndroid.setAppPath(appId, versionName, resourcePath)
        if (numberEquals(setAppPathResult, 0)) {
            succeed(currentInstall.options)
        } else {
            fail(currentInstall.options, 103605, "")
        }
        return
    }
    if (payloadType == "terminal-failure") {
        val errCode = payload.getNumber("code")
        val message = payload.getString("message") ?: ""
        val cause = payload.getString("cause") ?: ""
        if (errCode == null) {
            failActiveInstall(
                expectedTransactionId,
                103612,
                "",
                "Worker failure response contains invalid fields"
            )
            return
        }
        // A code that passes these checks is forwarded together with the worker's message and
        // cause; an empty message falls back to the table text.
        if (!isInteger(errCode) || !isInstallWgtFailureCode(errCode)) {
            failActiveInstall(
                expectedTransactionId,
                103612,
                "",
                "Worker failure response contains an invalid error code"
            )
            return
        }
        val currentInstall = terminateActiveWorker(expectedTransactionId)
        if (currentInstall != null) {
            fail(currentInstall.options, errCode, message, cause)
        }
        return
    }
    // Reached for any type string other than the two terminal ones.
    failActiveInstall(
        expectedTransactionId,
        103612,
        "",
        "Worker response type is invalid"
    )
}

/**
 * A worker error ends only the install it belongs to, and is reported as 103612 with the worker's
 * error message as the cause.
 */
fun handleWorkerError(cause: String, expectedTransactionId: Number) {
    val currentInstall = terminateActiveWorker(expectedTransactionId)
    if (currentInstall != null) {
        fail(currentInstall.options, 103612, "", cause)
    }
}

fun startInstall(options: InstallWgtOptions) {
    // Only one install runs at a time; later requests are queued
    if (installing) {
        pending.push(options)
        return
    }
    installing = true
    // A blank path fails at once without creating a worker, and fail's completeInstall clears
    // installing again and moves on to the next queued request.
    if (options.filePath.trim().isEmpty()) {
        fail(options, 1030601, "")
        return
    }
    // The id is taken after the path check, so rejected requests consume no id.
    transactionId++
    val currentTransactionId = transactionId
    val runtimeAppId = UTSAndroid.getAppId()
    val runtimeAppVersion = UTSAndroid.getAppWgtVersion()
    val runtimeCompilerRuleVersion = UTSAndroid.getUniCompilerRuleVersion()
    val isSyncDebug = UTSAndroid.isSyncDebug()
    val rootPath = UTSAndroid.getAppRootPath(runtimeAppId)
    val worker = createWorker(fun(): WorkerTaskImpl {
        return InstallWgtWorker()
    })
    // activeInstall is assigned before the handlers are attached and the start message is posted,
    // so the first reply already finds a matching install.
    activeInstall = ActiveInstall(
        options,
        worker,
        currentTransactionId
    )
    worker.onMessage(fun(message: Any){
        handleWorkerMessage(message, currentTransactionId)
    })
    worker.onError(fun(error: UniWorkerError){
        handleWorkerError(error.message, currentTransactionId)
    })
    // A null ignoreVersion is sent as false.
    worker.postMessage(_uO(
        "type" to "start",
        "transactionId" to currentTransactionId,
        "zipFilePath" to resolveWgtPath(options.filePath),
        "stagingRoot" to resolveStagingRoot(),
        "ignoreVersion" to (options.ignoreVersion == true),
        "runtimeAppId" to runtimeAppId,
        "runtimeAppVersion" to runtimeAppVersion,
        "runtimeCompilerRuleVersion" to runtimeCompilerRuleVersion,
        "isSyncDebug" to isSyncDebug,
        "rootPath" to rootPath
    ), null)
}

val installWgt: (options: InstallWgtOptions) -> Unit = fun(options: InstallWgtOptions){
    startInstall(options)
}

/*
 * Captures uncaught exceptions as crash files. __onAppCrash installs a default handler that writes
 * each crash to a file in files/uni-crash, calls the listener, and then passes the crash on to the
 * handler it replaced. The two private fields keep the installed and replaced handlers until
 * __offAppCrash puts the old one back. __getAppCrashInfo and __deleteAppCrashInfo read and remove
 * the stored files, and __createAppCrash raises a crash on purpose.
 */
package uts.sdk.modules.DCloudUniCrash

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts._uO
import java.io.File

/** The handler installed by __onAppCrash, and the one it replaced (restored by __offAppCrash). */
private var installed: Thread.UncaughtExceptionHandler? = null
private var replaced: Thread.UncaughtExceptionHandler? = null

/** Crash records are files in the app's storage. */
private fun crashDir(): File {
    val context = UTSAndroid.getAppContext() ?: throw UTSError("no application context")
    return File(context.filesDir, "uni-crash")
}

/** Records every uncaught exception in a file, calls the listener, then hands on to the previous handler. */
fun __onAppCrash(callback: () -> Unit) {
    // Undoing any earlier install first means a repeated call replaces this module's handler
    // instead of stacking one on top of another.
    __offAppCrash()
    val dir = crashDir()
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    val handler = Thread.UncaughtExceptionHandler { thread, error ->
        dir.mkdirs()
        // createTempFile adds a unique part between "crash-" and ".log", so two crashes never
        // overwrite each other's record.
        File.createTempFile("crash-", ".log", dir).writeText("thread " + thread.name + "\n" + error.stackTraceToString())
        callback()
        // The previous handler runs last, so the record is written and the listener called before
        // it; that handler may end the process.
        previous?.uncaughtException(thread, error)
    }
    replaced = previous
    installed = handler
    Thread.setDefaultUncaughtExceptionHandler(handler)
}

/** Throws an exception that nothing catches, on a thread of its own, and waits until it has been handled. */
fun __createAppCrash() {
    val thread = Thread({ throw RuntimeException("app crash created by __createAppCrash") }, "uni-crash")
    thread.start()
    // The exception ends only the new thread; join returns once the default handler has run on
    // that thread.
    thread.join()
}

fun __offAppCrash() {
    // The old handler is restored only if ours is still the default; a handler installed by
    // someone else since then is left in place, and only the fields are cleared.
    if (installed != null && Thread.getDefaultUncaughtExceptionHandler() === installed) {
        Thread.setDefaultUncaughtExceptionHandler(replaced)
    }
    installed = null
    replaced = null
}

/** The stored records, oldest first: each with its path, time and text. */
fun __getAppCrashInfo(): Any? {
    val records = UTSArray<Any?>()
    crashDir().listFiles()?.sortedBy { it.lastModified() }?.forEach {
        records.add(_uO("path" to it.absolutePath, "time" to it.lastModified(), "content" to it.readText()))
    }
    return records
}

/** Deletes the record at path (a path or file name from __getAppCrashInfo), or every record when null. */
fun __deleteAppCrashInfo(path: String?) {
    if (path == null) {
        crashDir().listFiles()?.forEach { it.delete() }
    } else {
        // Only the name part of path is kept, so a full path from __getAppCrashInfo and a bare
        // file name both point into the crash directory.
        File(crashDir(), File(path).name).delete()
    }
}

// Stand-in for the script engine's workers: a task runs on its own thread and exchanges ordered
// messages with the side that made it, whose handlers run on the main thread.
package io.dcloud.uts.worker

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** The task side: entry runs first, then onMessage for each message, in order, on the worker's thread. */
open class WorkerTaskImpl() {
    internal var worker: Worker? = null

    open fun entry() {}

    open fun onMessage(message: Any) {}

    /** Sends a message to the side that made the worker. */
    fun postMessage(message: Any, options: Any?) {
        worker?.toMain { it.onMessage?.invoke(message) }
    }
}

/** What a task threw, as the side that made the worker sees it. */
class UniWorkerError(val message: String)

/** The side that made the worker: posts to the task, hears its messages and errors until terminated. */
class Worker(private val task: WorkerTaskImpl) {
    private val thread = Executors.newSingleThreadExecutor { r -> Thread(r, "uts-worker").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())
    internal var onMessage: ((message: Any) -> Unit)? = null
    private var onError: ((error: UniWorkerError) -> Unit)? = null

    @Volatile
    private var terminated = false

    init {
        task.worker = this
        onThread { task.entry() }
    }

    fun onMessage(callback: (message: Any) -> Unit) {
        onMessage = callback
    }

    fun onError(callback: (error: UniWorkerError) -> Unit) {
        onError = callback
    }

    fun postMessage(message: Any, options: Any?) {
        onThread { task.onMessage(message) }
    }

    /** Stops the task's thread after what it is running; nothing more is delivered either way. */
    fun terminate() {
        terminated = true
        thread.shutdown()
    }

    internal fun toMain(action: (Worker) -> Unit) {
        main.post { if (!terminated) action(this) }
    }

    private fun onThread(action: () -> Unit) {
        if (terminated) return
        thread.execute {
            try {
                action()
            } catch (e: Throwable) {
                toMain { it.onError?.invoke(UniWorkerError(e.toString())) }
            }
        }
    }
}

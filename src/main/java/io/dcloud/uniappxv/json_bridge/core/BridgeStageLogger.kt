/*
 * Helpers that time bridge stages in nanoseconds and log them, shown in microseconds, under the
 * BridgeStageLogger tag.
 */
package io.dcloud.uniappxv.json_bridge.core

import android.util.Log
import com.alibaba.fastjson.JSONObject
import java.util.Locale

/** Per-stage timings of synchronous bridge calls, logged while [detailEnabled] is set (off by default). */
object BridgeStageLogger {
    /**
     * Volatile, so a change made on one thread is seen by calls on other threads.
     */
    @Volatile
    @JvmStatic
    var detailEnabled = false

    fun isDetailEnabled(options: String): Boolean = detailEnabled

    fun nowNs(): Long = System.nanoTime()

    /**
     * For example, 2,500 ns elapsed gives 2.5, which formatUs prints as "2.5us".
     */
    fun elapsedUs(startNs: Long): Double = (System.nanoTime() - startNs) / 1000.0

    fun formatUs(us: Double): String = String.format(Locale.US, "%.1fus", us)

    /**
     * Prefers module over instanceId; any missing part, including a null operation, prints as
     * null.
     */
    fun label(prefix: String, operation: JSONObject?): String =
        "$prefix ${operation?.getString("module") ?: operation?.getString("instanceId")}.${operation?.getString("method")}"

    fun log(message: String) {
        Log.d("BridgeStageLogger", message)
    }
}

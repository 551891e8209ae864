/*
 * Tracing hooks that record nothing: recordSection just runs its block and returns the result, and
 * the async begin/end calls do nothing.
 */
package io.dcloud.common.unix.util

object TraceUtil {
    /**
     * 同步任务打点
     */
    inline fun <T> recordSection(sectionName: String, block: () -> T): T {
        return block()
    }

    /**
     * 异步任务打点，手动埋点
     */
    fun beginAsyncSection(sectionName: String, cookie: Int) {}
    fun endAsyncSection(sectionName: String, cookie: Int) {}
}

/*
 * Parses a JSON options string, hands the resulting operation to a shared ProxyModule, and returns
 * or delivers the outcome. The async path launches a coroutine on the IO dispatcher and returns
 * true at once, so parse or invoke errors reach the caller only through the callback, as a
 * "return" envelope carrying errMsg. The sync path blocks the calling thread on the module,
 * serializes the result with BridgeResultSerializer, and turns any throwable into a serialized
 * envelope of the same shape. Both paths parse an empty string when options is null.
 */
package io.dcloud.uniappxv.json_bridge.core

import com.alibaba.fastjson.JSONObject
import io.dcloud.uniappxv.json_bridge.compat.JSCallback
import io.dcloud.uniappxv.json_bridge.compat.NativeCallbackOwner
import io.dcloud.uniappxv.json_bridge.uts.ProxyModule
import io.dcloud.uniappxv.utils.UniLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.nio.ByteBuffer

/**
 * 对外门面，解析 JSON 请求并转发给 ProxyModule，再序列化调用结果。
 */
object JsonBridgeFacade {
    /**
     * Because this is an object, one ProxyModule instance serves every call on both paths.
     */
    private val proxyModule = ProxyModule()

    /**
     * 转发 JSON_Bridge 异步调用。
     */
    @JvmStatic
    fun invokeAsync(
        pageId: String,
        options: String?,
        callback: JSCallback?,
        buffers: Map<Int, ByteBuffer>? = null
    ): Boolean {
        val normalizedOptions = options ?: ""
        // The scope is not stored, so the returned true only means the job was launched, not that
        // the call succeeded.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val operation = JSONObject.parseObject(normalizedOptions)
                proxyModule.invokeAsync(operation, callback, buffers)
            }.onFailure { err ->
                UniLog.e("JsonBridgeFacade", "invokeAsync failed for pageId=$pageId", err)
                // invokeAsync 失败时通过统一回调链返回错误 terminal。
                // 如果 callback 同时实现了 NativeCallbackOwner，则走 invokeTerminal 入口。
                val errEnvelope: MessageLike = mapOf(
                    "type" to "return",
                    "errMsg" to (err.message ?: "invokeAsync failed")
                )
                // Owners receive the error through invokeTerminal instead of invoke; with a null
                // callback the error is only logged.
                if (callback is NativeCallbackOwner) {
                    callback.invokeTerminal(errEnvelope)
                } else {
                    callback?.invoke(errEnvelope)
                }
            }
        }
        return true
    }

    /**
     * 转发 JSON_Bridge 同步调用。
     */
    @JvmStatic
    fun invokeSync(
        pageId: String,
        options: String?,
        callback: JSCallback?,
        buffers: Map<Int, ByteBuffer>? = null
    ): BridgeInvokeResult {
        val normalizedOptions = options ?: ""
        val stageLoggingEnabled = BridgeStageLogger.isDetailEnabled(normalizedOptions)
        // Clock reads happen only when detail logging is enabled for these options; otherwise
        // starts stay 0 and durations 0.0.
        val totalStart = if (stageLoggingEnabled) BridgeStageLogger.nowNs() else 0L
        // invokeSync 全程用 try/finally 捕获 owner，确保 releaseInvocation() 必然执行。
        val owner = callback as? NativeCallbackOwner
        try {
            val parseStart = if (stageLoggingEnabled) BridgeStageLogger.nowNs() else 0L
            val operation = JSONObject.parseObject(normalizedOptions)
            val parseUs = if (stageLoggingEnabled) BridgeStageLogger.elapsedUs(parseStart) else 0.0

            val invokeStart = if (stageLoggingEnabled) BridgeStageLogger.nowNs() else 0L
            // runBlocking holds the calling thread until the suspending module call completes.
            val message = runBlocking { proxyModule.invokeSync(operation, callback, buffers) }
            val invokeUs = if (stageLoggingEnabled) BridgeStageLogger.elapsedUs(invokeStart) else 0.0

            val serializeStart = if (stageLoggingEnabled) BridgeStageLogger.nowNs() else 0L
            val response = BridgeResultSerializer.serialize(message)
            val serializeUs = if (stageLoggingEnabled) BridgeStageLogger.elapsedUs(serializeStart) else 0.0
            if (stageLoggingEnabled) {
                // The label needs the parsed operation, and this line is reached only on success,
                // so failed calls log no stage timings.
                val requestLabel = BridgeStageLogger.label("kt-json", operation)
                BridgeStageLogger.log(
                    "$requestLabel parse=${BridgeStageLogger.formatUs(parseUs)} invoke=${BridgeStageLogger.formatUs(invokeUs)} " +
                        "serialize=${BridgeStageLogger.formatUs(serializeUs)} total=${BridgeStageLogger.formatUs(BridgeStageLogger.elapsedUs(totalStart))}"
                )
            }
            return response
        } catch (err: Throwable) {
            UniLog.e("JsonBridgeFacade", "invokeSync failed for pageId=$pageId", err)
            return BridgeResultSerializer.serialize(
                mapOf(
                    "type" to "return",
                    "errMsg" to (err.message ?: "invokeSync failed")
                )
            )
        } finally {
            // 同步调用结束时释放 callback owner 持有的调用资源。
            owner?.releaseInvocation()
        }
    }
}

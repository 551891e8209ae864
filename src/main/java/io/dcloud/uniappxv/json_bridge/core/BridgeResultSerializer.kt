/*
 * Turns bridge messages into JSON text with fastjson for synchronous replies.
 */
package io.dcloud.uniappxv.json_bridge.core

import com.alibaba.fastjson.JSON

/** A bridge message: `{"type":"return","data":…}`, `{"type":"return","errMsg":…}` or `{"type":"callback",…}`. */
typealias MessageLike = Map<String, Any?>

/** The reply of a synchronous call, as JSON text. */
data class BridgeInvokeResult(val json: String)

object BridgeResultSerializer {
    // dispatchAsyncResult calls this to test a reply and treats anything it throws as a result
    // that cannot be serialized.
    fun serialize(message: MessageLike?): BridgeInvokeResult = BridgeInvokeResult(JSON.toJSONString(message))
}

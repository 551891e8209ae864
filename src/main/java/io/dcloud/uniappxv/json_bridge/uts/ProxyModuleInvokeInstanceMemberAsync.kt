/*
 * Runs an async call on a member of a kept instance, reports through the callback, and then
 * releases the instance if the request asked for it.
 */
package io.dcloud.uniappxv.json_bridge.uts

import com.alibaba.fastjson.JSONArray
import io.dcloud.uniappxv.json_bridge.compat.JSCallback
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

internal suspend fun invokeInstanceMemberAsync(
    finalArgs: List<Any?>,
    safeIsSuspend: Boolean,
    module: ProxyModule,
    targetFunction: KFunction<*>,
    callback: JSCallback?,
    finalOption: Ref.ObjectRef<Any?>
) {
    // Any failure, including one inside the call, ends in the catch as an errMsg reply, so nothing
    // reaches the caller.
    try {
        val argsArray = finalArgs.toTypedArray()
        var result: Any? = null
        if (safeIsSuspend) {
            // The result goes to dispatchAsyncResult, which keeps it as a new instance when it is
            // not plain data.
            result = module.callSuspend(targetFunction, *argsArray)
            if (!module.dispatchAsyncResult(callback, result)) {
                // When dispatchAsyncResult returns false, this returns before the stored instance
                // is released.
                return
            }
        } else {
            module.callSuspend(targetFunction, *argsArray) // suspend call
            // The call's return value is discarded, so the callback always gets a success response
            // wrapping an empty JSONArray.
            result = module.buildSuccessResponse(JSONArray())
            callback?.invoke(result)
        }

        // Reached only after a reply was sent; the cast holds because invokeAsync stores the
        // option here.
        module.releaseStoredInstanceIfNeeded(finalOption.element as ProxyModule.InputOption)
    } catch (e: Throwable) {
        // 捕获调用过程中的异常
        module.sendCallback(callback, module.formatThrowableMessage("targetFunction invoke error - ", e))
    }
}

/*
 * Runs an async call on a top-level target and reports through the callback; the target is either
 * a fun or a function value found by the detector. No instance is released here, since a module
 * request names none.
 */
package io.dcloud.uniappxv.json_bridge.uts

import com.alibaba.fastjson.JSONArray
import io.dcloud.uniappxv.json_bridge.compat.JSCallback
import kotlin.jvm.internal.Ref
import kotlin.reflect.KCallable

/**
 * isFieldFunction is true when resolve found no fun; finalFunction then holds null and checker
 * supplies the method.
 */
internal suspend fun invokeTopLevelAsync(
    finalArgs: List<Any?>,
    safeIsSuspend: Boolean,
    isFieldFunction: Ref.BooleanRef,
    module: ProxyModule,
    finalFunction: Ref.ObjectRef<Any?>,
    checker: FieldMethodDetector,
    callback: JSCallback?
) {
    // Every failure ends in the catch as an errMsg reply, so nothing reaches the caller.
    try {
        // The args are turned into an array so they can be spread into the call.
        val argsArray = finalArgs.toTypedArray()
        var result: Any? = null
        if (safeIsSuspend) {
            // When isFieldFunction is false, finalFunction is called as a KCallable through the
            // module. When it is true, the detector's field method is invoked on its host
            // function.
            if (!isFieldFunction.element) {
                val targetFunction = finalFunction.element as KCallable<*>
                result = module.callSuspend(targetFunction, *argsArray)
            } else {
                // A null field method throws here and reaches the catch, so the callback receives
                // an error message instead.
                val targetFunction = checker.getFieldFunMethod()!!
                result = targetFunction.invoke(checker.getHostFunction(), *argsArray)
            }
            // A false return needs no handling here, because the error reply was already sent and
            // there is nothing to release.
            module.dispatchAsyncResult(callback, result)
        } else {

            if (!isFieldFunction.element) {
                val targetFunction = finalFunction.element as KCallable<*>
                module.callSuspend(targetFunction, *argsArray)
            } else {
                val targetFunction = checker.getFieldFunMethod()!!
                // The host function is the receiver of its own invoke method.
                targetFunction.invoke(checker.getHostFunction(), *argsArray)
            }
            // The return value is dropped, and success carries an empty JSONArray.
            result = module.buildSuccessResponse(JSONArray())
            callback?.invoke(result)
        }


    } catch (e: Throwable) {
        // 捕获调用过程中的异常
        module.sendCallback(callback, module.formatThrowableMessage("targetFunction invoke error - ", e))
    }

}

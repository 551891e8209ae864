/*
 * Exposes the modal module to the JavaScript side through one dispatcher registered under
 * "_uni-modal". The dispatcher maps each numeric method id to a getter, setter or constructor of
 * the ShowModal/HideModal result classes, or to showModal/hideModal. Option objects arrive as
 * UTSJSONObject and are turned into typed option classes by the two factory methods. Constructors
 * hand the new object to registerJavaScriptClassInstance and return its result. Getter and setter
 * ids expect the object itself as params[0]. The JavaScript side can reach none of these ids until
 * registerUTSMethod has run.
 */
package uts.sdk.modules.DCloudUniModal

import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * Holds only companion members, so callers use it without creating an instance.
 */
class UniUTSMethodRegister {
    companion object {
        // Callbacks reuse the function cached in the UTSCallback's fnJS, or create and cache one that forwards to it
        fun createUTSHideModalOptions(options: UTSJSONObject) = HideModalOptions(
            modalPage = options.get("modalPage") as UniPage?,
            success = if (options.hasOwnProperty("success")) if (options.get("success") == null) null else (options.get("success") as UTSCallback).let { (if (it.fnJS != null) it.fnJS!! else (fun(res: HideModalSuccess) { (options.get("success") as UTSCallback).invoke(res) }).also { f -> it.fnJS = f }) as (result: HideModalSuccess) -> Unit } else null,
            fail = if (options.hasOwnProperty("fail")) if (options.get("fail") == null) null else (options.get("fail") as UTSCallback).let { (if (it.fnJS != null) it.fnJS!! else (fun(res: HideModalFail) { (options.get("fail") as UTSCallback).invoke(res) }).also { f -> it.fnJS = f }) as (result: HideModalFail) -> Unit } else null,
            complete = if (options.hasOwnProperty("complete")) if (options.get("complete") == null) null else (options.get("complete") as UTSCallback).let { (if (it.fnJS != null) it.fnJS!! else (fun(res: Any) { (options.get("complete") as UTSCallback).invoke(res) }).also { f -> it.fnJS = f }) as (result: Any) -> Unit } else null
        )
        /**
         * Reads every plain field with a nullable cast, so a missing or null key gives null, but a
         * value of the wrong type throws. Each callback key has three cases: absent gives null,
         * explicitly null gives null, and present gives a function. When that function is first
         * built, it is cached on the UTSCallback, so converting the same options twice yields the
         * same function. The wrapper looks up the callback in options again each time it runs.
         */
        fun createUTSShowModalOptions(options: UTSJSONObject) = ShowModalOptions(
            title = options.get("title") as String?,
            content = options.get("content") as String?,
            showCancel = options.get("showCancel") as Boolean?,
            cancelText = options.get("cancelText") as String?,
            cancelColor = options.get("cancelColor") as String?,
            confirmText = options.get("confirmText") as String?,
            confirmColor = options.get("confirmColor") as String?,
            editable = options.get("editable") as Boolean?,
            placeholderText = options.get("placeholderText") as String?,
            success = if (options.hasOwnProperty("success")) if (options.get("success") == null) null else (options.get("success") as UTSCallback).let { (if (it.fnJS != null) it.fnJS!! else (fun(res: ShowModalSuccess) { (options.get("success") as UTSCallback).invoke(res) }).also { f -> it.fnJS = f }) as (result: ShowModalSuccess) -> Unit } else null,
            fail = if (options.hasOwnProperty("fail")) if (options.get("fail") == null) null else (options.get("fail") as UTSCallback).let { (if (it.fnJS != null) it.fnJS!! else (fun(res: ShowModalFail) { (options.get("fail") as UTSCallback).invoke(res) }).also { f -> it.fnJS = f }) as (result: ShowModalFail) -> Unit } else null,
            complete = if (options.hasOwnProperty("complete")) if (options.get("complete") == null) null else (options.get("complete") as UTSCallback).let { (if (it.fnJS != null) it.fnJS!! else (fun(res: Any) { (options.get("complete") as UTSCallback).invoke(res) }).also { f -> it.fnJS = f }) as (result: Any) -> Unit } else null
        )
        /**
         * Installs one handler for the whole module, so every id below shares this single entry
         * point.
         */
        fun registerUTSMethod() {
            // Compares ids with numberEquals rather than ==, so a JavaScript number of any numeric
            // type matches. params is untyped, and each branch casts the slots it uses; a wrong
            // type raises a cast error.
            UTSBridge.registerUTSMethod("_uni-modal", fun(methodId: Number, params: Array<Any?>): Any? {
                // Ids 0 to 7 come in pairs for ShowModalSuccessImpl. The even id returns a
                // property, and the odd id stores params[1] into it and returns true.
                if (numberEquals(methodId, 0)) {
                    val instance = params[0] as ShowModalSuccessImpl
                    return instance.errMsg
                } else if (numberEquals(methodId, 1)) {
                    val instance = params[0] as ShowModalSuccessImpl
                    // A non-null cast, so passing null here throws, unlike content below.
                    instance.errMsg = params[1] as String
                    return true
                } else if (numberEquals(methodId, 2)) {
                    val instance = params[0] as ShowModalSuccessImpl
                    return instance.content
                } else if (numberEquals(methodId, 3)) {
                    val instance = params[0] as ShowModalSuccessImpl
                    // content is nullable, so null clears it.
                    instance.content = params[1] as String?
                    return true
                } else if (numberEquals(methodId, 4)) {
                    val instance = params[0] as ShowModalSuccessImpl
                    return instance.cancel
                } else if (numberEquals(methodId, 5)) {
                    val instance = params[0] as ShowModalSuccessImpl
                    // cancel and confirm accept only a non-null Boolean.
                    instance.cancel = params[1] as Boolean
                    return true
                } else if (numberEquals(methodId, 6)) {
                    val instance = params[0] as ShowModalSuccessImpl
                    return instance.confirm
                } else if (numberEquals(methodId, 7)) {
                    val instance = params[0] as ShowModalSuccessImpl
                    instance.confirm = params[1] as Boolean
                    return true
                } else if (numberEquals(methodId, 8)) {
                    // Picks the constructor by argument count. For example, [true, false] builds
                    // ShowModalSuccessImpl(true, false, null). A third slot supplies content, and
                    // a fourth supplies errMsg.
                    if (params.size == 2) {
                        val cancel = params[0] as Boolean
                        val confirm = params[1] as Boolean
                        return UTSBridge.registerJavaScriptClassInstance(ShowModalSuccessImpl(cancel, confirm, null))
                    } else if (params.size == 3) {
                        val cancel = params[0] as Boolean
                        val confirm = params[1] as Boolean
                        val content = params[2] as String?
                        return UTSBridge.registerJavaScriptClassInstance(ShowModalSuccessImpl(cancel, confirm, content))
                    } else if (params.size == 4) {
                        val cancel = params[0] as Boolean
                        val confirm = params[1] as Boolean
                        val content = params[2] as String?
                        val errMsg = params[3] as String
                        return UTSBridge.registerJavaScriptClassInstance(ShowModalSuccessImpl(cancel, confirm, content, errMsg))
                    }
                    // Reached for any other count, such as 0, 1 or 5 arguments.
                    throw UTSError("ShowModalSuccessImpl.constructor parameters length error, got " + params.size + " parameters");
                } else if (numberEquals(methodId, 9)) {
                    // For ShowModalFailImpl, ids 9 and 10 expose only errCode; no id here reads or
                    // writes its errMsg.
                    val instance = params[0] as ShowModalFailImpl
                    return instance.errCode
                } else if (numberEquals(methodId, 10)) {
                    val instance = params[0] as ShowModalFailImpl
                    instance.errCode = params[1] as Number
                    return true
                } else if (numberEquals(methodId, 11)) {
                    // With fewer than two arguments, the omitted values come from the
                    // constructor's defaults. For example, ["x"] sets errMsg only.
                    if (params.size == 0) {
                        return UTSBridge.registerJavaScriptClassInstance(ShowModalFailImpl())
                    } else if (params.size == 1) {
                        val errMsg = params[0] as String
                        return UTSBridge.registerJavaScriptClassInstance(ShowModalFailImpl(errMsg))
                    } else if (params.size == 2) {
                        val errMsg = params[0] as String
                        val errCode = params[1] as Number
                        return UTSBridge.registerJavaScriptClassInstance(ShowModalFailImpl(errMsg, errCode))
                    }
                    // Three or more arguments end here.
                    throw UTSError("ShowModalFailImpl.constructor parameters length error, got " + params.size + " parameters");
                } else if (numberEquals(methodId, 12)) {
                    // Ids 12 and 13 read and write errMsg on HideModalSuccessImpl, following the
                    // same getter and setter convention.
                    val instance = params[0] as HideModalSuccessImpl
                    return instance.errMsg
                } else if (numberEquals(methodId, 13)) {
                    val instance = params[0] as HideModalSuccessImpl
                    instance.errMsg = params[1] as String
                    return true
                } else if (numberEquals(methodId, 14)) {
                    // Accepts zero or one argument; a given errMsg must be a non-null String.
                    if (params.size == 0) {
                        return UTSBridge.registerJavaScriptClassInstance(HideModalSuccessImpl())
                    } else if (params.size == 1) {
                        val errMsg = params[0] as String
                        return UTSBridge.registerJavaScriptClassInstance(HideModalSuccessImpl(errMsg))
                    }
                    throw UTSError("HideModalSuccessImpl.constructor parameters length error, got " + params.size + " parameters");
                } else if (numberEquals(methodId, 15)) {
                    // Ids 15 and 16 expose errCode on HideModalFailImpl, as ids 9 and 10 do for
                    // ShowModalFailImpl.
                    val instance = params[0] as HideModalFailImpl
                    return instance.errCode
                } else if (numberEquals(methodId, 16)) {
                    val instance = params[0] as HideModalFailImpl
                    instance.errCode = params[1] as Number
                    return true
                } else if (numberEquals(methodId, 17)) {
                    // Same arity rules as id 11: up to errMsg and errCode, in that order.
                    if (params.size == 0) {
                        return UTSBridge.registerJavaScriptClassInstance(HideModalFailImpl())
                    } else if (params.size == 1) {
                        val errMsg = params[0] as String
                        return UTSBridge.registerJavaScriptClassInstance(HideModalFailImpl(errMsg))
                    } else if (params.size == 2) {
                        val errMsg = params[0] as String
                        val errCode = params[1] as Number
                        return UTSBridge.registerJavaScriptClassInstance(HideModalFailImpl(errMsg, errCode))
                    }
                    throw UTSError("HideModalFailImpl.constructor parameters length error, got " + params.size + " parameters");
                } else if (numberEquals(methodId, 18)) {
                    // No argument and an explicit null both reach showModal as null. Any other
                    // value must be a UTSJSONObject and is converted first. Whatever showModal
                    // returns is passed back unchanged.
                    if (params.size == 0) {
                        return showModal(null)
                    } else if (params.size == 1) {
                        return showModal(if (params[0] == null) null else createUTSShowModalOptions(params[0] as UTSJSONObject))
                    }
                    throw UTSError("showModal parameters length error, got " + params.size + " parameters");
                } else if (numberEquals(methodId, 19)) {
                    if (params.size == 0) {
                        // hideModal's result is not forwarded; Unit is returned so the call still
                        // yields a value.
                        hideModal(null)
                        return Unit
                    } else if (params.size == 1) {
                        hideModal(if (params[0] == null) null else createUTSHideModalOptions(params[0] as UTSJSONObject))
                        return Unit
                    }
                    throw UTSError("hideModal parameters length error, got " + params.size + " parameters");
                }
                // Any id not matched above, such as 20 or a negative number, ends here.
                // toString(10) prints the id in decimal, giving for example "methodId 20 not found
                // in module _uni-modal".
                throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-modal");
            })
        }
    }
}

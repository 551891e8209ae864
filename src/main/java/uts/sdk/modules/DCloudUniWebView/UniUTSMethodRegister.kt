/*
 * Routes calls that arrive through UTSBridge for the "_uni-web-view" module to UniWebViewElement,
 * NativeWebView, WebViewContext and two context factory functions. registerUTSMethod registers one
 * handler. The handler matches the incoming numeric id against a fixed chain of branches. Where a
 * branch requires it, it checks the argument count. It then casts each argument to its expected
 * type and returns whatever the target member returns. A new NativeWebView or web view context is
 * passed to registerJavaScriptClassInstance, and the caller receives that call's result. The two
 * builders at the bottom turn plain JSON option objects into typed load-data options.
 */
package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.extapi.ComponentPublicInstance
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * Holds no state of its own; every member sits in the companion object, so callers use it without
 * creating an instance.
 */
class UniUTSMethodRegister {
    companion object {
        // Dispatches bridge calls for the module by numeric method id; params[0] is the target instance where one applies.
        fun registerUTSMethod() {
            // Each branch's value is its last expression: getters give the property and method
            // branches give the method's own result. An id with no matching branch reaches the
            // final throw. Ids are compared through numberEquals against Int literals.
            UTSBridge.registerUTSMethod("_uni-web-view") { methodId, params ->
                if (numberEquals(methodId, 0)) {
                    (params[0] as UniWebViewElement).tagName
                } else if (numberEquals(methodId, 1)) {
                    (params[0] as UniWebViewElement).tagName = params[1] as String
                    // Setter branches answer true, since an assignment yields no value. Ids 0 to 3
                    // do no length check, so params must already hold the element and, for
                    // setters, the new string.
                    true
                } else if (numberEquals(methodId, 2)) {
                    (params[0] as UniWebViewElement).nodeName
                } else if (numberEquals(methodId, 3)) {
                    (params[0] as UniWebViewElement).nodeName = params[1] as String
                    true
                } else if (numberEquals(methodId, 4)) {
                    // This setter accepts one or two entries. With only the element (size 1), the
                    // reference is cleared to null. With a second entry, that entry is cast to
                    // NativeWebView? and stored. Any other size throws.
                    when (params.size) {
                        1 -> {
                            (params[0] as UniWebViewElement).nativeWebView = null
                        }
                        2 -> {
                            (params[0] as UniWebViewElement).nativeWebView = params[1] as NativeWebView?
                        }
                        else -> {
                            // Counts in these messages subtract one for the receiving instance.
                            // For example, the element plus two values reports "got 1 parameters"
                            // here: size 3 minus 1 gives 2, which is then reported.
                            throw UTSError("UniWebViewElement.setNativeWebView parameters length error, got ${(params.size - 1)} parameters")
                        }
                    }
                } else if (numberEquals(methodId, 5)) {
                    // Each instance-method branch expects params.size to be one for the receiver
                    // plus the method's argument count. back takes no arguments, so only the
                    // element may be present.
                    if (params.size != 1) {
                        throw UTSError("UniWebViewElement.back parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as UniWebViewElement).back()
                } else if (numberEquals(methodId, 6)) {
                    if (params.size != 1) {
                        throw UTSError("UniWebViewElement.forward parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as UniWebViewElement).forward()
                } else if (numberEquals(methodId, 7)) {
                    if (params.size != 1) {
                        throw UTSError("UniWebViewElement.reload parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as UniWebViewElement).reload()
                } else if (numberEquals(methodId, 8)) {
                    if (params.size != 1) {
                        throw UTSError("UniWebViewElement.stop parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as UniWebViewElement).stop()
                } else if (numberEquals(methodId, 9)) {
                    // evalJS needs the element plus the script. The cast to non-null String throws
                    // if the script arrives as null.
                    if (params.size != 2) {
                        throw UTSError("UniWebViewElement.evalJS parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as UniWebViewElement).evalJS(params[1] as String)
                } else if (numberEquals(methodId, 10)) {
                    if (params.size != 1) {
                        throw UTSError("UniWebViewElement.getContentHeight parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as UniWebViewElement).getContentHeight()
                } else if (numberEquals(methodId, 11)) {
                    // The second entry must be a UTSJSONObject.
                    // createUTSUniWebViewElementLoadDataOptions converts it into typed options
                    // before loadData runs.
                    if (params.size != 2) {
                        throw UTSError("UniWebViewElement.loadData parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as UniWebViewElement).loadData(createUTSUniWebViewElementLoadDataOptions((params[1] as UTSJSONObject)))
                } else if (numberEquals(methodId, 12)) {
                    // enableWholeDraw is called on the class itself, so no receiver is passed.
                    // params must therefore be empty, and the message reports the raw size rather
                    // than size minus one.
                    if (params.size != 0) {
                        throw UTSError("UniWebViewElement.enableWholeDraw parameters length error, got ${params.size} parameters")
                    }
                    UniWebViewElement.enableWholeDraw()
                } else if (numberEquals(methodId, 13)) {
                    (params[0] as NativeWebView).webViewImpl
                } else if (numberEquals(methodId, 14)) {
                    (params[0] as NativeWebView).webViewImpl = params[1] as NativeWebViewImpl?
                    true
                } else if (numberEquals(methodId, 15)) {
                    // The constructor also has no receiver: params holds only the
                    // UniNativeViewElement, and the error count is the raw size.
                    if (params.size != 1) {
                        throw UTSError("NativeWebView.constructor parameters length error, got ${params.size} parameters")
                    }
                    // The new NativeWebView goes to registerJavaScriptClassInstance. The result of
                    // that registration, not the bare object, is what the caller gets back.
                    UTSBridge.registerJavaScriptClassInstance(NativeWebView(params[0] as UniNativeViewElement))
                } else if (numberEquals(methodId, 16)) {
                    // A missing source is treated like an explicit null: both reach setSrc(null).
                    // Three or more entries throw.
                    when (params.size) {
                        1 -> {
                            (params[0] as NativeWebView).setSrc(null)
                        }
                        2 -> {
                            (params[0] as NativeWebView).setSrc(params[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeWebView.setSrc parameters length error, got ${(params.size - 1)} parameters")
                        }
                    }
                } else if (numberEquals(methodId, 17)) {
                    // The style argument is only cast to Any, so its shape is not checked in this
                    // branch. A null value fails that non-null cast.
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.setWebViewStyles parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).setWebViewStyles(params[1] as Any)
                } else if (numberEquals(methodId, 18)) {
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.setHorizontalScrollBarAccess parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).setHorizontalScrollBarAccess(params[1] as Boolean)
                } else if (numberEquals(methodId, 19)) {
                    // The Boolean flags for ids 18 to 20, 23 and 24 are cast to non-null Boolean.
                    // A null flag throws before the NativeWebView is touched.
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.setVerticalScrollBarAccess parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).setVerticalScrollBarAccess(params[1] as Boolean)
                } else if (numberEquals(methodId, 20)) {
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.setBounces parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).setBounces(params[1] as Boolean)
                } else if (numberEquals(methodId, 21)) {
                    // setNestedScroll here, and setAssociativeContainer under id 22, take a
                    // non-null String the same way.
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.setNestedScroll parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).setNestedScroll(params[1] as String)
                } else if (numberEquals(methodId, 22)) {
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.setAssociativeContainer parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).setAssociativeContainer(params[1] as String)
                } else if (numberEquals(methodId, 23)) {
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.setDarkMode parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).setDarkMode(params[1] as Boolean)
                } else if (numberEquals(methodId, 24)) {
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.setDisableUserSelectMenu parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).setDisableUserSelectMenu(params[1] as Boolean)
                } else if (numberEquals(methodId, 25)) {
                    // The NativeWebView navigation branches for ids 25 to 28 accept exactly the
                    // receiver, like their UniWebViewElement counterparts under ids 5 to 8.
                    if (params.size != 1) {
                        throw UTSError("NativeWebView.back parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).back()
                } else if (numberEquals(methodId, 26)) {
                    if (params.size != 1) {
                        throw UTSError("NativeWebView.forward parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).forward()
                } else if (numberEquals(methodId, 27)) {
                    if (params.size != 1) {
                        throw UTSError("NativeWebView.reload parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).reload()
                } else if (numberEquals(methodId, 28)) {
                    if (params.size != 1) {
                        throw UTSError("NativeWebView.stop parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).stop()
                } else if (numberEquals(methodId, 29)) {
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.evalJS parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).evalJS(params[1] as String)
                } else if (numberEquals(methodId, 30)) {
                    // Uses the same JSON conversion as id 11, producing element load-data options
                    // even though the target is a NativeWebView.
                    if (params.size != 2) {
                        throw UTSError("NativeWebView.loadData parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).loadData(createUTSUniWebViewElementLoadDataOptions((params[1] as UTSJSONObject)))
                } else if (numberEquals(methodId, 31)) {
                    if (params.size != 1) {
                        throw UTSError("NativeWebView.getContentHeight parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).getContentHeight()
                } else if (numberEquals(methodId, 32)) {
                    // destroy, like the other no-argument calls, accepts exactly the receiver, so
                    // any extra entry throws.
                    if (params.size != 1) {
                        throw UTSError("NativeWebView.destroy parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as NativeWebView).destroy()
                } else if (numberEquals(methodId, 33)) {
                    // The first entry here is an id string, not a receiver, so counts are reported
                    // unadjusted. With a single entry, the component argument is passed as null.
                    when (params.size) {
                        1 -> {
                            UTSBridge.registerJavaScriptClassInstance(createWebViewContext(params[0] as String, null))
                        }
                        2 -> {
                            UTSBridge.registerJavaScriptClassInstance(createWebViewContext(params[0] as String, params[1] as ComponentPublicInstance?))
                        }
                        else -> {
                            throw UTSError("createWebViewContext parameters length error, got ${params.size} parameters")
                        }
                    }
                } else if (numberEquals(methodId, 34)) {
                    // As with id 33, the context is registered with the bridge.
                    when (params.size) {
                        // Id 34 calls createWebviewContext, a separately named function from id
                        // 33's createWebViewContext, with the same one-or-two-entry handling.
                        1 -> {
                            UTSBridge.registerJavaScriptClassInstance(createWebviewContext(params[0] as String, null))
                        }
                        2 -> {
                            UTSBridge.registerJavaScriptClassInstance(createWebviewContext(params[0] as String, params[1] as ComponentPublicInstance?))
                        }
                        else -> {
                            throw UTSError("createWebviewContext parameters length error, got ${params.size} parameters")
                        }
                    }
                } else if (numberEquals(methodId, 35)) {
                    // The WebViewContext branches mirror the NativeWebView ones: the context comes
                    // first, and reported counts exclude it.
                    if (params.size != 1) {
                        throw UTSError("WebViewContext.forward parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as WebViewContext).forward()
                } else if (numberEquals(methodId, 36)) {
                    if (params.size != 1) {
                        throw UTSError("WebViewContext.back parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as WebViewContext).back()
                } else if (numberEquals(methodId, 37)) {
                    if (params.size != 1) {
                        throw UTSError("WebViewContext.reload parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as WebViewContext).reload()
                } else if (numberEquals(methodId, 38)) {
                    if (params.size != 1) {
                        throw UTSError("WebViewContext.stop parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as WebViewContext).stop()
                } else if (numberEquals(methodId, 39)) {
                    if (params.size != 2) {
                        throw UTSError("WebViewContext.evalJS parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as WebViewContext).evalJS(params[1] as String)
                } else if (numberEquals(methodId, 40)) {
                    if (params.size != 1) {
                        throw UTSError("WebViewContext.getContentHeight parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as WebViewContext).getContentHeight()
                } else if (numberEquals(methodId, 41)) {
                    // Unlike ids 11 and 30, this loadData uses the context builder, which produces
                    // UniWebViewContextLoadDataOptions.
                    if (params.size != 2) {
                        throw UTSError("WebViewContext.loadData parameters length error, got ${(params.size - 1)} parameters")
                    }
                    (params[0] as WebViewContext).loadData(createUTSUniWebViewContextLoadDataOptions((params[1] as UTSJSONObject)))
                } else {
                    // Ids outside 0 to 41 end here. The id is rendered into the message through
                    // toString with radix 10.
                    throw UTSError("methodId ${toString(methodId, 10)} not found in module _uni-web-view")
                }
            }
        }

        /**
         * Reads four keys from the JSON object. "data" is cast to non-null String, so a null data
         * value throws. baseURL, mimeType and encoding are cast to nullable String and may be
         * passed on as null. A value of the wrong type under any key throws on its cast.
         */
        fun createUTSUniWebViewContextLoadDataOptions(options: UTSJSONObject): UniWebViewContextLoadDataOptions {
            return UniWebViewContextLoadDataOptions(options.get("data") as String, options.get("baseURL") as String?, options.get("mimeType") as String?, options.get("encoding") as String?)
        }

        /**
         * Uses the same keys and casts as the context builder but yields the element option type,
         * which ids 11 and 30 use.
         */
        fun createUTSUniWebViewElementLoadDataOptions(options: UTSJSONObject): UniWebViewElementLoadDataOptions {
            return UniWebViewElementLoadDataOptions(options.get("data") as String, options.get("baseURL") as String?, options.get("mimeType") as String?, options.get("encoding") as String?)
        }
    }
}

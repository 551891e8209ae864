/*
 * Connects calls from the JavaScript side to this network module's Kotlin API. registerUTSMethod
 * installs one dispatcher under the key "_uni-network". The dispatcher picks a branch by numeric
 * methodId and checks the argument count. It turns UTSJSONObject option bags into typed option
 * objects through the create* factories, then returns either a registered instance handle for a
 * new task or Unit. Each UTSCallback is wrapped into a Kotlin function at most once and cached in
 * its fnJS, so converting the same callback again yields the same function object.
 */
package uts.sdk.modules.DCloudUniNetwork

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * Holds only companion members, so every conversion and the registration are reached without an
 * instance.
 */
open class UniUTSMethodRegister {
    companion object {
        /**
         * Builds DownloadFileOptions from a JS option bag. url is cast to non-null String, so a
         * missing or non-string url throws a cast exception here rather than later in the
         * download.
         */
        fun createUTSDownloadFileOptions(options: UTSJSONObject): DownloadFileOptions {
            // success, fail and complete each resolve to null when the key is absent or holds
            // null. Otherwise they resolve to the callback's cached fnJS, or to a freshly made
            // wrapper that is stored into fnJS first.
            return DownloadFileOptions(url = options.get("url") as String, header = options.get("header") as UTSJSONObject?, filePath = options.get("filePath") as String?, timeout = options.get("timeout") as Number?, success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                ((options.get("success") as UTSCallback).fnJS ?: run {
                    // The wrapper forwards the typed result to the JS callback through
                    // UTSCallback.invoke.
                    val fn = fun(result: DownloadFileSuccess) {
                        (options.get("success") as UTSCallback).invoke(result);
                    };
                    (options.get("success") as UTSCallback).fnJS = fn;
                    // Storing fn in fnJS before returning it makes a second conversion of the same
                    // callback return this same object instead of a new wrapper.
                    fn
                }) as (result: DownloadFileSuccess) -> Unit
            } else {
                // Absent or null success leaves the field null, so the options carry no success
                // listener.
                null
            }, fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                ((options.get("fail") as UTSCallback).fnJS ?: run {
                    val fn = fun(result: DownloadFileFail) {
                        (options.get("fail") as UTSCallback).invoke(result);
                    };
                    (options.get("fail") as UTSCallback).fnJS = fn;
                    fn
                }) as (result: DownloadFileFail) -> Unit
            } else {
                null
            }, complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                ((options.get("complete") as UTSCallback).fnJS ?: run {
                    val fn = fun(result: Any) {
                        (options.get("complete") as UTSCallback).invoke(result);
                    };
                    (options.get("complete") as UTSCallback).fnJS = fn;
                    fn
                }) as (result: Any) -> Unit
            } else {
                null
            });
        }
        /**
         * Same conversion pattern as the download factory, for a request. data is passed through
         * uncast, so any JS value, including null, reaches RequestOptions unchanged. The scalar
         * fields are nullable casts that yield null when the key is missing.
         */
        fun createUTSRequestOptions(options: UTSJSONObject): RequestOptions<Any> {
            return RequestOptions<Any>(url = options.get("url") as String, data = options.get("data"), header = options.get("header") as UTSJSONObject?, method = options.get("method") as String?, timeout = options.get("timeout") as Number?, enableQuic = options.get("enableQuic") as Boolean?, dataType = options.get("dataType") as String?, responseType = options.get("responseType") as String?, sslVerify = options.get("sslVerify") as Boolean?, withCredentials = options.get("withCredentials") as Boolean?, firstIpv4 = options.get("firstIpv4") as Boolean?, enableChunked = options.get("enableChunked") as Boolean?, success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                ((options.get("success") as UTSCallback).fnJS ?: run {
                    // Typed as RequestSuccess<Any> because the dispatcher always builds requests
                    // with the element type Any.
                    val fn = fun(option: RequestSuccess<Any>) {
                        (options.get("success") as UTSCallback).invoke(option);
                    };
                    (options.get("success") as UTSCallback).fnJS = fn;
                    fn
                }) as (option: RequestSuccess<Any>) -> Unit
            } else {
                // A missing or null fail key leaves fail as null.
                null
            }, fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                ((options.get("fail") as UTSCallback).fnJS ?: run {
                    val fn = fun(option: RequestFail) {
                        (options.get("fail") as UTSCallback).invoke(option);
                    };
                    (options.get("fail") as UTSCallback).fnJS = fn;
                    fn
                }) as (option: RequestFail) -> Unit
            } else {
                // Same null rule for complete as for success and fail above.
                null
            }, complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                ((options.get("complete") as UTSCallback).fnJS ?: run {
                    val fn = fun(option: Any) {
                        (options.get("complete") as UTSCallback).invoke(option);
                    };
                    (options.get("complete") as UTSCallback).fnJS = fn;
                    fn
                }) as (option: Any) -> Unit
            } else {
                null
            });
        }
        /**
         * Converts one entry of the files array. uri is the only field cast to non-null, so an
         * entry without a string uri throws. file is passed through uncast.
         */
        fun createUTSUploadFileOptionFiles(options: UTSJSONObject): UploadFileOptionFiles {
            // name may be absent and then stays null.
            return UploadFileOptionFiles(name = options.get("name") as String?, uri = options.get("uri") as String, file = options.get("file"));
        }
        /**
         * Builds UploadFileOptions. url must be a String; filePath, name, header, formData and
         * timeout may each be missing and then become null.
         */
        fun createUTSUploadFileOptions(options: UTSJSONObject): UploadFileOptions {
            // files becomes null when absent or null. Otherwise each element is converted in
            // order, so a JS array of two objects yields a UTSArray of two UploadFileOptionFiles.
            return UploadFileOptions(url = options.get("url") as String, filePath = options.get("filePath") as String?, name = options.get("name") as String?, files = if (options.hasOwnProperty("files") && options.get("files") != null) {
                // The index argument from UTSArray.from is ignored. Each item must be a
                // UTSJSONObject or the cast throws.
                UTSArray.from(options.get("files") as UTSArray<UTSJSONObject>, fun(item: Any?, _: Number): UploadFileOptionFiles {
                    return createUTSUploadFileOptionFiles(item as UTSJSONObject);
                })
            } else {
                // header and formData are kept as raw UTSJSONObject values and are not converted
                // field by field.
                null
            }, header = options.get("header") as UTSJSONObject?, formData = options.get("formData") as UTSJSONObject?, timeout = options.get("timeout") as Number?, success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                ((options.get("success") as UTSCallback).fnJS ?: run {
                    val fn = fun(result: UploadFileSuccess) {
                        (options.get("success") as UTSCallback).invoke(result);
                    };
                    (options.get("success") as UTSCallback).fnJS = fn;
                    fn
                }) as (result: UploadFileSuccess) -> Unit
            } else {
                // A missing or null success key leaves success as null.
                null
            }, fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                ((options.get("fail") as UTSCallback).fnJS ?: run {
                    val fn = fun(result: UploadFileFail) {
                        (options.get("fail") as UTSCallback).invoke(result);
                    };
                    (options.get("fail") as UTSCallback).fnJS = fn;
                    fn
                }) as (result: UploadFileFail) -> Unit
            } else {
                null
            }, complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                ((options.get("complete") as UTSCallback).fnJS ?: run {
                    val fn = fun(result: Any) {
                        (options.get("complete") as UTSCallback).invoke(result);
                    };
                    (options.get("complete") as UTSCallback).fnJS = fn;
                    fn
                }) as (result: Any) -> Unit
            } else {
                null
            });
        }
        /**
         * Installs the dispatcher. Ids 0–2 create tasks from one options object. Ids 3–11 act on
         * an existing task passed as params[0], followed by at most one callback or value.
         */
        fun registerUTSMethod() {
            // Every branch validates params.size before casting. A wrong count throws UTSError,
            // and a wrong type throws a cast exception.
            UTSBridge.registerUTSMethod("_uni-network", fun(methodId: Number, params: Array<Any?>): Any? {
                // methodId 0 is request: it builds options, a listener and the task, then hands
                // the task back to JS.
                if (numberEquals(methodId, 0)) {
                    // Creation methods count every parameter, so passing no options reports "got 0
                    // parameters".
                    if (params.size != 1) throw UTSError("request parameters length error, got " + params.size + " parameters");
                    val options = createUTSRequestOptions(params[0] as UTSJSONObject);
                    // The generic type and class name are taken for Any, so responses are handled
                    // with Any as the element type.
                    val genericType = UTSAndroid.getGenericType<Any>();
                    val genericClassName = UTSAndroid.getGenericClassName<Any>();
                    // The listener needs the options before the request starts, which is why it is
                    // created before the task exists.
                    val listener = RequestNetworkListener<Any>(options, genericType, genericClassName);
                    val task = NetworkManager.getInstance().request(options, listener);
                    // The task is only known after request returns, so the listener receives its
                    // back-reference afterwards.
                    listener.task = task;
                    // Registering the task returns a handle that JS uses as params[0] in later
                    // calls with ids 5–9.
                    return UTSBridge.registerJavaScriptClassInstance(task);
                }
                if (numberEquals(methodId, 1)) {
                    if (params.size != 1) throw UTSError("uploadFile parameters length error, got " + params.size + " parameters");
                    // methodId 1 converts the options and starts an upload. The resulting task is
                    // registered for later calls with ids 10 and 11.
                    return UTSBridge.registerJavaScriptClassInstance(uploadFile(createUTSUploadFileOptions(params[0] as UTSJSONObject)));
                }
                if (numberEquals(methodId, 2)) {
                    if (params.size != 1) throw UTSError("downloadFile parameters length error, got " + params.size + " parameters");
                    // methodId 2 starts a download. Its task is the params[0] for ids 3 and 4.
                    return UTSBridge.registerJavaScriptClassInstance(downloadFile(createUTSDownloadFileOptions(params[0] as UTSJSONObject)));
                }
                if (numberEquals(methodId, 3)) {
                    // Task methods report params.size - 1, excluding the task itself. For example,
                    // abort called with [task, x] reports "got 1 parameters".
                    if (params.size != 1) throw UTSError("DownloadTask.abort parameters length error, got " + (params.size - 1) + " parameters");
                    (params[0] as DownloadTask).abort();
                    // abort returns nothing to JS, so the dispatcher returns Unit.
                    return Unit;
                }
                if (numberEquals(methodId, 4)) {
                    // Expects exactly [task, callback]. With only [task], the error message says
                    // "got 0 parameters".
                    if (params.size != 2) throw UTSError("DownloadTask.onProgressUpdate parameters length error, got " + (params.size - 1) + " parameters");
                    (params[0] as DownloadTask).onProgressUpdate(((params[1] as UTSCallback).fnJS ?: run {
                        val fn = fun(result: OnProgressDownloadResult) {
                            (params[1] as UTSCallback).invoke(result);
                        };
                        (params[1] as UTSCallback).fnJS = fn;
                        fn
                    }) as (result: OnProgressDownloadResult) -> Unit);
                    return Unit;
                }
                if (numberEquals(methodId, 5)) {
                    // methodId 5 aborts a request task, with the same count rule as id 3.
                    if (params.size != 1) throw UTSError("RequestTask.abort parameters length error, got " + (params.size - 1) + " parameters");
                    (params[0] as RequestTask).abort();
                    return Unit;
                }
                if (numberEquals(methodId, 6)) {
                    if (params.size != 2) throw UTSError("RequestTask.onChunkReceived parameters length error, got " + (params.size - 1) + " parameters");
                    // Unlike ids 4 and 11, this returns onChunkReceived's result to JS instead of
                    // Unit.
                    return (params[0] as RequestTask).onChunkReceived(((params[1] as UTSCallback).fnJS ?: run {
                        val fn = fun(result: RequestTaskOnChunkReceivedListenerResult) {
                            (params[1] as UTSCallback).invoke(result);
                        };
                        (params[1] as UTSCallback).fnJS = fn;
                        fn
                    }) as (result: RequestTaskOnChunkReceivedListenerResult) -> Unit);
                }
                if (numberEquals(methodId, 7)) {
                    // Called with only the task, offChunkReceived receives null.
                    if (params.size == 1) {
                        (params[0] as RequestTask).offChunkReceived(null);
                        return Unit;
                    }
                    if (params.size == 2) {
                        (params[0] as RequestTask).offChunkReceived(if (params[1] != null) {
                            // A callback resolves through fnJS, so passing the same JS function
                            // used with id 6 gives back the same Kotlin function object from the
                            // cache.
                            if (params[1] is UTSCallback) {
                                ((params[1] as UTSCallback).fnJS ?: run {
                                    val fn = fun(result: RequestTaskOnChunkReceivedListenerResult) {
                                        (params[1] as UTSCallback).invoke(result);
                                    };
                                    (params[1] as UTSCallback).fnJS = fn;
                                    fn
                                }) as (result: RequestTaskOnChunkReceivedListenerResult) -> Unit
                            } else {
                                // A non-callback value is forwarded as a Number unchanged.
                                params[1] as Number
                            }
                        } else {
                            null
                        });
                        return Unit;
                    }
                    // Reached when params.size is 0 or greater than 2. For example, [task, a, b]
                    // reports "got 2 parameters".
                    throw UTSError("RequestTask.offChunkReceived parameters length error, got " + (params.size - 1) + " parameters");
                }
                if (numberEquals(methodId, 8)) {
                    if (params.size != 2) throw UTSError("RequestTask.onHeadersReceived parameters length error, got " + (params.size - 1) + " parameters");
                    // Mirrors id 6 for header events and returns onHeadersReceived's result to JS.
                    return (params[0] as RequestTask).onHeadersReceived(((params[1] as UTSCallback).fnJS ?: run {
                        val fn = fun(result: RequestTaskOnHeadersReceivedListenerResult) {
                            (params[1] as UTSCallback).invoke(result);
                        };
                        (params[1] as UTSCallback).fnJS = fn;
                        fn
                    }) as (result: RequestTaskOnHeadersReceivedListenerResult) -> Unit);
                }
                // Mirrors id 7: the task alone passes null, and a second argument may be null, a
                // callback or a Number.
                if (numberEquals(methodId, 9)) {
                    if (params.size == 1) {
                        (params[0] as RequestTask).offHeadersReceived(null);
                        return Unit;
                    }
                    if (params.size == 2) {
                        (params[0] as RequestTask).offHeadersReceived(if (params[1] != null) {
                            if (params[1] is UTSCallback) {
                                ((params[1] as UTSCallback).fnJS ?: run {
                                    val fn = fun(result: RequestTaskOnHeadersReceivedListenerResult) {
                                        (params[1] as UTSCallback).invoke(result);
                                    };
                                    (params[1] as UTSCallback).fnJS = fn;
                                    fn
                                }) as (result: RequestTaskOnHeadersReceivedListenerResult) -> Unit
                            } else {
                                // Any value that is neither null nor a UTSCallback must be a
                                // Number, or the cast throws.
                                params[1] as Number
                            }
                        } else {
                            null
                        });
                        return Unit;
                    }
                    // Any count other than 1 or 2 is rejected, reported without the task.
                    throw UTSError("RequestTask.offHeadersReceived parameters length error, got " + (params.size - 1) + " parameters");
                }
                if (numberEquals(methodId, 10)) {
                    // methodId 10 aborts an upload task, with the same count rule as ids 3 and 5.
                    if (params.size != 1) throw UTSError("UploadTask.abort parameters length error, got " + (params.size - 1) + " parameters");
                    (params[0] as UploadTask).abort();
                    return Unit;
                }
                if (numberEquals(methodId, 11)) {
                    // Expects exactly [task, callback], as id 4 does for downloads.
                    if (params.size != 2) throw UTSError("UploadTask.onProgressUpdate parameters length error, got " + (params.size - 1) + " parameters");
                    (params[0] as UploadTask).onProgressUpdate(((params[1] as UTSCallback).fnJS ?: run {
                        val fn = fun(result: OnProgressUpdateResult) {
                            (params[1] as UTSCallback).invoke(result);
                        };
                        (params[1] as UTSCallback).fnJS = fn;
                        fn
                    }) as (result: OnProgressUpdateResult) -> Unit);
                    // Returns Unit, as id 4 does, and not the listener registration's result.
                    return Unit;
                }
                // Any id outside 0–11 ends here. toString(10) writes it in decimal, so id 12
                // yields "methodId 12 not found in module _uni-network".
                throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-network");
            });
        }
    }
}

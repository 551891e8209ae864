/*
 * Exposes a file system manager and its Stats objects to script code through one numbered entry
 * point. registerUTSMethod hands every call for the module name to dispatchUTSMethod as a method
 * id plus a params array; for instance methods, params[0] is the receiver and the remaining
 * entries are the script's arguments. Callback-style methods pass one options object, which a
 * companion factory turns into a typed options value. Each success, fail or complete UTSCallback
 * becomes a Kotlin function cached in that callback's fnJS slot. Synchronous methods read their
 * arguments straight from params and return the manager's result, and Stats fields are read and
 * written through paired ids.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

// Bridge of module _uni-fileSystemManager: the companion's factory functions turn UTS JSON
// options into the typed option objects of the FileSystemManager calls, wiring each success,
// fail and complete callback along the way, and dispatchUTSMethod routes each method id to its
// FileSystemManager or Stats member.
@Suppress("UNCHECKED_CAST")
open class UniUTSMethodRegister {
    /**
     * Every member sits in the companion, so callers use the class name, as in
     * UniUTSMethodRegister.createUTSAccessOptions inside dispatchUTSMethod. The companion keeps no
     * state of its own. The only thing written is the fnJS slot of each UTSCallback passed in, and
     * that slot outlives the call that wrote it.
     */
    companion object {
        /**
         * Builds the options for dispatch id 1. path is read first and is required, so a missing
         * or null path makes the String cast throw before any fnJS slot is written. Example:
         * {path: "/a", success: cb, fail: null} gives success set to cb's wrapper, with fail and
         * complete both null.
         */
        fun createUTSAccessOptions(options: UTSJSONObject): AccessOptions {
            val path = options.get("path") as String
            // Each callback wrapper is created once and cached on the UTSCallback as fnJS.
            val success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                // When fnJS is null, a wrapper is made and stored on the UTSCallback. When it is
                // already set, for example by an earlier call that passed the same UTSCallback
                // object, that stored function is returned as is and no new wrapper is made.
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    // The wrapper looks up options.get("success") each time it runs, on the
                    // options object captured here. A later call that reuses the cached wrapper
                    // therefore still invokes through this first options object, not through the
                    // new one.
                    fnJS = fun(res: FileManagerSuccessResult) {
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                // Kotlin erases the parameter types of function types at run time, so this cast
                // only checks that the cached value is a one-argument function. Whether it takes a
                // FileManagerSuccessResult depends on which factory stored it.
                fnJS as (res: FileManagerSuccessResult) -> Unit
            }
             else null
            // A fail key that is missing, or present with a null value, leaves fail null. The
            // manager then gets no fail handler at all, rather than one that does nothing.
            val fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                var fnJS = (options.get("fail") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: IFileSystemManagerFail) {
                        (options.get("fail") as UTSCallback).invoke(res)
                    }
                    (options.get("fail") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            }
             else null
            // complete is declared to take Any, so one wrapper of this shape accepts whatever
            // result value the manager reports at completion.
            val complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                var fnJS = (options.get("complete") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: Any) {
                        (options.get("complete") as UTSCallback).invoke(res)
                    }
                    (options.get("complete") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            }
             else null
            // Named arguments tie each value to its AccessOptions parameter by name, so the order
            // written here does not have to follow the constructor's order.
            return AccessOptions(path = path, success = success, fail = fail, complete = complete)
        }
        /**
         * Options for dispatch id 3. filePath and data are required. data is only cast to Any, so
         * any non-null value passes here and its form is left for appendFile to check, while a
         * null or missing data throws.
         */
        fun createUTSAppendFileOptions(options: UTSJSONObject): AppendFileOptions {
            val filePath = options.get("filePath") as String
            // The nullable cast lets encoding be missing or null. Either case reaches
            // AppendFileOptions as null.
            val encoding = options.get("encoding") as String?
            val data = options.get("data") as Any
            // The success wrapper for appendFile takes the same FileManagerSuccessResult as
            // access. So a UTSCallback first wrapped by either factory works in the other without
            // a new wrapper.
            val success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: FileManagerSuccessResult) {
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: FileManagerSuccessResult) -> Unit
            }
             else null
            val fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                var fnJS = (options.get("fail") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: IFileSystemManagerFail) {
                        (options.get("fail") as UTSCallback).invoke(res)
                    }
                    (options.get("fail") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            }
             else null
            val complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                var fnJS = (options.get("complete") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: Any) {
                        (options.get("complete") as UTSCallback).invoke(res)
                    }
                    (options.get("complete") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            }
             else null
            // All six values are passed by name, so the three data fields may be read in any order
            // above.
            return AppendFileOptions(filePath = filePath, encoding = encoding, data = data, success = success, fail = fail, complete = complete)
        }
        /**
         * Options for async close at dispatch id 5. The only data field is fd, and the three
         * callbacks follow the same present-and-non-null test as the other factories.
         */
        fun createUTSCloseOptions(options: UTSJSONObject): CloseOptions {
            // fd is cast to String, so the descriptor must reach this bridge in string form. A
            // numeric fd makes the cast throw before the callbacks are read.
            val fd = options.get("fd") as String
            val success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: FileManagerSuccessResult) {
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: FileManagerSuccessResult) -> Unit
            }
             else null
            val fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                var fnJS = (options.get("fail") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: IFileSystemManagerFail) {
                        (options.get("fail") as UTSCallback).invoke(res)
                    }
                    (options.get("fail") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            }
             else null
            val complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                var fnJS = (options.get("complete") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: Any) {
                        (options.get("complete") as UTSCallback).invoke(res)
                    }
                    (options.get("complete") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            }
             else null
            // Named arguments again, so CloseOptions' parameter order has no bearing on this call.
            return CloseOptions(fd = fd, success = success, fail = fail, complete = complete)
        }
        /**
         * Options for closeSync at dispatch id 6. Only fd is read, so any success, fail or
         * complete keys in the object are ignored and their fnJS slots stay untouched.
         */
        fun createUTSCloseSyncOptions(options: UTSJSONObject): CloseSyncOptions {
            val fd = options.get("fd") as String
            return CloseSyncOptions(fd = fd)
        }
        /**
         * Options for copyFile at dispatch id 7. Both paths are required strings.
         */
        fun createUTSCopyFileOptions(options: UTSJSONObject): CopyFileOptions {
            // The two paths are cast before any callback is handled. A bad srcPath or destPath
            // therefore throws before any fnJS slot is written.
            val srcPath = options.get("srcPath") as String
            val destPath = options.get("destPath") as String
            val success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: FileManagerSuccessResult) {
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: FileManagerSuccessResult) -> Unit
            }
             else null
            val fail = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                var fnJS = (options.get("fail") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: IFileSystemManagerFail) {
                        (options.get("fail") as UTSCallback).invoke(res)
                    }
                    (options.get("fail") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            }
             else null
            val complete = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                var fnJS = (options.get("complete") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: Any) {
                        (options.get("complete") as UTSCallback).invoke(res)
                    }
                    (options.get("complete") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            }
             else null
            // Passed by name, so srcPath and destPath cannot be swapped by a change in
            // CopyFileOptions' parameter order.
            return CopyFileOptions(srcPath = srcPath, destPath = destPath, success = success, fail = fail, complete = complete)
        }

        /**
         * Turns one element of readZipEntry's entries array into an EntryItem. path is required
         * and encoding may be absent, giving null. Unlike the option factories, it passes both by
         * position as (path, encoding). In this file it is called only from
         * createUTSReadZipEntryOptions, once per array element.
         */
        fun createUTSEntryItem(options: UTSJSONObject): EntryItem {
            val path = options["path"] as String
            val encoding = options["encoding"] as String?
            return EntryItem(path, encoding)
        }

        /**
         * Options for fstat at dispatch id 9. These wrappers are lambdas ending in Unit instead of
         * anonymous functions, which gives the same effect: a one-argument function that forwards
         * the result to invoke.
         */
        fun createUTSFStatOptions(options: UTSJSONObject): FStatOptions {
            val fd = options["fd"] as String
            // success here takes an FStatSuccessResult, not the FileManagerSuccessResult used by
            // most other factories. The cast at the end of the block checks only the function
            // shape, not this parameter type.
            var successCallback: ((res: FStatSuccessResult) -> Unit)? = if (options.hasOwnProperty("success") && options["success"] != null) {
                var fnJS = (options["success"] as UTSCallback).fnJS
                if (fnJS == null) {
                    // Wrap the JS callback once and cache the wrapper on it
                    fnJS = { res: FStatSuccessResult ->
                        (options["success"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["success"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: FStatSuccessResult) -> Unit
            } else {
                null
            }
            // fail uses the same IFileSystemManagerFail type as every other factory in this
            // companion. So a fail callback cached by one factory has the right parameter type for
            // all of them.
            var failCallback: ((res: IFileSystemManagerFail) -> Unit)? = if (options.hasOwnProperty("fail") && options["fail"] != null) {
                var fnJS = (options["fail"] as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = { res: IFileSystemManagerFail ->
                        (options["fail"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["fail"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            } else {
                null
            }
            // The variable is declared with a nullable function type. The else branch's null and
            // the cast result therefore both fit without further conversion.
            var completeCallback: ((res: Any) -> Unit)? = if (options.hasOwnProperty("complete") && options["complete"] != null) {
                var fnJS = (options["complete"] as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = { res: Any ->
                        (options["complete"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["complete"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            } else {
                null
            }
            // Passed by position: fd, success, fail, complete. FStatOptions' parameters must stay
            // in this order, or the callbacks land in the wrong fields.
            return FStatOptions(fd, successCallback, failCallback, completeCallback)
        }

        /**
         * Options for fstatSync at dispatch id 10, whose result the dispatcher wraps with
         * registerJavaScriptClassInstance before returning it. Only fd is read.
         */
        fun createUTSFStatSyncOptions(options: UTSJSONObject): FStatSyncOptions {
            val fd = options["fd"] as String
            return FStatSyncOptions(fd)
        }

        /**
         * Options for ftruncate at dispatch id 11. fd and length are required, and both are read
         * before the callbacks.
         */
        fun createUTSFTruncateFileOptions(options: UTSJSONObject): FTruncateFileOptions {
            val fd = options["fd"] as String
            // length is kept as a Number, so an Int 0 or a Double 1024.0 both pass unchanged. Only
            // a missing, null or non-numeric value throws here.
            val length = options["length"] as Number
            var successCallback: ((res: FileManagerSuccessResult) -> Unit)? = if (options.hasOwnProperty("success") && options["success"] != null) {
                var fnJS = (options["success"] as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = { res: FileManagerSuccessResult ->
                        (options["success"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["success"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: FileManagerSuccessResult) -> Unit
            } else {
                null
            }
            var failCallback: ((res: IFileSystemManagerFail) -> Unit)? = if (options.hasOwnProperty("fail") && options["fail"] != null) {
                var fnJS = (options["fail"] as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = { res: IFileSystemManagerFail ->
                        (options["fail"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["fail"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            } else {
                null
            }
            var completeCallback: ((res: Any) -> Unit)? = if (options.hasOwnProperty("complete") && options["complete"] != null) {
                var fnJS = (options["complete"] as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = { res: Any ->
                        (options["complete"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["complete"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            } else {
                null
            }
            // Passed by position, in the order fd, length, success, fail, complete.
            return FTruncateFileOptions(fd, length, successCallback, failCallback, completeCallback)
        }

        /**
         * Options for ftruncateSync at dispatch id 12. The same two required fields as the async
         * form, with no callbacks.
         */
        fun createUTSFTruncateFileSyncOptions(options: UTSJSONObject): FTruncateFileSyncOptions {
            val fd = options["fd"] as String
            val length = options["length"] as Number
            return FTruncateFileSyncOptions(fd, length)
        }

        /**
         * Options for getFileInfo at dispatch id 13. filePath is required, and its success wrapper
         * takes a GetFileInfoSuccessResult.
         */
        fun createUTSGetFileInfoOptions(options: UTSJSONObject): GetFileInfoOptions {
            val filePath = options["filePath"] as String
            // digestAlgorithm may be missing or null and then reaches GetFileInfoOptions as null.
            // What a null algorithm means is left to getFileInfo.
            val digestAlgorithm = options["digestAlgorithm"] as String?
            var successCallback: ((res: GetFileInfoSuccessResult) -> Unit)? = if (options.hasOwnProperty("success") && options["success"] != null) {
                var fnJS = (options["success"] as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = { res: GetFileInfoSuccessResult ->
                        (options["success"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["success"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: GetFileInfoSuccessResult) -> Unit
            } else {
                null
            }
            var failCallback: ((res: IFileSystemManagerFail) -> Unit)? = if (options.hasOwnProperty("fail") && options["fail"] != null) {
                var fnJS = (options["fail"] as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = { res: IFileSystemManagerFail ->
                        (options["fail"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["fail"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            } else {
                null
            }
            var completeCallback: ((res: Any) -> Unit)? = if (options.hasOwnProperty("complete") && options["complete"] != null) {
                var fnJS = (options["complete"] as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = { res: Any ->
                        (options["complete"] as UTSCallback).invoke(res)
                        Unit
                    }
                    (options["complete"] as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            } else {
                null
            }
            // Passed by position, in the order filePath, digestAlgorithm, success, fail, complete.
            return GetFileInfoOptions(filePath, digestAlgorithm, successCallback, failCallback, completeCallback)
        }

        /**
         * Options for getSavedFileList at dispatch id 14. The object carries only callbacks, so an
         * empty options object yields three null handlers.
         */
        fun createUTSGetSavedFileListOptions(options: UTSJSONObject): GetSavedFileListOptions {
            // Starts null. If the success key is missing or null, the block is skipped and null is
            // passed on.
            var successFn: Function1<GetSavedFileListResult, Unit>? = null
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                // The cast to a nullable Function1 lets a null fnJS pass the cast. The null check
                // below then decides whether a wrapper still has to be made.
                successFn = (options.get("success") as UTSCallback).fnJS as Function1<GetSavedFileListResult, Unit>?
                if (successFn == null) {
                    successFn = fun(res: GetSavedFileListResult){
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = successFn
                }
            }
            // fail follows the same steps as success: read the cache, build and store a wrapper
            // only when it is empty.
            var failFn: Function1<IFileSystemManagerFail, Unit>? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                failFn = (options.get("fail") as UTSCallback).fnJS as Function1<IFileSystemManagerFail, Unit>?
                if (failFn == null) {
                    failFn = fun(res: IFileSystemManagerFail){
                        (options.get("fail") as UTSCallback).invoke(res)
                    }
                    (options.get("fail") as UTSCallback).fnJS = failFn
                }
            }
            // complete takes Any, matching the complete type used by most factories in this
            // companion.
            var completeFn: Function1<Any, Unit>? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                completeFn = (options.get("complete") as UTSCallback).fnJS as Function1<Any, Unit>?
                if (completeFn == null) {
                    completeFn = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(res)
                    }
                    (options.get("complete") as UTSCallback).fnJS = completeFn
                }
            }
            // The three callbacks are passed by position as success, fail, complete.
            return GetSavedFileListOptions(
                successFn, 
                failFn, 
                completeFn
            )
        }

        /**
         * Options for mkdir at dispatch id 15. dirPath and recursive are both required.
         */
        fun createUTSMkDirOptions(options: UTSJSONObject): MkDirOptions {
            val dirPath = options.get("dirPath") as String
            // recursive is cast to a non-null Boolean, so a script that leaves it out throws here
            // instead of getting a default. mkdirSync at id 16 takes the same flag from params[2].
            val recursive = options.get("recursive") as Boolean
            // The callback steps below match those of getSavedFileList, with success typed as
            // FileManagerSuccessResult.
            var successFn: Function1<FileManagerSuccessResult, Unit>? = null
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                successFn = (options.get("success") as UTSCallback).fnJS as Function1<FileManagerSuccessResult, Unit>?
                if (successFn == null) {
                    successFn = fun(res: FileManagerSuccessResult){
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = successFn
                }
            }
            var failFn: Function1<IFileSystemManagerFail, Unit>? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                failFn = (options.get("fail") as UTSCallback).fnJS as Function1<IFileSystemManagerFail, Unit>?
                if (failFn == null) {
                    failFn = fun(res: IFileSystemManagerFail){
                        (options.get("fail") as UTSCallback).invoke(res)
                    }
                    (options.get("fail") as UTSCallback).fnJS = failFn
                }
            }
            var completeFn: Function1<Any, Unit>? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                completeFn = (options.get("complete") as UTSCallback).fnJS as Function1<Any, Unit>?
                if (completeFn == null) {
                    completeFn = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(res)
                    }
                    (options.get("complete") as UTSCallback).fnJS = completeFn
                }
            }
            // Passed by position, in the order dirPath, recursive, success, fail, complete.
            return MkDirOptions(
                dirPath, 
                recursive, 
                successFn, 
                failFn, 
                completeFn
            )
        }

        /**
         * Options for open at dispatch id 17. The success wrapper takes an OpenFileSuccessResult.
         */
        fun createUTSOpenFileOptions(options: UTSJSONObject): OpenFileOptions {
            val filePath = options.get("filePath") as String
            // flag is a required string that is passed through without checks. Which flags are
            // accepted is decided by the manager's open.
            val flag = options.get("flag") as String
            var successFn: Function1<OpenFileSuccessResult, Unit>? = null
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                successFn = (options.get("success") as UTSCallback).fnJS as Function1<OpenFileSuccessResult, Unit>?
                if (successFn == null) {
                    successFn = fun(res: OpenFileSuccessResult){
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = successFn
                }
            }
            var failFn: Function1<IFileSystemManagerFail, Unit>? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                failFn = (options.get("fail") as UTSCallback).fnJS as Function1<IFileSystemManagerFail, Unit>?
                if (failFn == null) {
                    failFn = fun(res: IFileSystemManagerFail){
                        (options.get("fail") as UTSCallback).invoke(res)
                    }
                    (options.get("fail") as UTSCallback).fnJS = failFn
                }
            }
            var completeFn: Function1<Any, Unit>? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                completeFn = (options.get("complete") as UTSCallback).fnJS as Function1<Any, Unit>?
                if (completeFn == null) {
                    completeFn = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(res)
                    }
                    (options.get("complete") as UTSCallback).fnJS = completeFn
                }
            }
            // Passed by position, in the order filePath, flag, success, fail, complete.
            return OpenFileOptions(
                filePath, 
                flag, 
                successFn, 
                failFn, 
                completeFn
            )
        }

        /**
         * Options for openSync at dispatch id 18. filePath and flag are read in argument order,
         * and either one missing throws before OpenFileSyncOptions is built.
         */
        fun createUTSOpenFileSyncOptions(options: UTSJSONObject): OpenFileSyncOptions {
            return OpenFileSyncOptions(
                options.get("filePath") as String, 
                options.get("flag") as String
            )
        }

        /**
         * Options for readCompressedFile at dispatch id 31. Both data fields are required strings.
         */
        fun createUTSReadCompressedFileOptions(options: UTSJSONObject): ReadCompressedFileOptions {
            val filePath = options.get("filePath") as String
            // compressionAlgorithm must be given, unlike getFileInfo's optional digestAlgorithm.
            // No default is filled in here.
            val compressionAlgorithm = options.get("compressionAlgorithm") as String
            var successFn: Function1<ReadCompressedFileResult, Unit>? = null
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                successFn = (options.get("success") as UTSCallback).fnJS as Function1<ReadCompressedFileResult, Unit>?
                if (successFn == null) {
                    successFn = fun(res: ReadCompressedFileResult){
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = successFn
                }
            }
            var failFn: Function1<IFileSystemManagerFail, Unit>? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                failFn = (options.get("fail") as UTSCallback).fnJS as Function1<IFileSystemManagerFail, Unit>?
                if (failFn == null) {
                    failFn = fun(res: IFileSystemManagerFail){
                        (options.get("fail") as UTSCallback).invoke(res)
                    }
                    (options.get("fail") as UTSCallback).fnJS = failFn
                }
            }
            var completeFn: Function1<Any, Unit>? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                completeFn = (options.get("complete") as UTSCallback).fnJS as Function1<Any, Unit>?
                if (completeFn == null) {
                    completeFn = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(res)
                    }
                    (options.get("complete") as UTSCallback).fnJS = completeFn
                }
            }
            // Passed by position, in the order filePath, compressionAlgorithm, success, fail,
            // complete.
            return ReadCompressedFileOptions(
                filePath, 
                compressionAlgorithm, 
                successFn, 
                failFn, 
                completeFn
            )
        }

        // The companion object builds the read-related option objects (read directory, read file,
        // read and read-sync options) from a UTS JSON object and wires each callback to its UTS callback.

		fun createUTSReadDirOptions(options: UTSJSONObject): ReadDirOptions
		{
			// Options for readdir at dispatch id 23. dirPath is the only data field and is
			// required.
			val dirPath = options.get("dirPath") as String
			var successFn: ((res: ReadDirSuccessResult) -> Unit)? = if (options.hasOwnProperty("success") && options.get("success") != null) {
			// getFnJS returns whatever wrapper was stored on this UTSCallback before, or null.
			// Only a null leads to a new wrapper below.
			var fnJS = (options.get("success") as UTSCallback).getFnJS();
			// Cache the wrapper on the callback so the same function is reused on later calls
			if (fnJS == null) {
			fnJS = fun(res: ReadDirSuccessResult) {
			(options.get("success") as UTSCallback).invoke(res);
			}
			(options.get("success") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (res: ReadDirSuccessResult) -> Unit
			} else {
			null
			};
			// fail is handled like success: reuse the stored function if there is one, otherwise
			// make one and store it through setFnJS.
			var failFn: ((res: IFileSystemManagerFail) -> Unit)? = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
			var fnJS = (options.get("fail") as UTSCallback).getFnJS();
			if (fnJS == null) {
			fnJS = fun(res: IFileSystemManagerFail) {
			(options.get("fail") as UTSCallback).invoke(res);
			}
			(options.get("fail") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (res: IFileSystemManagerFail) -> Unit
			} else {
			null
			};
			// complete accepts any result value, and a missing or null complete key gives null.
			var completeFn: ((res: Any) -> Unit)? = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
			var fnJS = (options.get("complete") as UTSCallback).getFnJS();
			if (fnJS == null) {
			fnJS = fun(res: Any) {
			(options.get("complete") as UTSCallback).invoke(res);
			}
			(options.get("complete") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (res: Any) -> Unit
			} else {
			null
			};
			// Passed by position, in the order dirPath, success, fail, complete.
			return ReadDirOptions(dirPath, successFn, failFn, completeFn)
		}

		/**
		 * Options for readFile at dispatch id 19. The success wrapper takes a
		 * ReadFileSuccessResult.
		 */
		fun createUTSReadFileOptions(options: UTSJSONObject): ReadFileOptions
		{
			// encoding is optional and read before filePath. It may be missing or null and then
			// reaches ReadFileOptions as null.
			val encoding = options.get("encoding") as String?
			val filePath = options.get("filePath") as String
			var successFn: ((res: ReadFileSuccessResult) -> Unit)? = if (options.hasOwnProperty("success") && options.get("success") != null) {
			var fnJS = (options.get("success") as UTSCallback).getFnJS();
			if (fnJS == null) {
			fnJS = fun(res: ReadFileSuccessResult) {
			(options.get("success") as UTSCallback).invoke(res);
			}
			(options.get("success") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (res: ReadFileSuccessResult) -> Unit
			} else {
			null
			};
			var failFn: ((res: IFileSystemManagerFail) -> Unit)? = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
			var fnJS = (options.get("fail") as UTSCallback).getFnJS();
			if (fnJS == null) {
			fnJS = fun(res: IFileSystemManagerFail) {
			(options.get("fail") as UTSCallback).invoke(res);
			}
			(options.get("fail") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (res: IFileSystemManagerFail) -> Unit
			} else {
			null
			};
			var completeFn: ((res: Any) -> Unit)? = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
			var fnJS = (options.get("complete") as UTSCallback).getFnJS();
			if (fnJS == null) {
			fnJS = fun(res: Any) {
			(options.get("complete") as UTSCallback).invoke(res);
			}
			(options.get("complete") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (res: Any) -> Unit
			} else {
			null
			};
			// Passed by position with encoding first and filePath second. ReadFileOptions must
			// take them in that order, or the two strings would be swapped.
			return ReadFileOptions(encoding, filePath, successFn, failFn, completeFn)
		}

		/**
		 * Options for read at dispatch id 21. arrayBuffer and fd are required, while length,
		 * offset and position may each be missing and become null.
		 */
		fun createUTSReadOption(options: UTSJSONObject): ReadOption
		{
			// The buffer must already be an ArrayBuffer object; any other value fails this cast
			// before fd is read.
			val arrayBuffer = options.get("arrayBuffer") as ArrayBuffer
			val fd = options.get("fd") as String
			// These three are nullable Numbers, so {length: 8} with no offset or position gives
			// length 8 and nulls for the other two.
			val length = options.get("length") as Number?
			val offset = options.get("offset") as Number?
			val position = options.get("position") as Number?
			var completeFn: ((res: Any) -> Unit)? = if (options.hasOwnProperty("complete") && options.get("complete") != null) {
			var fnJS = (options.get("complete") as UTSCallback).getFnJS();
			if (fnJS == null) {
			fnJS = fun(res: Any) {
			(options.get("complete") as UTSCallback).invoke(res);
			}
			(options.get("complete") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (res: Any) -> Unit
			} else {
			null
			};
			var failFn: ((res: IFileSystemManagerFail) -> Unit)? = if (options.hasOwnProperty("fail") && options.get("fail") != null) {
			var fnJS = (options.get("fail") as UTSCallback).getFnJS();
			if (fnJS == null) {
			fnJS = fun(res: IFileSystemManagerFail) {
			(options.get("fail") as UTSCallback).invoke(res);
			}
			(options.get("fail") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (res: IFileSystemManagerFail) -> Unit
			} else {
			null
			};
			// Callbacks are built in the order complete, fail, success, and success takes a
			// ReadSuccessCallbackResult.
			var successFn: ((result: ReadSuccessCallbackResult) -> Unit)? = if (options.hasOwnProperty("success") && options.get("success") != null) {
			var fnJS = (options.get("success") as UTSCallback).getFnJS();
			if (fnJS == null) {
			fnJS = fun(result: ReadSuccessCallbackResult) {
			(options.get("success") as UTSCallback).invoke(result);
			}
			(options.get("success") as UTSCallback).setFnJS(fnJS)
			}
			fnJS as (result: ReadSuccessCallbackResult) -> Unit
			} else {
			null
			};
			// Passed by position with the callbacks in the order complete, fail, success, the
			// reverse of most factories. ReadOption's parameters must follow this order.
			return ReadOption(arrayBuffer, fd, length, offset, position, completeFn, failFn, successFn)
		}

		/**
		 * Options for readSync at dispatch id 22, whose return value the dispatcher passes back
		 * unchanged. It has the same data fields as ReadOption and no callbacks.
		 */
		fun createUTSReadSyncOption(options: UTSJSONObject): ReadSyncOption
		{
			// As with read, a non-ArrayBuffer value throws here, and length, offset and position
			// default to null when missing.
			val arrayBuffer = options.get("arrayBuffer") as ArrayBuffer
			val fd = options.get("fd") as String
			val length = options.get("length") as Number?
			val offset = options.get("offset") as Number?
			val position = options.get("position") as Number?
			return ReadSyncOption(arrayBuffer, fd, length, offset, position)
		}

        // Builds the option objects for the zip-entry read, remove-saved-file, rename and
        // remove-directory methods, wiring their success, fail and complete callbacks.
        // A callback that already carries a native function keeps it; otherwise one is created and stored.
        fun createUTSReadZipEntryOptions(options: UTSJSONObject): ReadZipEntryOptions {
            // Options for readZipEntry at dispatch id 25. filePath is required and encoding is
            // optional. entries is optional: when present, each element goes through
            // createUTSEntryItem, so [{path: "a.txt"}, {path: "b.txt", encoding: "utf-8"}] becomes
            // two EntryItem values. When entries is missing or null, the list is null rather than
            // empty, and any element without a string path throws.
            val _filePath = options.get("filePath") as String
            val _encoding = options.get("encoding") as String?
            val _entries = if (options.hasOwnProperty("entries") && options["entries"] != null) UTSArray.from(options["entries"] as UTSArray<UTSJSONObject>, { item, _, ->
                return@from createUTSEntryItem(item)
            }) else null
            // Here the wrapper is written straight into fnJS and then read back. So _success ends
            // up as the stored function whether it was made now or by an earlier call.
            var _success: ((EntriesResult) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                // The wrapper is stored only when the slot is empty, so a function cached by
                // another factory for this UTSCallback is kept as is.
                if ((options["success"] as UTSCallback).fnJS == null) {
                    (options["success"] as UTSCallback).fnJS = fun(res: EntriesResult) {
                        (options["success"] as UTSCallback).invoke(res)
                    }
                }
                // The cast checks only that the stored value is a one-argument function, because
                // the parameter type is erased at run time.
                _success = (options["success"] as UTSCallback).fnJS as (EntriesResult) -> Unit
            }
            var _fail: ((IFileSystemManagerFail) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                if ((options["fail"] as UTSCallback).fnJS == null) {
                    (options["fail"] as UTSCallback).fnJS = fun(res: IFileSystemManagerFail) {
                        (options["fail"] as UTSCallback).invoke(res)
                    }
                }
                _fail = (options["fail"] as UTSCallback).fnJS as (IFileSystemManagerFail) -> Unit
            }
            // complete is typed (Any?) -> Unit here, so it accepts a null result. Most other
            // factories use (Any) -> Unit.
            var _complete: ((Any?) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                if ((options["complete"] as UTSCallback).fnJS == null) {
                    (options["complete"] as UTSCallback).fnJS = fun(res: Any?) {
                        (options["complete"] as UTSCallback).invoke(res)
                    }
                }
                _complete = (options["complete"] as UTSCallback).fnJS as (Any?) -> Unit
            }
            // Named arguments, so entries may be null without any effect on the other fields.
            return ReadZipEntryOptions(filePath = _filePath, encoding = _encoding, entries = _entries, success = _success, fail = _fail, complete = _complete)
        }

        /**
         * Options for removeSavedFile at dispatch id 30. filePath is required, and the callbacks
         * are cached in the same write-then-read way as readZipEntry.
         */
        fun createUTSRemoveSavedFileOptions(options: UTSJSONObject): RemoveSavedFileOptions {
            val _filePath = options.get("filePath") as String
            // Starts null and stays null unless a non-null success key is present.
            var _success: ((FileManagerSuccessResult) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                if ((options["success"] as UTSCallback).fnJS == null) {
                    (options["success"] as UTSCallback).fnJS = fun(res: FileManagerSuccessResult) {
                        (options["success"] as UTSCallback).invoke(res)
                    }
                }
                _success = (options["success"] as UTSCallback).fnJS as (FileManagerSuccessResult) -> Unit
            }
            var _fail: ((IFileSystemManagerFail) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                if ((options["fail"] as UTSCallback).fnJS == null) {
                    (options["fail"] as UTSCallback).fnJS = fun(res: IFileSystemManagerFail) {
                        (options["fail"] as UTSCallback).invoke(res)
                    }
                }
                _fail = (options["fail"] as UTSCallback).fnJS as (IFileSystemManagerFail) -> Unit
            }
            var _complete: ((Any?) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                if ((options["complete"] as UTSCallback).fnJS == null) {
                    (options["complete"] as UTSCallback).fnJS = fun(res: Any?) {
                        (options["complete"] as UTSCallback).invoke(res)
                    }
                }
                _complete = (options["complete"] as UTSCallback).fnJS as (Any?) -> Unit
            }
            // Passed by name, so RemoveSavedFileOptions' parameter order does not matter here.
            return RemoveSavedFileOptions(filePath = _filePath, success = _success, fail = _fail, complete = _complete)
        }

        /**
         * Options for rename at dispatch id 28. Both paths are required strings, read before any
         * callback.
         */
        fun createUTSRenameOptions(options: UTSJSONObject): RenameOptions {
            // oldPath is read before newPath. A missing oldPath therefore throws first, and
            // newPath is never looked at.
            val _oldPath = options.get("oldPath") as String
            val _newPath = options.get("newPath") as String
            var _success: ((FileManagerSuccessResult) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                if ((options["success"] as UTSCallback).fnJS == null) {
                    (options["success"] as UTSCallback).fnJS = fun(res: FileManagerSuccessResult) {
                        (options["success"] as UTSCallback).invoke(res)
                    }
                }
                _success = (options["success"] as UTSCallback).fnJS as (FileManagerSuccessResult) -> Unit
            }
            var _fail: ((IFileSystemManagerFail) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                if ((options["fail"] as UTSCallback).fnJS == null) {
                    (options["fail"] as UTSCallback).fnJS = fun(res: IFileSystemManagerFail) {
                        (options["fail"] as UTSCallback).invoke(res)
                    }
                }
                _fail = (options["fail"] as UTSCallback).fnJS as (IFileSystemManagerFail) -> Unit
            }
            var _complete: ((Any?) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                if ((options["complete"] as UTSCallback).fnJS == null) {
                    (options["complete"] as UTSCallback).fnJS = fun(res: Any?) {
                        (options["complete"] as UTSCallback).invoke(res)
                    }
                }
                _complete = (options["complete"] as UTSCallback).fnJS as (Any?) -> Unit
            }
            // Named arguments keep oldPath and newPath from being swapped if RenameOptions
            // reorders its parameters.
            return RenameOptions(oldPath = _oldPath, newPath = _newPath, success = _success, fail = _fail, complete = _complete)
        }

        /**
         * Options for rmdir at dispatch id 26. It has the same required pair as mkdir: a directory
         * path and a non-null recursive flag.
         */
        fun createUTSRmDirOptions(options: UTSJSONObject): RmDirOptions {
            val _dirPath = options.get("dirPath") as String
            // A missing recursive key throws here. rmdirSync at id 27 takes the flag from
            // params[2] instead.
            val _recursive = options.get("recursive") as Boolean
            var _success: ((FileManagerSuccessResult) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                if ((options["success"] as UTSCallback).fnJS == null) {
                    (options["success"] as UTSCallback).fnJS = fun(res: FileManagerSuccessResult) {
                        (options["success"] as UTSCallback).invoke(res)
                    }
                }
                _success = (options["success"] as UTSCallback).fnJS as (FileManagerSuccessResult) -> Unit
            }
            var _fail: ((IFileSystemManagerFail) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                if ((options["fail"] as UTSCallback).fnJS == null) {
                    (options["fail"] as UTSCallback).fnJS = fun(res: IFileSystemManagerFail) {
                        (options["fail"] as UTSCallback).invoke(res)
                    }
                }
                _fail = (options["fail"] as UTSCallback).fnJS as (IFileSystemManagerFail) -> Unit
            }
            var _complete: ((Any?) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                if ((options["complete"] as UTSCallback).fnJS == null) {
                    (options["complete"] as UTSCallback).fnJS = fun(res: Any?) {
                        (options["complete"] as UTSCallback).invoke(res)
                    }
                }
                _complete = (options["complete"] as UTSCallback).fnJS as (Any?) -> Unit
            }
            // Passed by name, in the order dirPath, recursive, success, fail, complete.
            return RmDirOptions(dirPath = _dirPath, recursive = _recursive, success = _success, fail = _fail, complete = _complete)
        }

        // Builds the option objects for the saveFile, stat, truncate and unlink file operations from UTS JSON
        // options, wrapping each callback once and caching the wrapper in its fnJS field.
        fun createUTSSaveFileOptions(options: UTSJSONObject): SaveFileOptions {
            // Options for saveFile at dispatch id 33, built in one expression by position:
            // tempFilePath is required and filePath is optional, then success, fail and complete.
            // Reading a key with [] and with get calls the same get function, so both spellings
            // see the same value.
            return SaveFileOptions(options["tempFilePath"] as String, options["filePath"] as String?, if (options.hasOwnProperty("success") && options["success"] != null) {
                // The success wrapper takes a SaveFileSuccessResult, so it differs in type from
                // the FileManagerSuccessResult wrappers used by unlink and truncate.
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: SaveFileSuccessResult){
                        (options["success"] as UTSCallback).invoke(res)
                    };
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: SaveFileSuccessResult) -> Unit
            } else {
                // A missing or null success passes null in the third position, and fail and
                // complete are still evaluated after it.
                null
            }, if (options.hasOwnProperty("fail") && options["fail"] != null) {
                var fnJS = (options.get("fail") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: IFileSystemManagerFail){
                        (options["fail"] as UTSCallback).invoke(res)
                    };
                    (options.get("fail") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("complete") && options["complete"] != null) {
                var fnJS = (options.get("complete") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: Any){
                        (options["complete"] as UTSCallback).invoke(res)
                    };
                    (options.get("complete") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            } else {
                null
            })
        }

        fun createUTSStatOptions(options: UTSJSONObject): StatOptions {
            // Options for stat at dispatch id 35. path and recursive are both required, and a
            // missing recursive throws. statSync at id 36 takes the same pair from params, and the
            // success wrapper here takes a StatSuccessResult.
            return StatOptions(options["path"] as String, options["recursive"] as Boolean, if (options.hasOwnProperty("success") && options["success"] != null) {
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: StatSuccessResult){
                        (options["success"] as UTSCallback).invoke(res)
                    };
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: StatSuccessResult) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("fail") && options["fail"] != null) {
                var fnJS = (options.get("fail") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: IFileSystemManagerFail){
                        (options["fail"] as UTSCallback).invoke(res)
                    };
                    (options.get("fail") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("complete") && options["complete"] != null) {
                var fnJS = (options.get("complete") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: Any){
                        (options["complete"] as UTSCallback).invoke(res)
                    };
                    (options.get("complete") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            } else {
                null
            })
        }

        fun createUTSTruncateFileOptions(options: UTSJSONObject): TruncateFileOptions {
            // Options for truncate at dispatch id 37. length is a required Number here, while
            // truncateSync at id 38 lets the script leave it out and then passes null.
            return TruncateFileOptions(options["filePath"] as String, options["length"] as Number, if (options.hasOwnProperty("success") && options["success"] != null) {
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: FileManagerSuccessResult){
                        (options["success"] as UTSCallback).invoke(res)
                    };
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: FileManagerSuccessResult) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("fail") && options["fail"] != null) {
                var fnJS = (options.get("fail") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: IFileSystemManagerFail){
                        (options["fail"] as UTSCallback).invoke(res)
                    };
                    (options.get("fail") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("complete") && options["complete"] != null) {
                var fnJS = (options.get("complete") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: Any){
                        (options["complete"] as UTSCallback).invoke(res)
                    };
                    (options.get("complete") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            } else {
                null
            })
        }

        fun createUTSUnLinkOptions(options: UTSJSONObject): UnLinkOptions {
            // Options for unlink at dispatch id 39. filePath is the only data field, and the
            // callbacks follow the usual cached-wrapper steps, passed by position after it.
            return UnLinkOptions(options["filePath"] as String, if (options.hasOwnProperty("success") && options["success"] != null) {
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: FileManagerSuccessResult){
                        (options["success"] as UTSCallback).invoke(res)
                    };
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: FileManagerSuccessResult) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("fail") && options["fail"] != null) {
                var fnJS = (options.get("fail") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: IFileSystemManagerFail){
                        (options["fail"] as UTSCallback).invoke(res)
                    };
                    (options.get("fail") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: IFileSystemManagerFail) -> Unit
            } else {
                null
            }, if (options.hasOwnProperty("complete") && options["complete"] != null) {
                var fnJS = (options.get("complete") as UTSCallback).fnJS
                if (fnJS == null) {
                    fnJS = fun(res: Any){
                        (options["complete"] as UTSCallback).invoke(res)
                    };
                    (options.get("complete") as UTSCallback).fnJS = fnJS
                }
                fnJS as (res: Any) -> Unit
            } else {
                null
            })
        }


		/**
		 * Invokes the script's success callback directly with res, with no fnJS caching. The
		 * success entry must be present and non-null, or the cast throws before invoke.
		 */
		internal fun createUTSUnLinkOptionsSuccess (options: UTSJSONObject, res: FileManagerSuccessResult) {
			val onSuccess = options["success"] as UTSCallback
			onSuccess.invoke(res)
		}
		/**
		 * Fail counterpart of the helper above. It requires a non-null fail entry and forwards res
		 * unchanged.
		 */
		internal fun createUTSUnLinkOptionsFail (options: UTSJSONObject, res: IFileSystemManagerFail) {
			val onFail = options["fail"] as UTSCallback
			onFail.invoke(res)
		}
		/**
		 * Complete counterpart. It accepts any result value and forwards it unchanged to the
		 * complete callback.
		 */
		internal fun createUTSUnLinkOptionsComplete (options: UTSJSONObject, res: Any) {
			val onComplete = options["complete"] as UTSCallback
			onComplete.invoke(res)
		}
		/**
		 * Options for unzip at dispatch id 41. zipFilePath and targetPath are both required
		 * strings, passed by name together with the three callbacks.
		 */
		fun createUTSUnzipFileOptions (options: UTSJSONObject) : UnzipFileOptions {
			// Each callback's Kotlin wrapper is created once and cached on the UTSCallback via fnJS.
			return UnzipFileOptions(zipFilePath = options["zipFilePath"] as String, targetPath = options["targetPath"] as String, success = if (options.hasOwnProperty("success") && options["success"] != null) {
				// The usual cache check: reuse a stored wrapper, or build one that forwards to
				// invoke and store it.
				var fnJS = (options["success"] as UTSCallback).fnJS
				if (fnJS == null) {
					fnJS = fun(res: FileManagerSuccessResult){
						(options["success"] as UTSCallback).invoke(res)	
					}
					(options["success"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: FileManagerSuccessResult) -> Unit
			} else {
				null
			}, fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
				var fnJS = (options["fail"] as UTSCallback).fnJS
				if (fnJS == null) {
					fnJS = fun(err: IFileSystemManagerFail){
						(options["fail"] as UTSCallback).invoke(err)	
					}
					(options["fail"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: IFileSystemManagerFail) -> Unit
			} else {
				null
			}, complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
				var fnJS = (options["complete"] as UTSCallback).fnJS
				if (fnJS == null) {
					fnJS = fun(res: Any){
						(options["complete"] as UTSCallback).invoke(res)	
					}
					(options["complete"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: Any) -> Unit
			} else {
				null
			})
		}
		/**
		 * Options for unzipSync at dispatch id 42. The same two required paths as unzip, with no
		 * callbacks; the dispatcher returns unzipSync's result unchanged.
		 */
		fun createUTSUnzipSyncOptions (options: UTSJSONObject) : UnzipSyncOptions {
			return UnzipSyncOptions(zipFilePath = options["zipFilePath"] as String, targetPath = options["targetPath"] as String)
		}
		/**
		 * Options for writeFile at dispatch id 43. filePath and data are required, and data may be
		 * any non-null value. encoding is optional and becomes null when missing.
		 */
		fun createUTSWriteFileOptions (options: UTSJSONObject) : WriteFileOptions {
			// Each callback's Kotlin wrapper is created once and cached on the UTSCallback via fnJS.
			return WriteFileOptions(filePath = options["filePath"] as String, encoding = options["encoding"] as String?, data = options["data"] as Any, success = if (options.hasOwnProperty("success") && options["success"] != null) {
				// success for writeFile uses FileManagerSuccessResult, unlike write at id 45,
				// whose success takes a WriteResult.
				var fnJS = (options["success"] as UTSCallback).fnJS
				if (fnJS == null) {
					fnJS = fun(res: FileManagerSuccessResult){
						(options["success"] as UTSCallback).invoke(res)	
					}
					(options["success"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: FileManagerSuccessResult) -> Unit
			} else {
				null
			}, fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
				var fnJS = (options["fail"] as UTSCallback).fnJS
				if (fnJS == null) {
					fnJS = fun(err: IFileSystemManagerFail){
						(options["fail"] as UTSCallback).invoke(err)	
					}
					(options["fail"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: IFileSystemManagerFail) -> Unit
			} else {
				null
			}, complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
				var fnJS = (options["complete"] as UTSCallback).fnJS
				if (fnJS == null) {
					fnJS = fun(res: Any){
						(options["complete"] as UTSCallback).invoke(res)	
					}
					(options["complete"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: Any) -> Unit
			} else {
				null
			})
		}
		/**
		 * Options for write at dispatch id 45. Only fd and data are required. offset, length,
		 * position and encoding become null when missing, and every value is passed by name.
		 */
		fun createUTSWriteOptions (options: UTSJSONObject) : WriteOptions {
			// Each callback's Kotlin wrapper is created once and cached on the UTSCallback via fnJS.
			return WriteOptions(fd = options["fd"] as String, data = options["data"] as Any, offset = options["offset"] as Number?, length = options["length"] as Number?, position = options["position"] as Number?, encoding = options["encoding"] as String?, success = if (options.hasOwnProperty("success") && options["success"] != null) {
				var fnJS = (options["success"] as UTSCallback).fnJS
				if (fnJS == null) {
					// The success wrapper takes a WriteResult, the one success type in this file
					// built only here.
					fnJS = fun(res: WriteResult){
						(options["success"] as UTSCallback).invoke(res)	
					}
					(options["success"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: WriteResult) -> Unit
			} else {
				null
			}, fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
				var fnJS = (options["fail"] as UTSCallback).fnJS
				if (fnJS == null) {
					fnJS = fun(err: IFileSystemManagerFail){
						(options["fail"] as UTSCallback).invoke(err)	
					}
					(options["fail"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: IFileSystemManagerFail) -> Unit
			} else {
				null
			}, complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
				var fnJS = (options["complete"] as UTSCallback).fnJS
				if (fnJS == null) {
					fnJS = fun(res: Any){
						(options["complete"] as UTSCallback).invoke(res)	
					}
					(options["complete"] as UTSCallback).fnJS = fnJS
				}
				fnJS as (res: Any) -> Unit
			} else {
				null
			})
		}
		/**
		 * Options for writeSync at dispatch id 46. It has the same data fields as write and no
		 * callbacks, and the dispatcher returns writeSync's result unchanged.
		 */
		fun createUTSWriteSyncOptions (options: UTSJSONObject) : WriteSyncOptions {
			return WriteSyncOptions(fd = options["fd"] as String, data = options["data"] as Any, encoding = options["encoding"] as String?, length = options["length"] as Number?, offset = options["offset"] as Number?, position = options["position"] as Number?)
		}
		/**
		 * Until this runs, the bridge has no handler for the module name, so no method id can
		 * reach dispatchUTSMethod.
		 */
		fun registerUTSMethod () {
			// Every method id under this module name reaches dispatchUTSMethod together
			// with its raw params.
			UTSBridge.registerUTSMethod("_uni-fileSystemManager") { methodId, params ->
				dispatchUTSMethod(methodId, params)
			}
		}

    // Routes a numbered method call to the matching FileSystemManager or Stats member.
    fun dispatchUTSMethod(methodId: Number, params: Array<Any?>): Any? {
      // Ids are compared with numberEquals rather than ==. Kotlin's == on boxed numbers treats an
      // Int 1 and a Double 1.0 as unequal, and methodId is only typed as Number.
      if (numberEquals(methodId, 0)) {
        // This call has no receiver, so params must be empty. The error reports the raw size, with
        // no one subtracted.
        if (params.size != 0) {
          throw UTSError("getFileSystemManager parameters length error, got " + params.size + " parameters");
        }
        // The app's one manager is registered as a script-side class instance rather than returned raw,
        // so later calls can pass it back as params[0].
        return UTSBridge.registerJavaScriptClassInstance(getFileSystemManager());
      }
      // From here on, params[0] is the receiver and the rest are script arguments. The error
      // subtracts one for the receiver: a call with 2 arguments has params.size 3 and reads "got 2
      // parameters".
      if (numberEquals(methodId, 1)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.access parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).access(UniUTSMethodRegister.createUTSAccessOptions(params[1] as UTSJSONObject));
        // Async methods return Unit at once. Their outcome reaches the script only through the
        // callbacks built by the factory.
        return Unit;
      }
      if (numberEquals(methodId, 2)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.accessSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).accessSync(params[1] as String);
        // The script receives Unit whenever accessSync returns without throwing; anything
        // accessSync returns is dropped.
        return Unit;
      }
      if (numberEquals(methodId, 3)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.appendFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).appendFile(UniUTSMethodRegister.createUTSAppendFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 4)) {
        // encoding is optional for the script. Three entries (receiver, path, data) pass null for
        // it, four pass params[3], and any other count throws.
        when (params.size) {
          3 ->{
            (params[0] as FileSystemManager).appendFileSync(params[1] as String, params[2] as Any, null);
            return Unit;
          }
          4 ->{
            (params[0] as FileSystemManager).appendFileSync(params[1] as String, params[2] as Any, params[3] as String?);
            return Unit;
          }
          else ->{
            throw UTSError("FileSystemManager.appendFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 5)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.close parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).close(UniUTSMethodRegister.createUTSCloseOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      // Unlike most sync ids, closeSync takes an options object rather than plain arguments, so it
      // goes through a factory.
      if (numberEquals(methodId, 6)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.closeSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).closeSync(UniUTSMethodRegister.createUTSCloseSyncOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 7)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.copyFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).copyFile(UniUTSMethodRegister.createUTSCopyFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      // copyFileSync takes two plain strings, so params must hold the receiver plus exactly two
      // arguments.
      if (numberEquals(methodId, 8)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.copyFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).copyFileSync(params[1] as String, params[2] as String);
        return Unit;
      }
      if (numberEquals(methodId, 9)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.fstat parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).fstat(UniUTSMethodRegister.createUTSFStatOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 10)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.fstatSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // The fstatSync result is wrapped with registerJavaScriptClassInstance, like the manager
        // at id 0, rather than returned as is.
        return UTSBridge.registerJavaScriptClassInstance((params[0] as FileSystemManager).fstatSync(UniUTSMethodRegister.createUTSFStatSyncOptions(params[1] as UTSJSONObject)));
      }
      if (numberEquals(methodId, 11)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.ftruncate parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).ftruncate(UniUTSMethodRegister.createUTSFTruncateFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 12)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.ftruncateSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).ftruncateSync(UniUTSMethodRegister.createUTSFTruncateFileSyncOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 13)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.getFileInfo parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).getFileInfo(UniUTSMethodRegister.createUTSGetFileInfoOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 14)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.getSavedFileList parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).getSavedFileList(UniUTSMethodRegister.createUTSGetSavedFileListOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 15)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.mkdir parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).mkdir(UniUTSMethodRegister.createUTSMkDirOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      // mkdirSync reads the path and a non-null Boolean straight from params, so a null second
      // argument fails the cast.
      if (numberEquals(methodId, 16)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.mkdirSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).mkdirSync(params[1] as String, params[2] as Boolean);
        return Unit;
      }
      if (numberEquals(methodId, 17)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.open parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).open(UniUTSMethodRegister.createUTSOpenFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 18)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.openSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // openSync's result is returned to the script unchanged.
        return (params[0] as FileSystemManager).openSync(UniUTSMethodRegister.createUTSOpenFileSyncOptions(params[1] as UTSJSONObject));
      }
      if (numberEquals(methodId, 19)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).readFile(UniUTSMethodRegister.createUTSReadFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      // encoding may be left out: two entries pass null, three pass params[2], and readFileSync's
      // result is returned unchanged.
      if (numberEquals(methodId, 20)) {
        when (params.size) {
          2 ->{
            return (params[0] as FileSystemManager).readFileSync(params[1] as String, null);
          }
          3 ->{
            return (params[0] as FileSystemManager).readFileSync(params[1] as String, params[2] as String?);
          }
          else ->{
            throw UTSError("FileSystemManager.readFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 21)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.read parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).read(UniUTSMethodRegister.createUTSReadOption(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 22)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // readSync's result is returned unchanged after ReadSyncOption is built from the options
        // object.
        return (params[0] as FileSystemManager).readSync(UniUTSMethodRegister.createUTSReadSyncOption(params[1] as UTSJSONObject));
      }
      if (numberEquals(methodId, 23)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readdir parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).readdir(UniUTSMethodRegister.createUTSReadDirOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 24)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readdirSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // readdirSync takes only a path string and returns its result unchanged.
        return (params[0] as FileSystemManager).readdirSync(params[1] as String);
      }
      if (numberEquals(methodId, 25)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readZipEntry parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).readZipEntry(UniUTSMethodRegister.createUTSReadZipEntryOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 26)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.rmdir parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).rmdir(UniUTSMethodRegister.createUTSRmDirOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 27)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.rmdirSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).rmdirSync(params[1] as String, params[2] as Boolean);
        return Unit;
      }
      if (numberEquals(methodId, 28)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.rename parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).rename(UniUTSMethodRegister.createUTSRenameOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 29)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.renameSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).renameSync(params[1] as String, params[2] as String);
        return Unit;
      }
      if (numberEquals(methodId, 30)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.removeSavedFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).removeSavedFile(UniUTSMethodRegister.createUTSRemoveSavedFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 31)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readCompressedFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).readCompressedFile(UniUTSMethodRegister.createUTSReadCompressedFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 32)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.readCompressedFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // readCompressedFileSync takes the file path and the algorithm as two plain strings and
        // returns its result unchanged.
        return (params[0] as FileSystemManager).readCompressedFileSync(params[1] as String, params[2] as String);
      }
      if (numberEquals(methodId, 33)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.saveFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).saveFile(UniUTSMethodRegister.createUTSSaveFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      // The target path is optional: two entries pass null, three pass params[2], and
      // saveFileSync's result is returned unchanged.
      if (numberEquals(methodId, 34)) {
        when (params.size) {
          2 ->{
            return (params[0] as FileSystemManager).saveFileSync(params[1] as String, null);
          }
          3 ->{
            return (params[0] as FileSystemManager).saveFileSync(params[1] as String, params[2] as String?);
          }
          else ->{
            throw UTSError("FileSystemManager.saveFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 35)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.stat parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).stat(UniUTSMethodRegister.createUTSStatOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 36)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.statSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // statSync's result is returned unchanged, not through registerJavaScriptClassInstance as
        // fstatSync's is at id 10.
        return (params[0] as FileSystemManager).statSync(params[1] as String, params[2] as Boolean);
      }
      if (numberEquals(methodId, 37)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.truncate parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).truncate(UniUTSMethodRegister.createUTSTruncateFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      // length may be left out: two entries pass null, and three pass params[2] as a nullable
      // Number.
      if (numberEquals(methodId, 38)) {
        when (params.size) {
          2 ->{
            (params[0] as FileSystemManager).truncateSync(params[1] as String, null);
            return Unit;
          }
          3 ->{
            (params[0] as FileSystemManager).truncateSync(params[1] as String, params[2] as Number?);
            return Unit;
          }
          else ->{
            throw UTSError("FileSystemManager.truncateSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 39)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.unlink parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).unlink(UniUTSMethodRegister.createUTSUnLinkOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 40)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.unlinkSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).unlinkSync(params[1] as String);
        return Unit;
      }
      if (numberEquals(methodId, 41)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.unzip parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).unzip(UniUTSMethodRegister.createUTSUnzipFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 42)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.unzipSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // unzipSync's result is returned unchanged.
        return (params[0] as FileSystemManager).unzipSync(UniUTSMethodRegister.createUTSUnzipSyncOptions(params[1] as UTSJSONObject));
      }
      if (numberEquals(methodId, 43)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.writeFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).writeFile(UniUTSMethodRegister.createUTSWriteFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      // It has the same optional trailing encoding as appendFileSync: three entries pass null and
      // four pass params[3].
      if (numberEquals(methodId, 44)) {
        when (params.size) {
          3 ->{
            (params[0] as FileSystemManager).writeFileSync(params[1] as String, params[2] as Any, null);
            return Unit;
          }
          4 ->{
            (params[0] as FileSystemManager).writeFileSync(params[1] as String, params[2] as Any, params[3] as String?);
            return Unit;
          }
          else ->{
            throw UTSError("FileSystemManager.writeFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 45)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.write parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).write(UniUTSMethodRegister.createUTSWriteOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 46)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.writeSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // writeSync's result is returned unchanged after WriteSyncOptions is built.
        return (params[0] as FileSystemManager).writeSync(UniUTSMethodRegister.createUTSWriteSyncOptions(params[1] as UTSJSONObject));
      }
      // Ids 47 to 56 are getter and setter pairs for Stats fields: the odd id reads a field and
      // the next even id writes it. None of them checks params.size, so a setter called with only
      // the receiver fails on params[1] rather than with a UTSError.
      if (numberEquals(methodId, 47)) {
        return (params[0] as Stats).mode;
      }
      // The setter casts the new value to a non-null Number, so a null value throws. On success it
      // returns true.
      if (numberEquals(methodId, 48)) {
        (params[0] as Stats).mode = params[1] as Number;
        return true;
      }
      if (numberEquals(methodId, 49)) {
        return (params[0] as Stats).size;
      }
      if (numberEquals(methodId, 50)) {
        (params[0] as Stats).size = params[1] as Number;
        return true;
      }
      if (numberEquals(methodId, 51)) {
        return (params[0] as Stats).lastAccessedTime;
      }
      if (numberEquals(methodId, 52)) {
        (params[0] as Stats).lastAccessedTime = params[1] as Number;
        return true;
      }
      if (numberEquals(methodId, 53)) {
        return (params[0] as Stats).lastModifiedTime;
      }
      if (numberEquals(methodId, 54)) {
        (params[0] as Stats).lastModifiedTime = params[1] as Number;
        return true;
      }
      // Ids 55 and 56 read and write the mIsFile field itself, while id 58 goes through isFile().
      if (numberEquals(methodId, 55)) {
        return (params[0] as Stats).mIsFile;
      }
      if (numberEquals(methodId, 56)) {
        (params[0] as Stats).mIsFile = params[1] as Boolean;
        return true;
      }
      // isDirectory and isFile take no script arguments, so params must hold only the receiver.
      if (numberEquals(methodId, 57)) {
        if (params.size != 1) {
          throw UTSError("Stats.isDirectory parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as Stats).isDirectory();
      }
      if (numberEquals(methodId, 58)) {
        if (params.size != 1) {
          throw UTSError("Stats.isFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as Stats).isFile();
      }
      // The error names the id in base 10 and the module name. For example, methodId 59 gives
      // "methodId 59 not found in module _uni-fileSystemManager".
      throw UTSError("methodId " + (methodId).toString(10) + " not found in module _uni-fileSystemManager");
    }
    }
}

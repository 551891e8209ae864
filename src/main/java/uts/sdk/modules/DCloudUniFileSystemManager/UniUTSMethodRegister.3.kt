package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

// Builds option objects from UTS JSON and wires their success, fail and complete callbacks.
// A callback's wrapper is cached on the UTSCallback (fnJS) and reused on later calls.
@Suppress("UNCHECKED_CAST")
open class UniUTSMethodRegister {

    companion object {

        fun createUTSGetSavedFileListOptions(options: UTSJSONObject): GetSavedFileListOptions {
            var res: Function1<GetSavedFileListResult, Unit>? = null
            // A missing key and an explicit null both leave this callback null in the built
            // options.
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                // Generic types are erased at runtime, so this cast checks only that fnJS is a
                // Function1 or null; the argument type is not checked here.
                res = (options.get("success") as UTSCallback).fnJS as Function1<GetSavedFileListResult, Unit>?
                if (res == null) {
                    // On first use, build a wrapper that forwards the typed result to the script
                    // callback, and store it in fnJS so later option objects built from the same
                    // callback get this same instance.
                    res = fun(res: GetSavedFileListResult){
                        (options.get("success") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("success") as UTSCallback).fnJS = res
                }
            }
            var res1: Function1<IFileSystemManagerFail, Unit>? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                res1 = (options.get("fail") as UTSCallback).fnJS as Function1<IFileSystemManagerFail, Unit>?
                if (res1 == null) {
                    res1 = fun(res: IFileSystemManagerFail){
                        (options.get("fail") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("fail") as UTSCallback).fnJS = res1
                }
            }
            var res2: Function1<Any, Unit>? = null
            // complete takes Any, so its wrapper forwards whatever value it gets without a type
            // check.
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                res2 = (options.get("complete") as UTSCallback).fnJS as Function1<Any, Unit>?
                if (res2 == null) {
                    res2 = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("complete") as UTSCallback).fnJS = res2
                }
            }
            // Arguments go in the order success, fail, complete; any of them may be null.
            return GetSavedFileListOptions(
                res, 
                res1, 
                res2
            )
        }

        fun createUTSMkDirOptions(options: UTSJSONObject): MkDirOptions {
            // The non-null String cast throws if dirPath is missing, null or not a string; there
            // is no default.
            val dirPath = options.get("dirPath") as String
            // recursive is required too: a missing or null value throws here instead of defaulting
            // to false.
            val recursive = options.get("recursive") as Boolean
            var res1: Function1<FileManagerSuccessResult, Unit>? = null
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                // Same caching as the saved-file-list options: reuse the wrapper already in fnJS,
                // else create and store one.
                res1 = (options.get("success") as UTSCallback).fnJS as Function1<FileManagerSuccessResult, Unit>?
                if (res1 == null) {
                    res1 = fun(res: FileManagerSuccessResult){
                        (options.get("success") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("success") as UTSCallback).fnJS = res1
                }
            }
            var res2: Function1<IFileSystemManagerFail, Unit>? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                res2 = (options.get("fail") as UTSCallback).fnJS as Function1<IFileSystemManagerFail, Unit>?
                if (res2 == null) {
                    res2 = fun(res: IFileSystemManagerFail){
                        (options.get("fail") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("fail") as UTSCallback).fnJS = res2
                }
            }
            var res3: Function1<Any, Unit>? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                res3 = (options.get("complete") as UTSCallback).fnJS as Function1<Any, Unit>?
                if (res3 == null) {
                    res3 = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("complete") as UTSCallback).fnJS = res3
                }
            }
            return MkDirOptions(
                dirPath, 
                recursive, 
                res1, 
                res2, 
                res3
            )
        }

        fun createUTSOpenFileOptions(options: UTSJSONObject): OpenFileOptions {
            // filePath and flag are both required; a missing, null or non-string value throws here
            // before any callback is wired.
            val filePath = options.get("filePath") as String
            val flag = options.get("flag") as String
            var res1: Function1<OpenFileSuccessResult, Unit>? = null
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                res1 = (options.get("success") as UTSCallback).fnJS as Function1<OpenFileSuccessResult, Unit>?
                if (res1 == null) {
                    res1 = fun(res: OpenFileSuccessResult){
                        (options.get("success") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("success") as UTSCallback).fnJS = res1
                }
            }
            var res2: Function1<IFileSystemManagerFail, Unit>? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                res2 = (options.get("fail") as UTSCallback).fnJS as Function1<IFileSystemManagerFail, Unit>?
                if (res2 == null) {
                    res2 = fun(res: IFileSystemManagerFail){
                        (options.get("fail") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("fail") as UTSCallback).fnJS = res2
                }
            }
            var res3: Function1<Any, Unit>? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                res3 = (options.get("complete") as UTSCallback).fnJS as Function1<Any, Unit>?
                if (res3 == null) {
                    res3 = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("complete") as UTSCallback).fnJS = res3
                }
            }
            return OpenFileOptions(
                filePath, 
                flag, 
                res1, 
                res2, 
                res3
            )
        }

        /**
         * The sync variant carries no callbacks, so only the two required strings are read, and a
         * missing one throws.
         */
        fun createUTSOpenFileSyncOptions(options: UTSJSONObject): OpenFileSyncOptions {
            return OpenFileSyncOptions(
                options.get("filePath") as String, 
                options.get("flag") as String
            )
        }

        fun createUTSReadCompressedFileOptions(options: UTSJSONObject): ReadCompressedFileOptions {
            val filePath = options.get("filePath") as String
            // compressionAlgorithm is passed through as given; no value is checked here, only that
            // it is a non-null string.
            val compressionAlgorithm = options.get("compressionAlgorithm") as String
            var res1: Function1<ReadCompressedFileResult, Unit>? = null
            if (options.hasOwnProperty("success") && options.get("success") != null) {
                res1 = (options.get("success") as UTSCallback).fnJS as Function1<ReadCompressedFileResult, Unit>?
                if (res1 == null) {
                    res1 = fun(res: ReadCompressedFileResult){
                        (options.get("success") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("success") as UTSCallback).fnJS = res1
                }
            }
            var res2: Function1<IFileSystemManagerFail, Unit>? = null
            if (options.hasOwnProperty("fail") && options.get("fail") != null) {
                res2 = (options.get("fail") as UTSCallback).fnJS as Function1<IFileSystemManagerFail, Unit>?
                if (res2 == null) {
                    res2 = fun(res: IFileSystemManagerFail){
                        (options.get("fail") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("fail") as UTSCallback).fnJS = res2
                }
            }
            var res3: Function1<Any, Unit>? = null
            if (options.hasOwnProperty("complete") && options.get("complete") != null) {
                res3 = (options.get("complete") as UTSCallback).fnJS as Function1<Any, Unit>?
                if (res3 == null) {
                    res3 = fun(res: Any){
                        (options.get("complete") as UTSCallback).invoke(res as Any)
                    }
                    (options.get("complete") as UTSCallback).fnJS = res3
                }
            }
            return ReadCompressedFileOptions(
                filePath, 
                compressionAlgorithm, 
                res1, 
                res2, 
                res3
            )
        }
    }
}

package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

// Companion builders that turn UTS JSON options for file system calls into typed option objects,
// wiring each success, fail and complete callback into a Kotlin function.
class UniUTSMethodRegister {
    companion object {
        fun createUTSEntryItem(options: UTSJSONObject): EntryItem {
            // A plain String cast throws when path is absent or null, so path is required. The
            // nullable cast lets encoding be left out.
            val path = options["path"] as String
            val encoding = options["encoding"] as String?
            return EntryItem(path, encoding)
        }

        /**
         * fd is required. Each of success, fail and complete is optional and is wrapped the same
         * way.
         */
        fun createUTSFStatOptions(options: UTSJSONObject): FStatOptions {
            val fd = options["fd"] as String
            // A missing key and an explicit null both leave the callback null. The cast below
            // throws if the value is anything other than a UTSCallback.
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
                // At runtime this cast only checks that the value is a one-argument function, not
                // its parameter type. A wrapper cached earlier under a different result type
                // passes here and fails only when it is invoked.
                fnJS as (res: FStatSuccessResult) -> Unit
            } else {
                null
            }
            var failCallback: ((res: IFileSystemManagerFail) -> Unit)? = if (options.hasOwnProperty("fail") && options["fail"] != null) {
                var fnJS = (options["fail"] as UTSCallback).fnJS
                if (fnJS == null) {
                    // The lambda looks up options["fail"] each time it runs, not when it is
                    // created, so it calls whatever value the key holds at that moment.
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
            // The parameter is typed Any, so this wrapper accepts any result object without a
            // narrower cast.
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
            return FStatOptions(fd, successCallback, failCallback, completeCallback)
        }

        /**
         * The sync variant carries only the descriptor and no callbacks.
         */
        fun createUTSFStatSyncOptions(options: UTSJSONObject): FStatSyncOptions {
            val fd = options["fd"] as String
            return FStatSyncOptions(fd)
        }

        fun createUTSFTruncateFileOptions(options: UTSJSONObject): FTruncateFileOptions {
            val fd = options["fd"] as String
            // Number accepts whichever numeric type the JSON produced, such as Int or Double. It
            // is passed on without conversion or range checks.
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
            return FTruncateFileOptions(fd, length, successCallback, failCallback, completeCallback)
        }

        /**
         * Like the async form, both fd and length must be present, or the casts throw.
         */
        fun createUTSFTruncateFileSyncOptions(options: UTSJSONObject): FTruncateFileSyncOptions {
            val fd = options["fd"] as String
            val length = options["length"] as Number
            return FTruncateFileSyncOptions(fd, length)
        }

        fun createUTSGetFileInfoOptions(options: UTSJSONObject): GetFileInfoOptions {
            val filePath = options["filePath"] as String
            // digestAlgorithm may be absent, and null is passed through unchanged.
            val digestAlgorithm = options["digestAlgorithm"] as String?
            var successCallback: ((res: GetFileInfoSuccessResult) -> Unit)? = if (options.hasOwnProperty("success") && options["success"] != null) {
                // When this UTSCallback already holds a cached wrapper, that same object is
                // reused, so repeated builds hand out one wrapper instance.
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
            return GetFileInfoOptions(filePath, digestAlgorithm, successCallback, failCallback, completeCallback)
        }
    }
}

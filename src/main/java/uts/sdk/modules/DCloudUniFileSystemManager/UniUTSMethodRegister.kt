package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

// Companion factory functions that turn UTS JSON options into the typed option objects
// for the access, append, close, close-sync and copy file operations, wiring each
// success, fail and complete callback along the way.
class UniUTSMethodRegister {
    companion object {
        /**
         * Builds AccessOptions from a UTS JSON object. A missing or null "path" makes the String
         * cast throw before any callback is looked at, and every callback is optional.
         */
        fun createUTSAccessOptions(options: UTSJSONObject): AccessOptions {
            val path = options.get("path") as String
            // Each callback wrapper is created once and cached on the UTSCallback as fnJS.
            val success = if (options.hasOwnProperty("success") && options.get("success") != null) {
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    // The wrapper looks up the callback in options each time it runs instead of
                    // capturing it. It therefore keeps the options object alive and calls whatever
                    // "success" holds at that moment.
                    fnJS = fun(res: FileManagerSuccessResult) {
                        (options.get("success") as UTSCallback).invoke(res)
                    }
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                // Function parameter types are erased, so this cast only checks that fnJS is a
                // one-argument function. A cached wrapper with a different argument type would
                // fail when invoked, not here.
                fnJS as (res: FileManagerSuccessResult) -> Unit
            }
             else null
            // An absent key and an explicit null are treated alike: both leave the operation with
            // no fail handler.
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
            // Same pattern as success and fail, but the wrapper accepts any result value, so no
            // result type is enforced at this point.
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
            return AccessOptions(path = path, success = success, fail = fail, complete = complete)
        }
        /**
         * filePath and data are required. A missing or null data value makes the Any cast throw,
         * while a missing encoding just stays null.
         */
        fun createUTSAppendFileOptions(options: UTSJSONObject): AppendFileOptions {
            val filePath = options.get("filePath") as String
            val encoding = options.get("encoding") as String?
            val data = options.get("data") as Any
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
            return AppendFileOptions(filePath = filePath, encoding = encoding, data = data, success = success, fail = fail, complete = complete)
        }
        /**
         * The descriptor is read as a String, so a numeric JSON value fails the cast here rather
         * than later in the close call.
         */
        fun createUTSCloseOptions(options: UTSJSONObject): CloseOptions {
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
            return CloseOptions(fd = fd, success = success, fail = fail, complete = complete)
        }
        /**
         * The sync variant carries no callbacks, so only fd is read.
         */
        fun createUTSCloseSyncOptions(options: UTSJSONObject): CloseSyncOptions {
            val fd = options.get("fd") as String
            return CloseSyncOptions(fd = fd)
        }
        /**
         * Both paths are required, and either one missing throws before any callback is wired.
         * Source and destination are never checked against each other here.
         */
        fun createUTSCopyFileOptions(options: UTSJSONObject): CopyFileOptions {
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
            return CopyFileOptions(srcPath = srcPath, destPath = destPath, success = success, fail = fail, complete = complete)
        }
    }
}

package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

// Builds the option objects for the saveFile, stat, truncate and unlink file operations from UTS JSON
// options, wrapping each callback once and caching the wrapper in its fnJS field.
open class UniUTSMethodRegister {
    companion object {
        fun createUTSSaveFileOptions(options: UTSJSONObject): SaveFileOptions {
            // tempFilePath is cast to a non-null String, so a missing or null value throws here.
            // filePath may be absent. A callback counts only when the key is present and its value
            // is not null; otherwise null is passed.
            return SaveFileOptions(options["tempFilePath"] as String, options["filePath"] as String?, if (options.hasOwnProperty("success") && options["success"] != null) {
                // The wrapper is cached on the UTSCallback itself, so building options again with
                // the same callback reuses one function instance instead of creating a new one.
                var fnJS = (options.get("success") as UTSCallback).fnJS
                if (fnJS == null) {
                    // The wrapper reads options["success"] when it runs, not when it is built. A
                    // cached wrapper therefore stays bound to the options object it was first
                    // created from.
                    fnJS = fun(res: SaveFileSuccessResult){
                        (options["success"] as UTSCallback).invoke(res)
                    };
                    (options.get("success") as UTSCallback).fnJS = fnJS
                }
                // Generic erasure means this cast checks only that fnJS is a one-argument
                // function. The declared parameter type is not verified at runtime.
                fnJS as (res: SaveFileSuccessResult) -> Unit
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

        fun createUTSStatOptions(options: UTSJSONObject): StatOptions {
            // path and recursive are cast to non-null types, so omitting either throws before any
            // callback is wrapped.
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
            // length is cast to a non-null Number, so a missing or null value throws here. Any
            // Number subtype is accepted as is.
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
            // filePath is the only required field. A missing or null value throws on the cast to
            // String.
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

    }
}

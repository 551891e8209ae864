package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

// Builds the option objects for the zip-entry read, remove-saved-file, rename and
// remove-directory methods, wiring their success, fail and complete callbacks.
// A callback that already carries a native function keeps it; otherwise one is created and stored.
open class UniUTSMethodRegister {
    companion object {
        /**
         * Builds ReadZipEntryOptions from the option object. A callback key that is present but
         * holds null is treated the same as an absent one, and both leave that callback null.
         */
        fun createUTSReadZipEntryOptions(options: UTSJSONObject): ReadZipEntryOptions {
            // A missing or non-string filePath makes this cast throw, so the required path is
            // checked before any callback is touched.
            val _filePath = options.get("filePath") as String
            // The nullable cast lets encoding be absent, but a non-string value still throws. When
            // entries is present and non-null, each element is cast to UTSJSONObject and converted
            // by createUTSEntryItem; otherwise entries stays null.
            val _encoding = options.get("encoding") as String?
            val _entries = if (options.hasOwnProperty("entries") && options["entries"] != null) UTSArray.from(options["entries"] as UTSArray<UTSJSONObject>, { item, _, ->
                return@from createUTSEntryItem(item as UTSJSONObject)
            }) else null
            var _success: ((EntriesResult) -> Unit)? = null
            if (options.hasOwnProperty("success") && options["success"] != null) {
                // The wrapper is stored on the callback itself, so a later call that receives the
                // same callback reuses it instead of building another. The wrapper looks up
                // options["success"] when it runs, not when it is created.
                if ((options["success"] as UTSCallback).fnJS == null) {
                    (options["success"] as UTSCallback).fnJS = fun(res: EntriesResult) {
                        (options["success"] as UTSCallback).invoke(res)
                    }
                }
                // A function already held in fnJS is taken as it is. Because of generic erasure,
                // this cast checks only that it is a one-argument function, not its parameter
                // type.
                _success = (options["success"] as UTSCallback).fnJS as (EntriesResult) -> Unit
            }
            var _fail: ((IFileSystemManagerFail) -> Unit)? = null
            if (options.hasOwnProperty("fail") && options["fail"] != null) {
                // Same lazy wrapping as for success: the wrapper is created once and cached in
                // fnJS for reuse.
                if ((options["fail"] as UTSCallback).fnJS == null) {
                    (options["fail"] as UTSCallback).fnJS = fun(res: IFileSystemManagerFail) {
                        (options["fail"] as UTSCallback).invoke(res)
                    }
                }
                _fail = (options["fail"] as UTSCallback).fnJS as (IFileSystemManagerFail) -> Unit
            }
            // complete takes Any?, so one wrapper shape accepts whatever result is handed to it.
            var _complete: ((Any?) -> Unit)? = null
            if (options.hasOwnProperty("complete") && options["complete"] != null) {
                if ((options["complete"] as UTSCallback).fnJS == null) {
                    (options["complete"] as UTSCallback).fnJS = fun(res: Any?) {
                        (options["complete"] as UTSCallback).invoke(res)
                    }
                }
                _complete = (options["complete"] as UTSCallback).fnJS as (Any?) -> Unit
            }
            return ReadZipEntryOptions(filePath = _filePath, encoding = _encoding, entries = _entries, success = _success, fail = _fail, complete = _complete)
        }

        /**
         * Same callback wiring as the zip-entry builder. Only filePath is required here.
         */
        fun createUTSRemoveSavedFileOptions(options: UTSJSONObject): RemoveSavedFileOptions {
            val _filePath = options.get("filePath") as String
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
            return RemoveSavedFileOptions(filePath = _filePath, success = _success, fail = _fail, complete = _complete)
        }

        /**
         * Both oldPath and newPath are required, and either one missing throws before the
         * callbacks are wired.
         */
        fun createUTSRenameOptions(options: UTSJSONObject): RenameOptions {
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
            return RenameOptions(oldPath = _oldPath, newPath = _newPath, success = _success, fail = _fail, complete = _complete)
        }

        /**
         * Same callback wiring as the other builders. Both dirPath and recursive must be present.
         */
        fun createUTSRmDirOptions(options: UTSJSONObject): RmDirOptions {
            val _dirPath = options.get("dirPath") as String
            // The cast is to a non-null Boolean, so recursive must be passed explicitly. An absent
            // key throws instead of defaulting to false.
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
            return RmDirOptions(dirPath = _dirPath, recursive = _recursive, success = _success, fail = _fail, complete = _complete)
        }
    }
}

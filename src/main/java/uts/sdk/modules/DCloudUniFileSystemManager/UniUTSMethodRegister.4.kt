package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

// The companion object builds the read-related option objects (read directory, read file,
// read and read-sync options) from a UTS JSON object and wires each callback to its UTS callback.
open class UniUTSMethodRegister
{

	// Static factories, called without an instance, each turning a UTS JSON object into a typed
	// option object.
	companion object
	{

		fun createUTSReadDirOptions(options: UTSJSONObject): ReadDirOptions
		{
			// A required field: a missing, null or non-string value makes this cast throw before
			// any callback is wired.
			val dirPath = options.get("dirPath") as String
			// A key holding an explicit null counts as absent, so the option gets a null callback
			// rather than a failed cast.
			var successFn: ((res: ReadDirSuccessResult) -> Unit)? = if (options.hasOwnProperty("success") && options.get("success") != null) {
			var fnJS = (options.get("success") as UTSCallback).getFnJS();
			// Cache the wrapper on the callback so the same function is reused on later calls
			if (fnJS == null) {
			fnJS = fun(res: ReadDirSuccessResult) {
			(options.get("success") as UTSCallback).invoke(res);
			}
			(options.get("success") as UTSCallback).setFnJS(fnJS)
			}
			// Only the Function1 shape is checked at runtime because parameter types are erased,
			// so a cached function must have been built for this result type.
			fnJS as (res: ReadDirSuccessResult) -> Unit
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
			return ReadDirOptions(dirPath, successFn, failFn, completeFn)
		}

		fun createUTSReadFileOptions(options: UTSJSONObject): ReadFileOptions
		{
			// The encoding may be absent and is passed on as null.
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
			return ReadFileOptions(encoding, filePath, successFn, failFn, completeFn)
		}

		fun createUTSReadOption(options: UTSJSONObject): ReadOption
		{
			val arrayBuffer = options.get("arrayBuffer") as ArrayBuffer
			val fd = options.get("fd") as String
			// Length, offset and position are optional and passed on as null when missing.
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
			// The constructor takes complete, fail, success in that order, the reverse of the
			// other options, so keep these arguments aligned.
			return ReadOption(arrayBuffer, fd, length, offset, position, completeFn, failFn, successFn)
		}

		// The synchronous variant wires no callbacks, so any success, fail or complete keys are
		// ignored.
		fun createUTSReadSyncOption(options: UTSJSONObject): ReadSyncOption
		{
			val arrayBuffer = options.get("arrayBuffer") as ArrayBuffer
			val fd = options.get("fd") as String
			val length = options.get("length") as Number?
			val offset = options.get("offset") as Number?
			val position = options.get("position") as Number?
			return ReadSyncOption(arrayBuffer, fd, length, offset, position)
		}
	}
}

package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

class UniUTSMethodRegister {

	companion object {
		internal fun createUTSUnLinkOptionsSuccess (options: UTSJSONObject, arg0: FileManagerSuccessResult) {
			// Throws if "success" is absent, null or not a UTSCallback, since unlike the create*
			// builders there is no hasOwnProperty or null check here.
			val onSuccess = options["success"] as UTSCallback
			onSuccess.invoke(arg0)
		}
		internal fun createUTSUnLinkOptionsFail (options: UTSJSONObject, arg0: IFileSystemManagerFail) {
			val onFail = options["fail"] as UTSCallback
			onFail.invoke(arg0)
		}
		internal fun createUTSUnLinkOptionsComplete (options: UTSJSONObject, arg0: Any) {
			val onComplete = options["complete"] as UTSCallback
			onComplete.invoke(arg0)
		}
		fun createUTSUnzipFileOptions (options: UTSJSONObject) : UnzipFileOptions {
			// Each callback's Kotlin wrapper is created once and cached on the UTSCallback via fnJS.
			return UnzipFileOptions(zipFilePath = options["zipFilePath"] as String, targetPath = options["targetPath"] as String, success = if (options.hasOwnProperty("success") && options["success"] != null) {
				var fnJS = (options["success"] as UTSCallback).fnJS
				if (fnJS == null) {
					// The wrapper keeps the options object from the first build, so later builds
					// sharing this UTSCallback invoke through that first object.
					fnJS = fun(res: FileManagerSuccessResult){
						(options["success"] as UTSCallback).invoke(res)	
					}
					(options["success"] as UTSCallback).fnJS = fnJS
				}
				// Generic types are erased, so this cast never checks the parameter type; a
				// wrapper cached for WriteResult would pass here as well.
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
		fun createUTSUnzipSyncOptions (options: UTSJSONObject) : UnzipSyncOptions {
			// Both paths are non-null casts, so a missing or null value throws instead of
			// defaulting.
			return UnzipSyncOptions(zipFilePath = options["zipFilePath"] as String, targetPath = options["targetPath"] as String)
		}
		fun createUTSWriteFileOptions (options: UTSJSONObject) : WriteFileOptions {
			// Each callback's Kotlin wrapper is created once and cached on the UTSCallback via fnJS.
			return WriteFileOptions(filePath = options["filePath"] as String, encoding = options["encoding"] as String?, data = options["data"] as Any, success = if (options.hasOwnProperty("success") && options["success"] != null) {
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
		fun createUTSWriteOptions (options: UTSJSONObject) : WriteOptions {
			// Each callback's Kotlin wrapper is created once and cached on the UTSCallback via fnJS.
			return WriteOptions(fd = options["fd"] as String, data = options["data"] as Any, offset = options["offset"] as Number?, length = options["length"] as Number?, position = options["position"] as Number?, encoding = options["encoding"] as String?, success = if (options.hasOwnProperty("success") && options["success"] != null) {
				var fnJS = (options["success"] as UTSCallback).fnJS
				if (fnJS == null) {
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
		fun createUTSWriteSyncOptions (options: UTSJSONObject) : WriteSyncOptions {
			return WriteSyncOptions(fd = options["fd"] as String, data = options["data"] as Any, encoding = options["encoding"] as String?, length = options["length"] as Number?, offset = options["offset"] as Number?, position = options["position"] as Number?)
		}
		fun registerUTSMethod () {
			// Every method id under this module name reaches registerUTSMethodHandler together
			// with its raw params.
			UTSBridge.registerUTSMethod("_uni-fileSystemManager") { methodId, params ->
				registerUTSMethodHandler(methodId, params)
			}
		}
	}
}

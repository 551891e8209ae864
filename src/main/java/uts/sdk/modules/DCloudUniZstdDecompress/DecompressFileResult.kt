package uts.sdk.modules.DCloudUniZstdDecompress

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * zstd 解压结果
 */
open class DecompressFileResult : UTSObject {
	/** Whether the decompression is successful */
	@JsonNotNull
	var success: Boolean = false

	/** Error code */
	@JsonNotNull
	var errCode: Number

	/** error message */
	@JsonNotNull
	var errMsg: String

	/** output file path */
	@JsonNotNull
	var outputPath: String
	/**
	 * success defaults to false; the factory functions in IndexKt always set it together with
	 * errCode 0 on success.
	 */
	constructor(success: Boolean = false, errCode: Number, errMsg: String, outputPath: String) {
		this.success = success
		this.errCode = errCode
		this.errMsg = errMsg
		this.outputPath = outputPath
	}
}

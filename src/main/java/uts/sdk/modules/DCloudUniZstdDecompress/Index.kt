package uts.sdk.modules.DCloudUniZstdDecompress

import io.dcloud.uniapp.extapi.loadUasmSync
import io.dcloud.uts.Map
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo

/**
 * Maximum output size is not a positive integer
 */
val DECOMPRESS_FILE_INVALID_MAXIMUM_OUTPUT_SIZE: Number = 9010001

/**
 * 常规失败（decompress 返回非 0 或抛出异常等）
 */
val DECOMPRESS_FILE_FAILED: Number = 9010002

/**
 * Unable to load the Android SO library（UnsatisfiedLinkError）
 */
val DECOMPRESS_FILE_ANDROID_SO_LOAD_FAILED: Number = 9010003

/**
 * iOS XCFramework 加载失败（找不到或无法加载）
 */
val DECOMPRESS_FILE_IOS_XCFRAMEWORK_LOAD_FAILED: Number = 9010004

/**
 * Maps each error code to its message; createDecompressFileFailure uses an empty message for any
 * code not listed here.
 */
val DecompressFileUniErrors: Map<Number, String> = Map<Number, String>(
	_uA(
		_uA<Any>(DECOMPRESS_FILE_INVALID_MAXIMUM_OUTPUT_SIZE, "decompressFile:fail maximumOutputSize must be a positive integer"),
		_uA<Any>(DECOMPRESS_FILE_FAILED, "decompressFile:fail zstd decompression failed"),
		_uA<Any>(DECOMPRESS_FILE_ANDROID_SO_LOAD_FAILED, "decompressFile:fail unable to load Android so library (UnsatisfiedLinkError)"),
		_uA<Any>(DECOMPRESS_FILE_IOS_XCFRAMEWORK_LOAD_FAILED, "decompressFile:fail unable to find or load iOS XCFramework")
	)
)

fun createDecompressFileSuccess(outputPath: String): DecompressFileResult {
	return DecompressFileResult(true, 0, "", outputPath)
}

fun createDecompressFileFailure(errCode: Number, outputPath: String): DecompressFileResult {
	// outputPath is always toPath, even on failure, so callers can tell which target a failed call
	// was for.
	return DecompressFileResult(false, errCode, DecompressFileUniErrors[errCode] ?: "", outputPath)
}

/**
 * Decompresses the zstd file at fromPath and writes the result to toPath.
 * fromPath / toPath pass to native without validation, it is left to the business side to handle the nonexistence and invalidation of path.
 */
fun __zstdDecompressFile(fromPath: String, toPath: String, maximumOutputSize: Number?): DecompressFileResult {
	// A null maximumOutputSize means no limit is passed to native. Zero or negative values are
	// rejected before the library is loaded.
	if (maximumOutputSize != null && maximumOutputSize <= 0) {
		return createDecompressFileFailure(DECOMPRESS_FILE_INVALID_MAXIMUM_OUTPUT_SIZE, toPath)
	}
	try {
		// The library must load before UniZstdDecompress is called. UnsatisfiedLinkError is an
		// Error, not an Exception, so it needs its own catch.
		loadUasmSync<UniZstdDecompress>("libUasmUniZstdDecompress.so") { UniZstdDecompress }
	} catch (e: UnsatisfiedLinkError) {
		// Android SO load failed
		return createDecompressFileFailure(DECOMPRESS_FILE_ANDROID_SO_LOAD_FAILED, toPath)
	} catch (e: Exception) {
		return createDecompressFileFailure(DECOMPRESS_FILE_FAILED, toPath)
	}
	try {
		val res = if (maximumOutputSize != null) {
			// toLong truncates any fraction, so 2.9 becomes 2.
			UniZstdDecompress.decompress(fromPath, toPath, maximumOutputSize.toLong())
		} else {
			UniZstdDecompress.decompress(fromPath, toPath)
		}
		// Every nonzero native result maps to the generic failure code, and the native value is
		// dropped.
		if (res != 0) {
			return createDecompressFileFailure(DECOMPRESS_FILE_FAILED, toPath)
		}
		return createDecompressFileSuccess(toPath)
	} catch (e: Exception) {
		return createDecompressFileFailure(DECOMPRESS_FILE_FAILED, toPath)
	}
}

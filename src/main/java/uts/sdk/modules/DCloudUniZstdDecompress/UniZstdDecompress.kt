/*
 * Declares the native zstd decompression entry points; calling either one before its native
 * library is loaded throws UnsatisfiedLinkError.
 */
package uts.sdk.modules.DCloudUniZstdDecompress

/**
 * The JNI binding of libUasmUniZstdDecompress.so, which __zstdDecompressFile loads first:
 * decompresses the zstd file at fromPath to toPath, at most maximumOutputSize bytes, and returns 0
 * on success.
 */
object UniZstdDecompress {
    external fun decompress(fromPath: String, toPath: String, maximumOutputSize: Long): Int

    external fun decompress(fromPath: String, toPath: String): Int
}

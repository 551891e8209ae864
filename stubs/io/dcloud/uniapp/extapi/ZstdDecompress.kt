// Stand-in for the app framework's __zstdDecompressFile service: forwards to the zstd module.
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniZstdDecompress.DecompressFileResult
import uts.sdk.modules.DCloudUniZstdDecompress.__zstdDecompressFile as moduleZstdDecompressFile

fun __zstdDecompressFile(fromPath: String, toPath: String, maximumOutputSize: Number?): DecompressFileResult =
    moduleZstdDecompressFile(fromPath, toPath, maximumOutputSize)

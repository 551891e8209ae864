/*
 * Declares the value types of the file system manager API: option objects carrying a call's
 * arguments, result objects handed to success callbacks, and the failure types and codes. Async
 * option classes end in optional success, fail and complete callbacks, while the Sync variants
 * carry only arguments. Stats decodes a file's type from its mode bits using the S_IF masks
 * declared beside it. A failure pairs a numeric code from the 90200xx range with a reason, either
 * as a FileSystemManagerError to throw or as a FileSystemManagerFailImpl shaped for fail
 * callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uniapp.UniError
import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

// Options, results and errors of the file system manager. Each option class takes its arguments
// in the order its builder in UniUTSMethodRegister passes them.

open class AccessOptions(
    @JsonNotNull open var path: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * data is typed Any and marked JsonNotNull, so any non-null value fits here; encoding sits between
 * filePath and data, the same order WriteFileOptions uses.
 */
open class AppendFileOptions(
    @JsonNotNull open var filePath: String,
    open var encoding: String? = null,
    @JsonNotNull open var data: Any,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * fd is a String, the same type OpenFileSuccessResult returns, so descriptors pass between calls
 * as strings rather than numbers.
 */
open class CloseOptions(
    @JsonNotNull open var fd: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * There are no callback fields, so a call built from this can only report through its return value
 * or a thrown error.
 */
open class CloseSyncOptions(@JsonNotNull open var fd: String) : UTSObject()

open class CopyFileOptions(
    @JsonNotNull open var srcPath: String,
    @JsonNotNull open var destPath: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * One entry to read from a zip, keyed by its path in EntriesResult; its encoding is null when not
 * given.
 */
open class EntryItem(@JsonNotNull open var path: String, open var encoding: String? = null) : UTSObject()

open class FStatOptions(
    @JsonNotNull open var fd: String,
    open var success: ((res: FStatSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class FStatSyncOptions(@JsonNotNull open var fd: String) : UTSObject()

/**
 * length is a Number, so the type alone does not exclude fractional or negative values.
 */
open class FTruncateFileOptions(
    @JsonNotNull open var fd: String,
    @JsonNotNull open var length: Number,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class FTruncateFileSyncOptions(@JsonNotNull open var fd: String, @JsonNotNull open var length: Number) : UTSObject()

open class GetFileInfoOptions(
    @JsonNotNull open var filePath: String,
    open var digestAlgorithm: String? = null,
    open var success: ((res: GetFileInfoSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * Every parameter has a default, so this can be built with no arguments at all; it carries only
 * the callbacks.
 */
open class GetSavedFileListOptions(
    open var success: ((res: GetSavedFileListResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * recursive is required and has no default, unlike the callbacks, so callers must always supply
 * it.
 */
open class MkDirOptions(
    @JsonNotNull open var dirPath: String,
    @JsonNotNull open var recursive: Boolean,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * flag is a required String; nothing here limits it to particular values.
 */
open class OpenFileOptions(
    @JsonNotNull open var filePath: String,
    @JsonNotNull open var flag: String,
    open var success: ((res: OpenFileSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class OpenFileSyncOptions(@JsonNotNull open var filePath: String, @JsonNotNull open var flag: String) : UTSObject()

open class ReadCompressedFileOptions(
    @JsonNotNull open var filePath: String,
    @JsonNotNull open var compressionAlgorithm: String,
    open var success: ((res: ReadCompressedFileResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class ReadDirOptions(
    @JsonNotNull open var dirPath: String,
    open var success: ((res: ReadDirSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * encoding comes before filePath here, unlike the other file options, so positional construction
 * must follow this order; whether it is null selects the type of ReadFileSuccessResult.data.
 */
open class ReadFileOptions(
    open var encoding: String? = null,
    @JsonNotNull open var filePath: String,
    open var success: ((res: ReadFileSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * The callbacks are declared complete, fail, success, the reverse of the other option classes,
 * while length, offset and position default to null; arrayBuffer and fd are required.
 */
open class ReadOption(
    @JsonNotNull open var arrayBuffer: ArrayBuffer,
    @JsonNotNull open var fd: String,
    open var length: Number? = null,
    open var offset: Number? = null,
    open var position: Number? = null,
    open var complete: ((res: Any) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var success: ((result: ReadSuccessCallbackResult) -> Unit)? = null
) : UTSObject()

/**
 * The same arguments as ReadOption, in the same order, without the callbacks.
 */
open class ReadSyncOption(
    @JsonNotNull open var arrayBuffer: ArrayBuffer,
    @JsonNotNull open var fd: String,
    open var length: Number? = null,
    open var offset: Number? = null,
    open var position: Number? = null
) : UTSObject()

/**
 * encoding appears both here and on each EntryItem; entries defaults to null when omitted.
 */
open class ReadZipEntryOptions(
    @JsonNotNull open var filePath: String,
    open var encoding: String? = null,
    open var entries: UTSArray<EntryItem>? = null,
    open var success: ((res: EntriesResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class RemoveSavedFileOptions(
    @JsonNotNull open var filePath: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class RenameOptions(
    @JsonNotNull open var oldPath: String,
    @JsonNotNull open var newPath: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class RmDirOptions(
    @JsonNotNull open var dirPath: String,
    @JsonNotNull open var recursive: Boolean,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * filePath is optional and null when omitted; the resulting location comes back as
 * SaveFileSuccessResult.savedFilePath.
 */
open class SaveFileOptions(
    @JsonNotNull open var tempFilePath: String,
    open var filePath: String? = null,
    open var success: ((res: SaveFileSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * recursive is required; because StatSuccessResult.stats is typed Any, success handlers must check
 * its runtime type.
 */
open class StatOptions(
    @JsonNotNull open var path: String,
    @JsonNotNull open var recursive: Boolean,
    open var success: ((res: StatSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class TruncateFileOptions(
    @JsonNotNull open var filePath: String,
    @JsonNotNull open var length: Number,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class UnLinkOptions(
    @JsonNotNull open var filePath: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class UnzipFileOptions(
    @JsonNotNull open var zipFilePath: String,
    @JsonNotNull open var targetPath: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * The sync counterpart of UnzipFileOptions, with the same two required paths in the same order.
 */
open class UnzipSyncOptions(@JsonNotNull open var zipFilePath: String, @JsonNotNull open var targetPath: String) : UTSObject()

open class WriteFileOptions(
    @JsonNotNull open var filePath: String,
    open var encoding: String? = null,
    @JsonNotNull open var data: Any,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

/**
 * The optional values run offset, length, position, then encoding, while WriteSyncOptions runs
 * encoding, length, offset, position, so the two cannot share positional argument lists.
 */
open class WriteOptions(
    @JsonNotNull open var fd: String,
    @JsonNotNull open var data: Any,
    open var offset: Number? = null,
    open var length: Number? = null,
    open var position: Number? = null,
    open var encoding: String? = null,
    open var success: ((res: WriteResult) -> Unit)? = null,
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()

open class WriteSyncOptions(
    @JsonNotNull open var fd: String,
    @JsonNotNull open var data: Any,
    open var encoding: String? = null,
    open var length: Number? = null,
    open var offset: Number? = null,
    open var position: Number? = null
) : UTSObject()

/**
 * Shared by every async option whose success carries no data, such as access, rename and unlink.
 */
open class FileManagerSuccessResult(open var errMsg: String) : UTSObject()

open class FStatSuccessResult(open var stats: Stats) : UTSObject()

open class GetFileInfoSuccessResult(open var size: Number, open var digest: String) : UTSObject()

/** The saved files, by path. */
open class GetSavedFileListResult(open var fileList: UTSArray<String>) : UTSObject()

open class OpenFileSuccessResult(open var fd: String) : UTSObject()

open class ReadCompressedFileResult(open var data: String) : UTSObject()

open class ReadDirSuccessResult(open var files: UTSArray<String>) : UTSObject()

/** A String when an encoding was given, else an ArrayBuffer. */
open class ReadFileSuccessResult(open var data: Any) : UTSObject()

open class ReadSuccessCallbackResult(open var bytesRead: Number, open var arrayBuffer: ArrayBuffer) : UTSObject()

/** Each entry's path mapped to {data} or, when it cannot be read, {errMsg}. */
open class EntriesResult(open var entries: UTSJSONObject) : UTSObject()

open class SaveFileSuccessResult(open var savedFilePath: String) : UTSObject()

/** A Stats, or for a directory read recursively a FileStats for it and each path under it. */
open class StatSuccessResult(open var stats: Any) : UTSObject()

/**
 * Pairs one path with its Stats, so a list of these can describe a whole directory tree.
 */
open class FileStats(open var path: String, open var stats: Stats) : UTSObject()

open class WriteResult(open var bytesWritten: Number) : UTSObject()

/** POSIX-like stat data: mode holds the type bits and permissions, times are in milliseconds. */
open class Stats(
    open var mode: Number,
    open var size: Number,
    open var lastAccessedTime: Number,
    open var lastModifiedTime: Number,
    open var mIsFile: Boolean
) : UTSObject() {
    // Masks mode with S_IFMT to keep only the type field: mode 0x41ED (a directory with
    // permissions 0755) gives 0x41ED and 0xF000 = 0x4000, which equals S_IFDIR, so the result is
    // true. mode.toInt() drops any fraction first.
    fun isDirectory(): Boolean = (mode.toInt() and S_IFMT) == S_IFDIR

    // For mode 0x81A4 (a regular file with 0644) the type field is 0x8000, so the result is true;
    // a type such as 0xA000 makes both this and isDirectory false. Neither method reads mIsFile.
    fun isFile(): Boolean = (mode.toInt() and S_IFMT) == S_IFREG
}

/**
 * These are the type-field mask and type values in the POSIX S_IFMT, S_IFDIR and S_IFREG layout;
 * the mask clears the low 12 bits of mode, which hold the permission bits.
 */
const val S_IFMT = 0xF000
const val S_IFDIR = 0x4000
const val S_IFREG = 0x8000

/**
 * The shape that fail callbacks receive; errSubject names the module the failure came from.
 */
interface IFileSystemManagerFail {
    var errCode: Number
    var errSubject: String
    var errMsg: String
}

/**
 * Only errCode is a constructor property; errSubject and errMsg are inherited members that init
 * assigns, and errSubject is the same for every failure.
 */
open class FileSystemManagerFailImpl(override var errCode: Number, errMsg: String) : UniError(), IFileSystemManagerFail {
    init {
        this.errSubject = "uni-fileSystemManager"
        this.errMsg = errMsg
    }
}

/** What a failed operation throws: the sync forms pass it on, the async forms hand it to fail. */
open class FileSystemManagerError(val errCode: Number, message: String) : UTSError(message)

/**
 * The codes run consecutively from 9020001 to 9020008, and each is a key in
 * FileSystemManagerErrors; a code added here has no reason text until it is added there too.
 */
const val FILE_NOT_FOUND = 9020001
const val FILE_ALREADY_EXISTS = 9020002
const val NOT_A_DIRECTORY = 9020003
const val IS_A_DIRECTORY = 9020004
const val DIRECTORY_NOT_EMPTY = 9020005
const val BAD_FILE_DESCRIPTOR = 9020006
const val INVALID_ARGUMENT = 9020007
const val OPERATION_FAILED = 9020008

/** The reason each failure code gives in its message. */
val FileSystemManagerErrors = mapOf(
    FILE_NOT_FOUND to "no such file or directory",
    FILE_ALREADY_EXISTS to "file already exists",
    NOT_A_DIRECTORY to "not a directory",
    IS_A_DIRECTORY to "illegal operation on a directory",
    DIRECTORY_NOT_EMPTY to "directory not empty",
    BAD_FILE_DESCRIPTOR to "bad file descriptor",
    INVALID_ARGUMENT to "invalid argument",
    OPERATION_FAILED to "operation failed"
)

/*
 * Implements a Node-style file manager on java.io, java.nio and java.util.zip. One shared
 * FileSystemManager serves both forms of each call: the async form wraps the sync one in answer,
 * which turns any exception into a fail result. That result's code comes from a
 * FileSystemManagerError, or is OPERATION_FAILED for any other exception. Open files live in a
 * module-wide table that maps string descriptors to RandomAccessFile handles; openSync fills it,
 * closeSync empties it, and every call that takes an fd looks there. The path checks throw before
 * any file is touched, and dataOf and bytesOf convert between bytes and the requested encoding.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.security.MessageDigest
import java.util.Base64
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream
import java.util.zip.ZipFile

/** An open file: its path, its handle, and whether writes without a position go to its end. */
private class Descriptor(val path: File, val handle: RandomAccessFile, val append: Boolean)

/**
 * Shared by every call; an entry stays until closeSync, so a descriptor that is never closed keeps
 * its handle open.
 */
private val descriptors = HashMap<String, Descriptor>()
/**
 * Descriptors are decimal strings counted up from 1 and never reused: the first open gives "1" and
 * the next "2", even after "1" is closed.
 */
private var nextDescriptor = 1
/**
 * These are the only flags openSync accepts; any other flag, such as "rw", fails with
 * INVALID_ARGUMENT.
 */
private val OPEN_FLAGS = listOf("r", "r+", "w", "w+", "wx", "wx+", "a", "a+", "ax", "ax+")

private val fileSystemManager = FileSystemManager()

/** The app's one file system manager. */
fun getFileSystemManager(): FileSystemManager = fileSystemManager

/**
 * Node-like file operations on java.io/java.nio/java.util.zip. Paths go through
 * UTSAndroid.convert2AbsFullPath. Each async form runs its sync form and answers through success
 * or fail, then complete; the sync forms return the value or throw.
 */
open class FileSystemManager {
    fun access(options: AccessOptions) = answer("access", options.success, options.fail, options.complete) {
        // The sync check throws for a missing path, and answer turns that into fail, so success
        // means the path exists.
        accessSync(options.path)
        done("access")
    }

    fun accessSync(path: String) {
        // Throws FILE_NOT_FOUND when the path is missing; files and directories both pass.
        existing(path)
    }

    fun appendFile(options: AppendFileOptions) = answer("appendFile", options.success, options.fail, options.complete) {
        appendFileSync(options.filePath, options.data, options.encoding)
        done("appendFile")
    }

    fun appendFileSync(filePath: String, data: Any, encoding: String?) {
        // The file itself need not exist, but its parent directory must.
        writable(filePath).appendBytes(bytesOf(data, encoding))
    }

    fun close(options: CloseOptions) = answer("close", options.success, options.fail, options.complete) {
        closeSync(CloseSyncOptions(options.fd))
        done("close")
    }

    /**
     * The descriptor leaves the table before its handle is closed, so it is gone even if close
     * throws; an unknown fd fails with BAD_FILE_DESCRIPTOR.
     */
    fun closeSync(options: CloseSyncOptions) {
        (descriptors.remove(options.fd) ?: failWith(BAD_FILE_DESCRIPTOR, options.fd)).handle.close()
    }

    fun copyFile(options: CopyFileOptions) = answer("copyFile", options.success, options.fail, options.complete) {
        copyFileSync(options.srcPath, options.destPath)
        done("copyFile")
    }

    fun copyFileSync(srcPath: String, destPath: String) {
        // srcPath must be an existing file that is not a directory, destPath's parent must exist,
        // and a file already at destPath is overwritten.
        Files.copy(existingFile(srcPath).toPath(), writable(destPath).toPath(), StandardCopyOption.REPLACE_EXISTING)
    }

    fun fstat(options: FStatOptions) = answer("fstat", options.success, options.fail, options.complete) {
        FStatSuccessResult(fstatSync(FStatSyncOptions(options.fd)))
    }

    /**
     * Reads the attributes at the descriptor's path on disk, not through the open handle.
     */
    fun fstatSync(options: FStatSyncOptions): Stats = statsOf(descriptor(options.fd).path)

    fun ftruncate(options: FTruncateFileOptions) = answer("ftruncate", options.success, options.fail, options.complete) {
        ftruncateSync(FTruncateFileSyncOptions(options.fd, options.length))
        done("ftruncate")
    }

    fun ftruncateSync(options: FTruncateFileSyncOptions) {
        // A shorter length cuts the file; a longer one extends it.
        descriptor(options.fd).handle.setLength(options.length.toLong())
    }

    fun getFileInfo(options: GetFileInfoOptions) = answer("getFileInfo", options.success, options.fail, options.complete) {
        // A null algorithm means md5; only md5 and sha1 are accepted, and the whole file is read
        // into memory.
        val algorithm = when (options.digestAlgorithm ?: "md5") {
            "md5" -> "MD5"
            "sha1" -> "SHA-1"
            else -> failWith(INVALID_ARGUMENT, "digestAlgorithm " + options.digestAlgorithm)
        }
        val bytes = existingFile(options.filePath).readBytes()
        // size is the byte count; the digest is hex, 32 characters for MD5 and 40 for SHA-1.
        GetFileInfoSuccessResult(bytes.size, stringOf(MessageDigest.getInstance(algorithm).digest(bytes), "hex"))
    }

    fun getSavedFileList(options: GetSavedFileListOptions) = answer("getSavedFileList", options.success, options.fail, options.complete) {
        val list = UTSArray<String>()
        // Gives absolute paths sorted by file name; when the store does not exist, listFiles
        // returns null and the list stays empty.
        savedFiles().listFiles()?.sortedBy { it.name }?.forEach { list.add(it.absolutePath) }
        GetSavedFileListResult(list)
    }

    fun mkdir(options: MkDirOptions) = answer("mkdir", options.success, options.fail, options.complete) {
        mkdirSync(options.dirPath, options.recursive)
        done("mkdir")
    }

    /** Recursive makes the missing parents and accepts a directory that is already there. */
    fun mkdirSync(dirPath: String, recursive: Boolean) {
        val dir = file(dirPath)
        if (dir.exists()) {
            // A directory that already exists is a success with recursive; an existing file fails
            // even with recursive.
            if (recursive && dir.isDirectory) return
            failWith(FILE_ALREADY_EXISTS, dirPath)
        }
        // Without recursive, the parent must already be a directory: mkdir of a/b fails with
        // FILE_NOT_FOUND when a is missing.
        if (!recursive && dir.parentFile?.isDirectory != true) failWith(FILE_NOT_FOUND, dirPath)
        // mkdir and mkdirs report failure by returning false, which becomes OPERATION_FAILED.
        if (!(if (recursive) dir.mkdirs() else dir.mkdir())) failWith(OPERATION_FAILED, dirPath)
    }

    fun open(options: OpenFileOptions) = answer("open", options.success, options.fail, options.complete) {
        OpenFileSuccessResult(openSync(OpenFileSyncOptions(options.filePath, options.flag)))
    }

    /** Flags as in Node: r needs the file, w empties it, a writes at its end, x refuses an existing one. */
    fun openSync(options: OpenFileSyncOptions): String {
        val flag = options.flag
        if (flag !in OPEN_FLAGS) failWith(INVALID_ARGUMENT, "flag $flag")
        // r flags need an existing file; the others need only the parent, because RandomAccessFile
        // in rw mode creates the file.
        val path = if (flag.startsWith("r")) existingFile(options.filePath) else writable(options.filePath)
        if (flag.contains('x') && path.exists()) failWith(FILE_ALREADY_EXISTS, options.filePath)
        // Only plain r opens read-only; r+ and every w and a flag open rw.
        val handle = RandomAccessFile(path, if (flag == "r") "r" else "rw")
        // w flags empty the file, while r+ and a flags keep its content.
        if (flag.startsWith("w")) handle.setLength(0)
        val fd = (nextDescriptor++).toString()
        // Of the flag, only its append part is kept: a+ stores append true, so later writes
        // without a position go to the end.
        descriptors[fd] = Descriptor(path, handle, flag.startsWith("a"))
        return fd
    }

    fun readFile(options: ReadFileOptions) = answer("readFile", options.success, options.fail, options.complete) {
        ReadFileSuccessResult(readFileSync(options.filePath, options.encoding))
    }

    /**
     * The result is a String when an encoding is given and an ArrayBuffer otherwise.
     */
    fun readFileSync(filePath: String, encoding: String?): Any = dataOf(existingFile(filePath).readBytes(), encoding)

    fun read(options: ReadOption) = answer("read", options.success, options.fail, options.complete) {
        readSync(ReadSyncOption(options.arrayBuffer, options.fd, options.length, options.offset, options.position))
    }

    /** Reads into the buffer from offset, length bytes (to its end by default), at position or the current one. */
    fun readSync(options: ReadSyncOption): ReadSuccessCallbackResult {
        val bytes = options.arrayBuffer.bytes
        val offset = options.offset?.toInt() ?: 0
        // For example, a 10-byte buffer with offset 4 and no length reads at most 6 bytes, into
        // bytes 4 to 9.
        val buffer = ByteBuffer.wrap(bytes, offset, options.length?.toInt() ?: (bytes.size - offset))
        val channel = descriptor(options.fd).handle.channel
        // A read at a position leaves the channel's own position unchanged; without a position it
        // reads from the current position and moves it forward.
        val read = options.position?.let { channel.read(buffer, it.toLong()) } ?: channel.read(buffer)
        // At end of file the channel returns -1, which is reported as 0 bytes read.
        return ReadSuccessCallbackResult(maxOf(read, 0), options.arrayBuffer)
    }

    fun readdir(options: ReadDirOptions) = answer("readdir", options.success, options.fail, options.complete) {
        ReadDirSuccessResult(readdirSync(options.dirPath))
    }

    /** The entry names, sorted; throws for a path that is not a directory. */
    fun readdirSync(dirPath: String): UTSArray<String> {
        val names = UTSArray<String>()
        // existingDirectory has already checked the path, so list() is expected to return a
        // non-null array; the names are sorted as plain strings.
        existingDirectory(dirPath).list()!!.sorted().forEach { names.add(it) }
        return names
    }

    /** Reads the given entries (all files when none are given), each in its own or the common encoding. */
    fun readZipEntry(options: ReadZipEntryOptions) = answer("readZipEntry", options.success, options.fail, options.complete) {
        ZipFile(existingFile(options.filePath)).use { zip ->
            val wanted = options.entries ?: UTSArray<EntryItem>().also { all ->
                zip.entries().asSequence().filter { !it.isDirectory }.forEach { all.add(EntryItem(it.name, null)) }
            }
            val entries = UTSJSONObject()
            for (item in wanted) {
                val entry = zip.getEntry(item.path)
                // A missing entry or a directory entry does not fail the call; its key gets an
                // errMsg object in place of data.
                entries[item.path] = if (entry == null || entry.isDirectory) {
                    _uO("errMsg" to "readZipEntry:fail " + FileSystemManagerErrors[FILE_NOT_FOUND] + ": " + item.path)
                } else {
                    // The entry's own encoding takes precedence over options.encoding; with
                    // neither, the data is an ArrayBuffer.
                    _uO("data" to dataOf(zip.getInputStream(entry).use { it.readBytes() }, item.encoding ?: options.encoding))
                }
            }
            EntriesResult(entries)
        }
    }

    fun rmdir(options: RmDirOptions) = answer("rmdir", options.success, options.fail, options.complete) {
        rmdirSync(options.dirPath, options.recursive)
        done("rmdir")
    }

    /** Without recursive the directory must be empty. */
    fun rmdirSync(dirPath: String, recursive: Boolean) {
        val dir = existingDirectory(dirPath)
        if (!recursive && dir.list()!!.isNotEmpty()) failWith(DIRECTORY_NOT_EMPTY, dirPath)
        // deleteRecursively returns false when any part of the tree could not be deleted, which
        // becomes OPERATION_FAILED.
        if (!(if (recursive) dir.deleteRecursively() else dir.delete())) failWith(OPERATION_FAILED, dirPath)
    }

    fun rename(options: RenameOptions) = answer("rename", options.success, options.fail, options.complete) {
        renameSync(options.oldPath, options.newPath)
        done("rename")
    }

    /** Moves a file or a directory; a file already at newPath is replaced. */
    fun renameSync(oldPath: String, newPath: String) {
        // REPLACE_EXISTING replaces a file at newPath, but Files.move onto a non-empty directory
        // still throws, which answer reports as OPERATION_FAILED.
        Files.move(existing(oldPath).toPath(), writable(newPath).toPath(), StandardCopyOption.REPLACE_EXISTING)
    }

    fun removeSavedFile(options: RemoveSavedFileOptions) = answer("removeSavedFile", options.success, options.fail, options.complete) {
        // Goes through unlinkSync, so the same path rules apply as for unlink.
        unlinkSync(options.filePath)
        done("removeSavedFile")
    }

    fun readCompressedFile(options: ReadCompressedFileOptions) = answer("readCompressedFile", options.success, options.fail, options.complete) {
        ReadCompressedFileResult(readCompressedFileSync(options.filePath, options.compressionAlgorithm))
    }

    /** The file's text after gzip or deflate decompression. */
    fun readCompressedFileSync(filePath: String, compressionAlgorithm: String): String {
        // deflate here means a zlib-wrapped stream, which is what InflaterInputStream reads by
        // default.
        val decompress: (InputStream) -> InputStream = when (compressionAlgorithm) {
            "gzip" -> { input -> GZIPInputStream(input) }
            "deflate" -> { input -> InflaterInputStream(input) }
            else -> failWith(INVALID_ARGUMENT, "compressionAlgorithm $compressionAlgorithm")
        }
        // The whole decompressed content is decoded as UTF-8, and use closes the stream even on
        // error.
        return decompress(existingFile(filePath).inputStream()).use { String(it.readBytes(), Charsets.UTF_8) }
    }

    fun saveFile(options: SaveFileOptions) = answer("saveFile", options.success, options.fail, options.complete) {
        SaveFileSuccessResult(saveFileSync(options.tempFilePath, options.filePath))
    }

    /** Moves the temp file to filePath, or by its name into the saved-file store; returns where it went. */
    fun saveFileSync(tempFilePath: String, filePath: String?): String {
        val source = existingFile(tempFilePath)
        // Without filePath, the file keeps its name inside files/saved-files, which is created if
        // needed; saving two files both named a.png this way replaces the first.
        val target = if (filePath != null) writable(filePath) else File(savedFiles().apply { mkdirs() }, source.name)
        Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
        return target.absolutePath
    }

    fun stat(options: StatOptions) = answer("stat", options.success, options.fail, options.complete) {
        StatSuccessResult(statSync(options.path, options.recursive))
    }

    /** A Stats, or for a directory with recursive a FileStats for it ("/") and each path under it. */
    fun statSync(path: String, recursive: Boolean): Any {
        val root = existing(path)
        if (!recursive || !root.isDirectory) return statsOf(root)
        val all = UTSArray<FileStats>()
        // For example, recursive stat of a directory d gives "/" for d itself, whose relative path
        // is empty, and then "/x" and "/x/y" for the paths below it, sorted by path.
        root.walkTopDown().sortedBy { it.path }.forEach { all.add(FileStats("/" + it.relativeTo(root).path, statsOf(it))) }
        return all
    }

    fun truncate(options: TruncateFileOptions) = answer("truncate", options.success, options.fail, options.complete) {
        truncateSync(options.filePath, options.length)
        done("truncate")
    }

    /** Cuts or zero-extends the file to length (0 by default). */
    fun truncateSync(filePath: String, length: Number?) {
        // A null length gives 0, which empties the file.
        RandomAccessFile(existingFile(filePath), "rw").use { it.setLength(length?.toLong() ?: 0) }
    }

    fun unlink(options: UnLinkOptions) = answer("unlink", options.success, options.fail, options.complete) {
        unlinkSync(options.filePath)
        done("unlink")
    }

    fun unlinkSync(filePath: String) {
        // File.delete returns false rather than throwing, so failure becomes OPERATION_FAILED; a
        // directory has already failed with IS_A_DIRECTORY.
        if (!existingFile(filePath).delete()) failWith(OPERATION_FAILED, filePath)
    }

    fun unzip(options: UnzipFileOptions) = answer("unzip", options.success, options.fail, options.complete) {
        // Unlike unzipSync, a failure here reaches fail with its error code.
        extract(options.zipFilePath, options.targetPath)
        done("unzip")
    }

    /** False when the zip cannot be read or extracted. */
    fun unzipSync(options: UnzipSyncOptions): Boolean = try {
        extract(options.zipFilePath, options.targetPath)
        true
    } catch (e: Exception) {
        false
    }

    fun writeFile(options: WriteFileOptions) = answer("writeFile", options.success, options.fail, options.complete) {
        writeFileSync(options.filePath, options.data, options.encoding)
        done("writeFile")
    }

    fun writeFileSync(filePath: String, data: Any, encoding: String?) {
        // Replaces any existing content; the parent directory must exist.
        writable(filePath).writeBytes(bytesOf(data, encoding))
    }

    fun write(options: WriteOptions) = answer("write", options.success, options.fail, options.complete) {
        writeSync(WriteSyncOptions(options.fd, options.data, options.encoding, options.length, options.offset, options.position))
    }

    /** Writes length bytes of the data from offset, at position, at the end for an a flag, else at the current one. */
    fun writeSync(options: WriteSyncOptions): WriteResult {
        val descriptor = descriptor(options.fd)
        val bytes = bytesOf(options.data, options.encoding)
        val offset = options.offset?.toInt() ?: 0
        val buffer = ByteBuffer.wrap(bytes, offset, options.length?.toInt() ?: (bytes.size - offset))
        val channel = descriptor.handle.channel
        // An explicit position comes first; for an append descriptor the end is read at write
        // time, so a 100-byte file opened with a is written at 100; otherwise the write goes to
        // the channel's current position.
        val position = options.position?.toLong() ?: if (descriptor.append) channel.size() else null
        // The result carries the number of bytes the channel wrote.
        return WriteResult(if (position != null) channel.write(buffer, position) else channel.write(buffer))
    }
}

/**
 * Runs the operation once, and calls success and complete only outside the try, so an exception
 * thrown by one of those callbacks is not reported through fail.
 */
private fun <R : Any> answer(
    name: String,
    success: ((R) -> Unit)?,
    fail: ((IFileSystemManagerFail) -> Unit)?,
    complete: ((Any) -> Unit)?,
    operation: () -> R
) {
    val result = try {
        operation()
    } catch (e: Exception) {
        // errMsg is the call name with ":fail " and the exception's message; failWith builds that
        // message from the error table's text and the subject.
        val err = FileSystemManagerFailImpl((e as? FileSystemManagerError)?.errCode ?: OPERATION_FAILED, "$name:fail " + e.message)
        fail?.invoke(err)
        complete?.invoke(err)
        return
    }
    success?.invoke(result)
    complete?.invoke(result)
}

private fun done(name: String) = FileManagerSuccessResult("$name:ok")

/**
 * Returning Nothing lets callers use failWith inside ?: and when branches.
 */
private fun failWith(code: Int, subject: String): Nothing = throw FileSystemManagerError(code, FileSystemManagerErrors[code] + ": " + subject)

/**
 * Every path a caller passes goes through here to become an absolute file.
 */
private fun file(path: String) = File(UTSAndroid.convert2AbsFullPath(path))

private fun existing(path: String) = file(path).also { if (!it.exists()) failWith(FILE_NOT_FOUND, path) }

/**
 * Existence is checked first, so a missing path reports FILE_NOT_FOUND and not IS_A_DIRECTORY.
 */
private fun existingFile(path: String) = existing(path).also { if (it.isDirectory) failWith(IS_A_DIRECTORY, path) }

private fun existingDirectory(path: String) = existing(path).also { if (!it.isDirectory) failWith(NOT_A_DIRECTORY, path) }

/** A path whose parent directory exists. */
private fun writable(path: String) = file(path).also { if (it.parentFile?.isDirectory != true) failWith(FILE_NOT_FOUND, path) }

private fun descriptor(fd: String) = descriptors[fd] ?: failWith(BAD_FILE_DESCRIPTOR, fd)

/**
 * Needs an app context; without one, !! throws NullPointerException, which answer reports as
 * OPERATION_FAILED.
 */
private fun savedFiles() = File(UTSAndroid.getAppContext()!!.filesDir, "saved-files")

private fun statsOf(path: File): Stats {
    val attributes = Files.readAttributes(path.toPath(), BasicFileAttributes::class.java)
    val permissions = try {
        // Each POSIX permission sets one bit: OWNER_READ (ordinal 0) gives 1 shl 8 = 256 and
        // OTHERS_EXECUTE (ordinal 8) gives 1, so rw-r--r-- sums to 420, which is octal 644.
        Files.getPosixFilePermissions(path.toPath()).sumOf { 1 shl (8 - it.ordinal) }
    } catch (e: UnsupportedOperationException) {
        // On a file system without POSIX attributes, the permission bits are 0.
        0
    }
    // Anything that is not a directory is marked S_IFREG; isRegularFile is passed on separately.
    val type = if (attributes.isDirectory) S_IFDIR else S_IFREG
    return Stats(type or permissions, attributes.size(), attributes.lastAccessTime().toMillis(), attributes.lastModifiedTime().toMillis(), attributes.isRegularFile)
}

private fun extract(zipFilePath: String, targetPath: String) {
    // The target directory is made before the zip is opened, so it exists even if the zip turns
    // out to be missing.
    val target = file(targetPath).apply { mkdirs() }
    ZipFile(existingFile(zipFilePath)).use { zip ->
        for (entry in zip.entries()) {
            // Each entry goes to its name under target; directory entries only make directories,
            // and a file gets its parents made first because a zip need not list them.
            val out = File(target, entry.name)
            if (entry.isDirectory) {
                out.mkdirs()
            } else {
                out.parentFile!!.mkdirs()
                // A file that already exists at the entry's place is overwritten.
                zip.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
            }
        }
    }
}

/** A String in the encoding, or the raw bytes as an ArrayBuffer when there is none. */
private fun dataOf(bytes: ByteArray, encoding: String?): Any = if (encoding == null) ArrayBuffer(bytes) else stringOf(bytes, encoding)

/**
 * hex gives two lowercase digits per byte: the bytes 0x0f and 0xa0 give "0fa0".
 */
private fun stringOf(bytes: ByteArray, encoding: String): String = when (encoding) {
    "base64" -> Base64.getEncoder().encodeToString(bytes)
    "hex" -> bytes.joinToString("") { "%02x".format(it) }
    else -> String(bytes, charsetOf(encoding))
}

/**
 * ArrayBuffer data is used as its bytes whatever the encoding, and any other data is turned into a
 * string first; hex reads digit pairs, so "0fa0" gives the bytes 15 and -96.
 */
private fun bytesOf(data: Any, encoding: String?): ByteArray = when {
    data is ArrayBuffer -> data.bytes
    encoding == "base64" -> Base64.getDecoder().decode(data.toString())
    encoding == "hex" -> data.toString().chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    else -> data.toString().toByteArray(charsetOf(encoding ?: "utf-8"))
}

/**
 * Maps Node encoding names to Java charsets; names must match exactly, so "UTF-8" in capitals
 * fails with INVALID_ARGUMENT.
 */
private fun charsetOf(encoding: String): Charset = when (encoding) {
    "utf-8", "utf8" -> Charsets.UTF_8
    "ascii" -> Charsets.US_ASCII
    "latin1", "binary" -> Charsets.ISO_8859_1
    "ucs2", "ucs-2", "utf16le", "utf-16le" -> Charsets.UTF_16LE
    else -> failWith(INVALID_ARGUMENT, "encoding $encoding")
}

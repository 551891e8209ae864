/*
 * Runs the file-system manager through UTSBridge: id 0 returns a manager instance, and every other
 * call passes that instance first. The calls are by numeric id, with option objects or positional
 * arguments. Option calls report through success, fail and complete, each of which stores its
 * first argument in `calls`. The positional forms return values directly and throw
 * FileSystemManagerError. Paths are relative, and the tests cover writing, reading and encodings,
 * directories, copying and renaming, descriptors, saved files, zips and missing paths.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileSystemManagerTest {
    private val calls = ArrayList<Pair<String, Any?>>()
    /**
     * Lazy, so the manager is first fetched during a test, after start has set up the activity.
     */
    private val fs by lazy { UTSBridge.callMethod("_uni-fileSystemManager", 0, arrayOf()) }

    private fun cb(name: String) = UTSCallback { args -> calls.add(name to args[0]); null }

    /**
     * The manager instance is always prepended to the call's parameters.
     */
    private fun call(id: Int, vararg params: Any?) = UTSBridge.callMethod("_uni-fileSystemManager", id, arrayOf(fs, *params))

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun writeAppendAndReadBackAsUtf8AndBase64() {
        call(43, _uO("filePath" to "notes.txt", "data" to "hello"))
        call(4, "notes.txt", " world")
        // The base64 data is decoded before it is appended, so the UTF-8 read shows all three
        // writes joined.
        call(3, _uO("filePath" to "notes.txt", "data" to "IQ==", "encoding" to "base64"))
        call(19, _uO("filePath" to "notes.txt", "encoding" to "utf-8", "success" to cb("read")))
        assertEquals("hello world!", (calls.single().second as ReadFileSuccessResult).data)
        // The same twelve bytes read back with base64 encoding give this string.
        assertEquals("aGVsbG8gd29ybGQh", call(20, "notes.txt", "base64"))
    }

    @Test
    fun makeListAndRemoveDirectories() {
        // The true flag lets the nested "a/b" be made in one call, and "docs/c" then needs no
        // recursion because "docs" exists.
        call(16, "docs/a/b", true)
        call(15, _uO("dirPath" to "docs/c", "recursive" to false))
        // Listing gives child names only, not paths.
        assertEquals(listOf("a", "c"), call(24, "docs"))
        call(26, _uO("dirPath" to "docs", "recursive" to false, "fail" to cb("rmdir")))
        // A non-recursive removal of a non-empty directory fails with DIRECTORY_NOT_EMPTY through
        // fail rather than throwing.
        assertEquals(DIRECTORY_NOT_EMPTY, (calls.single().second as IFileSystemManagerFail).errCode)
        call(27, "docs", true)
        // After the recursive removal the listing throws, because the directory no longer exists.
        assertThrows(FileSystemManagerError::class.java) { call(24, "docs") }
    }

    @Test
    fun copyRenameStatDigestAndDeleteAFile() {
        call(44, "a.txt", "12345")
        call(8, "a.txt", "b.txt")
        call(28, _uO("oldPath" to "b.txt", "newPath" to "c.txt"))
        val stats = call(36, "c.txt", false) as Stats
        // The five-character content gives size 5 after copying and renaming.
        assertEquals(5L, stats.size)
        assertTrue(stats.isFile())
        call(13, _uO("filePath" to "c.txt", "success" to cb("info")))
        // The digest depends only on the five bytes of content.
        assertEquals("827ccb0eea8a706c4c34a16891f84e7b", (calls.single().second as GetFileInfoSuccessResult).digest)
        call(39, _uO("filePath" to "c.txt"))
        call(2, "a.txt")
        assertThrows(FileSystemManagerError::class.java) { call(2, "b.txt") }
        // Both "b.txt", renamed away, and "c.txt", removed by the options call, are gone.
        assertThrows(FileSystemManagerError::class.java) { call(2, "c.txt") }
    }

    @Test
    fun openWriteReadAndCloseADescriptor() {
        val fd = call(18, _uO("filePath" to "data.bin", "flag" to "w+")) as String
        assertEquals(6, (call(46, _uO("fd" to fd, "data" to "abcdef")) as WriteResult).bytesWritten)
        val buffer = ArrayBuffer(4)
        // Reading from position 1 into a four-byte buffer gives bytes 1 to 4 of "abcdef", which
        // are "bcde".
        call(21, _uO("arrayBuffer" to buffer, "fd" to fd, "position" to 1, "success" to cb("read")))
        assertEquals(4, (calls.single().second as ReadSuccessCallbackResult).bytesRead)
        assertEquals("bcde", String(buffer.bytes))
        call(6, _uO("fd" to fd))
        // The descriptor no longer works after it is closed, so the read throws.
        assertThrows(FileSystemManagerError::class.java) { call(22, _uO("arrayBuffer" to buffer, "fd" to fd)) }
    }

    @Test
    fun saveAFileAndListTheSavedFiles() {
        call(44, "draft.txt", "a draft")
        call(33, _uO("tempFilePath" to "draft.txt", "success" to cb("save")))
        val saved = (calls.single().second as SaveFileSuccessResult).savedFilePath
        call(14, _uO("success" to cb("list")))
        // The list holds exactly the saved path, which can then be read like any other file.
        assertEquals(listOf(saved), (calls.last().second as GetSavedFileListResult).fileList)
        assertEquals("a draft", call(20, saved, "utf-8"))
    }

    @Test
    fun unzipAZipAndReadOneEntry() {
        // The path resolves against the test's working directory.
        val zip = File("src/start/examples/files/sample.zip").absolutePath
        call(41, _uO("zipFilePath" to zip, "targetPath" to "out"))
        assertEquals("# Sample\nA zipped note.\n", call(20, "out/docs/readme.md", "utf-8"))
        call(25, _uO("filePath" to zip, "entries" to _uA(_uO("path" to "hello.txt", "encoding" to "utf-8")), "success" to cb("entry")))
        val entries = (calls.single().second as EntriesResult).entries
        // Entries are keyed by path, and each entry object holds its decoded text under "data".
        assertEquals("Hello from the zip\n", (entries["hello.txt"] as UTSJSONObject)["data"])
    }

    @Test
    fun aMissingPathFailsThroughFailAndTheSyncFormThrows() {
        call(1, _uO("path" to "missing.txt", "success" to cb("success"), "fail" to cb("fail"), "complete" to cb("complete")))
        // On failure only fail and complete run. Success never runs.
        assertEquals(listOf("fail", "complete"), calls.map { it.first })
        val err = calls[0].second as IFileSystemManagerFail
        assertEquals(FILE_NOT_FOUND, err.errCode)
        assertEquals("access:fail no such file or directory: missing.txt", err.errMsg)
        val thrown = assertThrows(FileSystemManagerError::class.java) { call(2, "missing.txt") }
        // The throwing form carries the same FILE_NOT_FOUND code as the fail callback.
        assertEquals(FILE_NOT_FOUND, thrown.errCode)
    }
}

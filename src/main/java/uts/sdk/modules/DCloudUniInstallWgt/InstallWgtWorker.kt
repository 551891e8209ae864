/*
 * Installs one packaged app resource inside a worker: it takes a single "start" message, builds a
 * staging transaction directory, decompresses the input with zstd, unzips it, validates the
 * manifest against the running app, places the resource under the root path and posts exactly one
 * terminal message. Control runs onMessage → start → validateAndInstall →
 * validateRuntimeAndInstall. From there it takes one of two paths. The normal path moves the
 * resource into a fresh random-id directory under the root path. The sync-debug path replaces
 * rootPath/www in place, merging old uni_modules .dex and config.json files, with a backup and
 * rollback. The steps share state through private fields. The most important field is
 * lastFileSystemErrorMessage, which each filesystem helper clears or sets and the cause builders
 * read straight afterwards. The finished flag stops a second terminal message from being posted.
 */
package uts.sdk.modules.DCloudUniInstallWgt

import io.dcloud.uniapp.extapi.__zstdDecompressFile
import io.dcloud.uniapp.extapi.getFileSystemManager
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseInt
import io.dcloud.uts.replace
import io.dcloud.uts.split
import io.dcloud.uts.substring
import io.dcloud.uts.indexOf
import io.dcloud.uts.lastIndexOf
import io.dcloud.uts.toString
import io.dcloud.uts.worker.WorkerTaskImpl
import uts.sdk.modules.DCloudUniFileSystemManager.UnzipSyncOptions
import uts.sdk.modules.DCloudUniZstdDecompress.DecompressFileResult

import java.io.File
import java.security.MessageDigest
import java.util.UUID

import kotlin.io.copyTo
import kotlin.text.Charsets
import kotlin.text.endsWith

/**
 * Holds the state of one install transaction in fields; an instance accepts only one start that
 * gets past field validation, because transactionId stays nonzero afterwards.
 */
open class InstallWgtWorker(): WorkerTaskImpl() {
  /**
   * Set by the first terminalSuccess or terminalFailure; any later terminal call returns without
   * posting.
   */
  private var finished: Boolean = false
  /**
   * Zero means no start has been accepted; start stores the positive message id only after every
   * field check passes.
   */
  private var transactionId: Number = 0
  /**
   * The caller's input path; it is replaced by the staged copy txn/input.wgt when the original is
   * not a regular java.io.File.
   */
  private var zipFilePath: String = ""
  private var ignoreVersion: Boolean = false
  private var isSyncDebug: Boolean = false
  /**
   * Starts as txn/payload.zip and is then overwritten with the outputPath the decompressor
   * reports.
   */
  private var decompressedZipPath: String = ""
  private var stagingRoot: String = ""
  private var runtimeAppId: String = ""
  private var runtimeAppVersion: String = ""
  private var runtimeCompilerRuleVersion: Number = 0
  private var rootPath: String = ""
  /**
   * Empty until start builds it; failInvalidMessage uses that emptiness to decide whether there is
   * a staging directory to delete.
   */
  private var txnPath: String = ""
  private var unzipPath: String = ""
  /**
   * The directory inside unzipPath that directly contains manifest.json; it may be a nested
   * subdirectory.
   */
  private var unzippedResourcePath: String = ""
  private var appId: String = ""
  private var versionName: String = ""
  private var versionCode: String = ""
  private var compilerRuleVersion: Number = 0
  /**
   * Scratch error text: most filesystem helpers clear it on entry and set it on failure, so a
   * cause must be read before the next helper runs or its detail is lost.
   */
  private var lastFileSystemErrorMessage: String = ""

  /**
   * Left empty; all work is driven by onMessage.
   */
  override fun entry() {}

  /**
   * Checks run in a fixed order: payload is an object, type and transactionId are present,
   * transactionId is a positive integer, type is "start", and no start was accepted before. For
   * example, transactionId 2.5 fails isInteger and 0 fails the positivity check. Every rejection
   * is reported with code 103612.
   */
  override fun onMessage(message: Any) {
    if (message !is UTSJSONObject) {
      this.failInvalidMessage("Worker start message must be a UTSJSONObject");
      return;
    }
    val payload = message;
    val type = payload.getString("type");
    val messageTransactionId = payload.getNumber("transactionId");
    if (type == null || messageTransactionId == null) {
      this.failInvalidMessage("Worker start message type or transactionId is missing");
      return;
    }
    if (!this.isInteger(messageTransactionId) || messageTransactionId <= 0) {
      this.failInvalidMessage("Worker start message transactionId is invalid");
      return;
    }
    if (type != "start") {
      this.failInvalidMessage("Worker start message type is invalid");
      return;
    }
    // Once start has stored an id, any further message is rejected as a duplicate.
    if (!numberEquals(this.transactionId, 0)) {
      this.failInvalidMessage("Worker received a duplicate start message");
      return;
    }
    this.start(payload, messageTransactionId);
  }

  /**
   * Every field must be present, and the three paths must also be non-empty. runtimeAppId and
   * runtimeAppVersion are only null-checked, so empty strings pass here and are caught later by
   * the app id and version comparisons.
   */
  private fun start(payload: UTSJSONObject, messageTransactionId: Number) {
    val zipFilePath = payload.getString("zipFilePath");
    val stagingRoot = payload.getString("stagingRoot");
    val ignoreVersion = payload.getBoolean("ignoreVersion");
    val isSyncDebug = payload.getBoolean("isSyncDebug");
    val runtimeAppId = payload.getString("runtimeAppId");
    val runtimeAppVersion = payload.getString("runtimeAppVersion");
    val runtimeCompilerRuleVersion = payload.getNumber("runtimeCompilerRuleVersion");
    val rootPath = payload.getString("rootPath");
    if (
      zipFilePath == null ||
      zipFilePath.length == 0 ||
      stagingRoot == null ||
      stagingRoot.length == 0 ||
      ignoreVersion == null ||
      isSyncDebug == null ||
      runtimeAppId == null ||
      runtimeAppVersion == null ||
      runtimeCompilerRuleVersion == null ||
      rootPath == null ||
      rootPath.length == 0
    ) {
      this.failInvalidMessage("Worker start message contains invalid fields");
      return;
    }
    // Fields are assigned only after validation, so a rejected message leaves txnPath empty and no
    // directory is touched.
    this.transactionId = messageTransactionId;
    this.zipFilePath = zipFilePath;
    this.stagingRoot = stagingRoot;
    this.ignoreVersion = ignoreVersion;
    this.isSyncDebug = isSyncDebug;
    this.runtimeAppId = runtimeAppId;
    this.runtimeAppVersion = runtimeAppVersion;
    this.runtimeCompilerRuleVersion = runtimeCompilerRuleVersion;
    this.rootPath = rootPath;
    // Example: stagingRoot "/s" with id 7 gives txnPath "/s/txn-7", unzipPath "/s/txn-7/unzip" and
    // the payload "/s/txn-7/payload.zip".
    this.txnPath = this.stagingRoot + "/txn-" + this.transactionId.toString(10);
    this.unzipPath = this.txnPath + "/unzip";
    this.decompressedZipPath = this.txnPath + "/payload.zip";
    // This is evaluated before the staging root is wiped; a path that java.io.File does not see as
    // a regular file is copied into the transaction by the file system manager.
    val isLocalInputFile = this.isFile(this.zipFilePath);

    // Removes the whole staging root, including directories from earlier transactions. The
    // transaction directory does not exist yet, so this failure skips cleanup.
    if (!this.removeDirectoryIfPresent(this.stagingRoot)) {
      this.terminalFailure(103602, "installWgt:fail unable to remove the previous staging directory", this.fileSystemFailureCause(this.stagingRoot));
      return;
    }
    if (!this.ensureDirectory(this.txnPath)) {
      this.terminalFailure(103602, "installWgt:fail unable to create the staging transaction directory", this.fileSystemFailureCause(this.txnPath));
      return;
    }
    if (!isLocalInputFile) {
      // On success zipFilePath points at txn/input.wgt, so decompression reads the staged copy.
      if (!this.materializeAndroidInputFile()) {
        this.cleanupAndFail(1030601, "");
        return;
      }
    }
    if (!this.ensureDirectory(this.unzipPath)) {
      this.cleanupAndFail(103602, "installWgt:fail unable to create the staging unzip directory", this.fileSystemFailureCause(this.unzipPath));
      return;
    }

    // Reads zipFilePath, writes decompressedZipPath, and passes the decompressor's errMsg through
    // as the failure message.
    val decompressResult = this.decompressWgt();
    if (!decompressResult.success) {
      this.cleanupAndFail(103606, decompressResult.errMsg);
      return;
    }
    // The unzip step uses whatever path the decompressor reports.
    this.decompressedZipPath = decompressResult.outputPath;

    val unzipOption = UnzipSyncOptions(this.decompressedZipPath, this.unzipPath);
    // unzipSync reports its result as a boolean here; false fails with code 103607 and cleans up
    // the transaction.
    val unzipSucceeded = getFileSystemManager().unzipSync(unzipOption);
    if (!unzipSucceeded) {
      this.cleanupAndFail(103607, "");
      return;
    }
    this.validateAndInstall();
  }

  /**
   * Finds the first directory holding manifest.json, requires the manifest to parse, requires
   * non-empty app-config.js and app-service.js, and extracts id, version and uni-app-x. Nothing is
   * stored in fields until every check passes.
   */
  private fun validateAndInstall() {
    val resourcePath = this.getUnzippedResourcePath();
    if (resourcePath == null) {
      this.cleanupAndFail(103608, "");
      return;
    }
    val manifestContent = this.readUtf8File(resourcePath + "/manifest.json");
    if (manifestContent == null) {
      this.cleanupAndFail(103608, "");
      return;
    }
    val manifest = JSON.parseObject(manifestContent);
    if (manifest == null) {
      this.cleanupAndFail(103613, "");
      return;
    }
    // requireFile also rejects files that read as empty strings.
    if (!this.requireFile(resourcePath + "/app-config.js") || !this.requireFile(resourcePath + "/app-service.js")) {
      this.cleanupAndFail(103609, "");
      return;
    }
    val manifestAppId = manifest.getString("id");
    val version = manifest.getJSON("version");
    val uniAppX = manifest.getJSON("uni-app-x");
    if (manifestAppId == null || version == null || uniAppX == null) {
      this.cleanupAndFail(103610, "");
      return;
    }
    val versionName = version.getString("name");
    // The version code may be a string or a non-negative integer number; for example 100 becomes
    // "100", while 1.5 or -1 give null.
    val versionCode = this.normalizeVersionCode(version);
    // Checked before versionName, so a bad compilerRuleVersion gets its own code 103618 even when
    // other fields are also invalid.
    val compilerRuleVersion = this.normalizeCompilerRuleVersion(uniAppX);
    if (compilerRuleVersion == null) {
      this.cleanupAndFail(103618, "");
      return;
    }
    // The app id may contain only letters, digits, '.', '_' and '-', and may not be "." or "..".
    // versionName must be dotted digits such as "1.2.10". versionCode must be digits only, so a
    // string code like "abc" that normalizeVersionCode passed through is rejected here.
    if (
      versionName == null ||
      versionCode == null ||
      !this.isSafeAppId(manifestAppId) ||
      !this.isVersionName(versionName) ||
      !this.isVersionCode(versionCode)
    ) {
      this.cleanupAndFail(103610, "");
      return;
    }
    this.appId = manifestAppId;
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.compilerRuleVersion = compilerRuleVersion;
    this.unzippedResourcePath = resourcePath;
    this.validateRuntimeAndInstall();
  }

  /**
   * Compares the package with the running app, then places it either in sync-debug mode or under a
   * new resource id directory.
   */
  private fun validateRuntimeAndInstall() {
    if (this.appId != this.runtimeAppId) {
      this.cleanupAndFail(103614, "");
      return;
    }
    // The package's compiler rule version must equal the runtime value given in the start message.
    if (!numberEquals(this.compilerRuleVersion, this.runtimeCompilerRuleVersion)) {
      this.cleanupAndFail(103619, "");
      return;
    }
    // Unless ignoreVersion is set, the runtime version must itself be dotted digits and the
    // package version strictly higher. Example: package "1.10" against runtime "1.9" proceeds,
    // while "1.2.0" against "1.2" is equal and fails with 103611.
    if (!this.ignoreVersion && (!this.isVersionName(this.runtimeAppVersion) || this.isVersionNotHigher(this.versionName, this.runtimeAppVersion))) {
      this.cleanupAndFail(103611, "");
      return;
    }
    if (!this.ensureDirectory(this.rootPath)) {
      this.cleanupAndFail(103604, "");
      return;
    }
    // In sync-debug mode the unzipped resource becomes txn/www and then replaces rootPath/www,
    // instead of getting a new id directory.
    if (this.isSyncDebug) {
      val stagingWwwPath = this.txnPath + "/www";
      // renameResource only reports exceptions, so the move is confirmed by the target being a
      // directory and the source no longer being one.
      if (
        !this.renameResource(this.unzippedResourcePath, stagingWwwPath) ||
        !this.isDirectory(stagingWwwPath) ||
        this.isDirectory(this.unzippedResourcePath)
      ) {
        this.cleanupAndFail(103604, "");
        return;
      }
      // The return value is ignored; whatever is left is removed with the transaction later.
      this.removeDirectoryIfPresent(this.unzipPath);
      this.installAndroidSyncDebugResources(stagingWwwPath);
      return;
    }
    // Regenerates the id until no directory with that name exists under rootPath.
    val resourceId = this.createUnusedResourceId(this.rootPath);
    // The candidate is filled inside the transaction and then moved as a whole, so a resourceId
    // directory appears under rootPath only once www is already inside it.
    val candidatePath = this.txnPath + "/" + resourceId;
    val candidateWwwPath = candidatePath + "/www";
    if (!this.ensureDirectory(candidatePath)) {
      this.cleanupAndFail(103604, "");
      return;
    }
    if (
      !this.renameResource(this.unzippedResourcePath, candidateWwwPath) ||
      !this.isDirectory(candidateWwwPath) ||
      this.isDirectory(this.unzippedResourcePath)
    ) {
      this.cleanupAndFail(103604, "");
      return;
    }
    this.removeDirectoryIfPresent(this.unzipPath);

    // This second move is checked the same way: final/www must exist and the candidate must be
    // gone.
    val finalPath = this.rootPath + "/" + resourceId;
    if (
      !this.renameResource(candidatePath, finalPath) ||
      !this.isDirectory(finalPath + "/www") ||
      this.isDirectory(candidatePath)
    ) {
      this.cleanupAndFail(103604, "");
      return;
    }
    // The removal result is not checked; success is posted either way.
    this.removeDirectoryIfPresent(this.txnPath);
    this.terminalSuccess(finalPath + "/www");
  }

  private fun terminalSuccess(resourcePath: String) {
    if (this.finished) {
      return;
    }
    this.finished = true;
    this.postMessage(_uO(
      "type" to "terminal-success",
      "transactionId" to this.transactionId,
      "appId" to this.appId,
      "versionName" to this.versionName,
      "resourcePath" to resourcePath,
      "isSyncDebug" to this.isSyncDebug
    ), null);
  }

  /**
   * Deletes the transaction directory before posting. The deletion result is ignored, so the
   * failure is still reported if the delete fails.
   */
  private fun cleanupAndFail(
    code: Number,
    message: String,
    cause: String = ""
  ) {
    this.removeDirectoryIfPresent(this.txnPath);
    this.terminalFailure(code, message, cause);
  }

  /**
   * message and cause default to empty, and many callers pass "" so that the code alone identifies
   * the failure.
   */
  private fun terminalFailure(
    code: Number,
    message: String,
    cause: String = ""
  ) {
    if (this.finished) {
      return;
    }
    this.finished = true;
    this.postMessage(_uO(
      "type" to "terminal-failure",
      "transactionId" to this.transactionId,
      "code" to code,
      "message" to message,
      "cause" to cause
    ), null);
  }

  /**
   * txnPath is non-empty only after start passed field validation, so early rejections do no
   * filesystem work.
   */
  private fun failInvalidMessage(cause: String) {
    if (this.txnPath.length > 0) {
      this.cleanupAndFail(103612, "", cause);
    } else {
      this.terminalFailure(103612, "", cause);
    }
  }

  /**
   * A directory counts as present when readdirSync succeeds. Otherwise the helper calls mkdirSync
   * recursively and re-checks, because mkdirSync may return without creating anything.
   */
  private fun ensureDirectory(path: String): Boolean {
    this.lastFileSystemErrorMessage = "";
    if (this.isDirectory(path)) {
      return true;
    }
    try {
      getFileSystemManager().mkdirSync(path, true);
      if (this.isDirectory(path)) {
        return true;
      }
      this.lastFileSystemErrorMessage = "directory was not created";
      return false;
    } catch (error: Throwable) {
      val message = error.message ?: "";
      val throwableDescription = error.toString();
      // Throwable.toString normally includes the class name and the message, so it is preferred;
      // the plain message and the fixed text are used only when it is empty.
      this.lastFileSystemErrorMessage = if (throwableDescription.length > 0)
        throwableDescription
      else (if (message.length > 0) message else "unknown mkdirSync exception");
      return false;
    }
  }

  /**
   * A path that is not a readable directory, including a regular file, counts as already removed.
   * Otherwise rmdirSync runs recursively and the path is re-checked.
   */
  private fun removeDirectoryIfPresent(path: String): Boolean {
    this.lastFileSystemErrorMessage = "";
    if (!this.isDirectory(path)) {
      return true;
    }
    try {
      getFileSystemManager().rmdirSync(path, true);
      if (!this.isDirectory(path)) {
        return true;
      }
      this.lastFileSystemErrorMessage = "directory still exists after removal";
      return false;
    } catch (error: Throwable) {
      val message = error.message ?: "";
      val throwableDescription = error.toString();
      this.lastFileSystemErrorMessage = if (throwableDescription.length > 0)
        throwableDescription
      else (if (message.length > 0) message else "unknown rmdirSync exception");
      return false;
    }
  }

  /**
   * Example: "directory was not created; path: /s/txn-7", or just "path: /s/txn-7" when no error
   * text was recorded.
   */
  private fun fileSystemFailureCause(path: String): String {
    if (this.lastFileSystemErrorMessage.length > 0) {
      return this.lastFileSystemErrorMessage + "; path: " + path;
    }
    return "path: " + path;
  }

  /**
   * Defined as readdirSync succeeding with a non-null result, so an unreadable directory is
   * treated as absent.
   */
  private fun isDirectory(path: String): Boolean {
    return this.readDirectory(path) != null;
  }

  private fun isFile(path: String): Boolean {
    val file = File(path);
    return file.isFile;
  }

  /**
   * Copies the input into txn/input.wgt through the file system manager, confirms the copy with
   * java.io.File, and only then redirects zipFilePath to the copy.
   */
  private fun materializeAndroidInputFile(): Boolean {
    this.lastFileSystemErrorMessage = "";
    val sourcePath = this.zipFilePath;
    val localInputPath = this.txnPath + "/input.wgt";
    try {
      getFileSystemManager().copyFileSync(sourcePath, localInputPath);
    } catch (error: Throwable) {
      val message = error.message ?: "";
      val throwableDescription = error.toString();
      this.lastFileSystemErrorMessage = if (throwableDescription.length > 0)
        throwableDescription
      else (if (message.length > 0) message else "unknown copyFileSync exception");
      return false;
    }
    if (!this.isFile(localInputPath)) {
      this.lastFileSystemErrorMessage = "copyFileSync did not create a regular local input file";
      return false;
    }
    this.zipFilePath = localInputPath;
    return true;
  }

  /**
   * Any exception becomes null, which callers treat as "not a directory".
   */
  private fun readDirectory(path: String): UTSArray<String>? {
    try {
      return getFileSystemManager().readdirSync(path);
    } catch (e: Throwable) {
      return null;
    }
  }

  private fun requireFile(path: String): Boolean {
    val content = this.readUtf8File(path);
    return content != null && content.length > 0;
  }

  /**
   * readFileSync returns an untyped value; only a string result is accepted. A missing file, a
   * non-string result and an exception all give null.
   */
  private fun readUtf8File(path: String): String? {
    try {
      val content = getFileSystemManager().readFileSync(path, "utf-8");
      if (UTSAndroid.`typeof`(content) == "string") {
        return content as String;
      }
      return null;
    } catch (e: Throwable) {
      return null;
    }
  }

  /**
   * Replaces rootPath/www with the staging www while keeping the .dex and config.json files under
   * the old uni_modules that the incoming package lacks. Steps in order: scan old and new, make
   * incoming .dex files read-only, copy the missing old files into staging, verify, move the old
   * www to txn/old-www, move staging into place, verify, then remove the backup and the
   * transaction. Failures before the backup move need no rollback.
   */
  private fun installAndroidSyncDebugResources(stagingWwwPath: String) {
    val finalWwwPath = this.rootPath + "/www";
    val oldWwwBackupPath = this.txnPath + "/old-www";
    val hadOldWww = this.isDirectory(finalWwwPath);
    val oldResourcePaths = UTSArray<String>();
    val oldDexPaths = UTSArray<String>();
    // A missing old www or a missing uni_modules yields empty lists and counts as success.
    if (!this.collectAndroidSyncDebugResourcePaths(finalWwwPath, oldResourcePaths, oldDexPaths)) {
      this.failAndroidSyncDebugPreparation(
        "scan-old-resources",
        finalWwwPath + "/uni_modules",
        this.lastFileSystemErrorMessage
      );
      return;
    }

    val incomingResourcePaths = UTSArray<String>();
    val incomingDexPaths = UTSArray<String>();
    if (!this.collectAndroidSyncDebugResourcePaths(stagingWwwPath, incomingResourcePaths, incomingDexPaths)) {
      this.failAndroidSyncDebugPreparation(
        "scan-incoming-resources",
        stagingWwwPath + "/uni_modules",
        this.lastFileSystemErrorMessage
      );
      return;
    }

    // Holds every incoming resource plus each old resource copied in; it is sorted before
    // verification.
    val expectedResourcePaths = UTSArray<String>();
    for (incomingPath in incomingResourcePaths) {
      expectedResourcePaths.push(incomingPath)
    }

    // Only incoming .dex files are changed here; copied old files keep a read-only state through
    // copyFileAndVerify.
    if (!this.makeDexFilesReadOnly(stagingWwwPath, incomingDexPaths)) {
      this.failAndroidSyncDebugPreparation(
        "prepare-incoming-dex-permissions",
        stagingWwwPath,
        this.lastFileSystemErrorMessage
      );
      return;
    }

    // Carry over old resources that the incoming package does not replace.
    for (relativePath in oldResourcePaths) {
      val sourcePath = finalWwwPath + "/" + relativePath;
      val targetPath = stagingWwwPath + "/" + relativePath;
      // Incoming files win. For example, if both packages have uni_modules/m/a.dex, the old copy
      // is skipped and not added to the expected list twice.
      if (this.isRegularFile(targetPath)) {
        continue;
      }
      // Example: "/r/www/uni_modules/m/a.dex" gives the parent "/r/www/uni_modules/m".
      val targetParentPath = this.parentPath(targetPath);
      if (!this.ensureAndroidDirectory(targetParentPath)) {
        this.failAndroidSyncDebugPreparation(
          "merge-old-resource-parent",
          targetParentPath,
          this.fileSystemFailureCause(targetParentPath) + "; source=" + sourcePath + "; target=" + targetPath
        );
        return;
      }
      if (!this.copyFileAndVerify(sourcePath, targetPath)) {
        this.failAndroidSyncDebugPreparation(
          "merge-old-resource-copy",
          targetPath,
          this.androidCopyFailureCause(sourcePath, targetPath)
        );
        return;
      }
      expectedResourcePaths.push(relativePath);
    }

    expectedResourcePaths.sort();
    if (!this.verifyResourceFiles(stagingWwwPath, expectedResourcePaths)) {
      this.failAndroidSyncDebugPreparation(
        "verify-prepared-resources",
        stagingWwwPath,
        this.fileSystemFailureCause(stagingWwwPath)
      );
      return;
    }

    // The old www is moved into the transaction so finalWwwPath is free, because
    // renameDirectoryAndVerify refuses an existing target.
    if (hadOldWww && !this.renameDirectoryAndVerify(finalWwwPath, oldWwwBackupPath)) {
      this.rollbackAndFailAndroidSyncDebug(
        "backup-old-www",
        finalWwwPath,
        this.androidRenameFailureCause(finalWwwPath, oldWwwBackupPath),
        stagingWwwPath,
        finalWwwPath,
        oldWwwBackupPath,
        oldResourcePaths,
        hadOldWww
      );
      return;
    }

    if (!this.renameDirectoryAndVerify(stagingWwwPath, finalWwwPath)) {
      this.rollbackAndFailAndroidSyncDebug(
        "activate-new-www",
        finalWwwPath,
        this.androidRenameFailureCause(stagingWwwPath, finalWwwPath),
        stagingWwwPath,
        finalWwwPath,
        oldWwwBackupPath,
        oldResourcePaths,
        hadOldWww
      );
      return;
    }
    // The files are checked again at the final location after the move.
    if (!this.verifyResourceFiles(finalWwwPath, expectedResourcePaths)) {
      this.rollbackAndFailAndroidSyncDebug(
        "verify-installed-resources",
        finalWwwPath,
        this.fileSystemFailureCause(finalWwwPath),
        stagingWwwPath,
        finalWwwPath,
        oldWwwBackupPath,
        oldResourcePaths,
        hadOldWww
      );
      return;
    }
    // The backup lives under the transaction directory, and neither removal result is checked.
    this.removeDirectoryIfPresent(oldWwwBackupPath);
    this.removeDirectoryIfPresent(this.txnPath);
    this.terminalSuccess(finalWwwPath);
  }

  /**
   * Scans only the uni_modules subtree, giving paths relative to www that start with
   * "uni_modules/". A missing uni_modules adds nothing; a uni_modules that is not a directory
   * fails. Both lists are sorted afterwards.
   */
  private fun collectAndroidSyncDebugResourcePaths(
    wwwPath: String,
    resourcePaths: UTSArray<String>,
    dexPaths: UTSArray<String>
  ): Boolean {
    val uniModulesPath = wwwPath + "/uni_modules";
    val uniModulesFile = File(uniModulesPath);
    if (!uniModulesFile.exists()) {
      return true;
    }
    if (!uniModulesFile.isDirectory) {
      this.lastFileSystemErrorMessage = "uni_modules is not a directory";
      return false;
    }
    if (!this.collectAndroidSyncDebugResourcePathsFromDirectory(
      uniModulesPath,
      "uni_modules",
      resourcePaths,
      dexPaths
    )) {
      return false;
    }
    resourcePaths.sort();
    dexPaths.sort();
    return true;
  }

  /**
   * Entries are sorted, so the traversal order is the same on every run. An entry that is empty,
   * ".", ".." or contains "/" fails the scan. Directories are scanned recursively; among other
   * entries only names ending in .dex or exactly config.json are collected, and all other files
   * are skipped.
   */
  private fun collectAndroidSyncDebugResourcePathsFromDirectory(
    path: String,
    relativePath: String,
    resourcePaths: UTSArray<String>,
    dexPaths: UTSArray<String>
  ): Boolean {
    var entries: UTSArray<String>;
    try {
      // A null listing is treated as an empty directory.
      entries = getFileSystemManager().readdirSync(path) ?: UTSArray<String>();
    } catch (error: Throwable) {
      val message = error.message ?: "";
      val throwableDescription = error.toString();
      this.lastFileSystemErrorMessage = "unable to read Android sync-debug resource directory" +
        "; exception=" + (if (throwableDescription.length > 0)
          throwableDescription
        else (if (message.length > 0) message else "unknown readdirSync exception")) +
        "; directory=" + path;
      return false;
    }
    entries.sort();
    for (entry in entries) {
      if (entry.length == 0 || entry == "." || entry == ".." || entry.indexOf("/") >= 0) {
        this.lastFileSystemErrorMessage = "invalid directory entry while searching for Android sync-debug resources: " + entry;
        return false;
      }
      val childPath = path + "/" + entry;
      val childRelativePath = relativePath + "/" + entry;
      val childFile = File(childPath);
      if (childFile.isDirectory) {
        if (!this.collectAndroidSyncDebugResourcePathsFromDirectory(
          childPath,
          childRelativePath,
          resourcePaths,
          dexPaths
        )) {
          return false;
        }
        continue;
      }
      // Example: "classes.dex" under "uni_modules/m" is added to both lists as
      // "uni_modules/m/classes.dex"; "config.json" goes only into resourcePaths.
      val isDexFile = entry.endsWith(".dex");
      val isConfigFile = entry == "config.json";
      if (!isDexFile && !isConfigFile) {
        continue;
      }
      // A matching name that is not a regular file, such as a special file, fails the whole scan.
      if (!childFile.isFile) {
        this.lastFileSystemErrorMessage = "Android sync-debug resource path is not a regular file: " + childPath;
        return false;
      }
      resourcePaths.push(childRelativePath);
      if (isDexFile) {
        dexPaths.push(childRelativePath);
      }
    }
    return true;
  }

  /**
   * Example: "reason=java.io.File.renameTo returned false; source=/a; target=/b".
   */
  private fun androidRenameFailureCause(sourcePath: String, targetPath: String): String {
    val reason = if (this.lastFileSystemErrorMessage.length > 0)
      this.lastFileSystemErrorMessage
    else "rename failed without a filesystem error message";
    return "reason=" + reason +
      "; source=" + sourcePath +
      "; target=" + targetPath;
  }

  /**
   * Same format as the rename cause, with a fallback text specific to copying.
   */
  private fun androidCopyFailureCause(sourcePath: String, targetPath: String): String {
    val reason = if (this.lastFileSystemErrorMessage.length > 0)
      this.lastFileSystemErrorMessage
    else "copy failed without a filesystem error message";
    return "reason=" + reason +
      "; source=" + sourcePath +
      "; target=" + targetPath;
  }

  /**
   * Tries to leave the old www at finalWwwPath, whatever step failed. With a backup, the new www
   * is moved back to staging (refused if staging is occupied) and the backup restored; if final is
   * missing, staging must exist and nothing may sit at final. With no backup but an old www, the
   * final directory must still be there. With no old www, any new final is moved back to staging.
   * Afterwards every old resource must be a regular file under final.
   */
  private fun rollbackAndroidSyncDebugResources(
    stagingWwwPath: String,
    finalWwwPath: String,
    oldWwwBackupPath: String,
    oldResourcePaths: UTSArray<String>,
    hadOldWww: Boolean
  ): Boolean {
    val backupExists = this.isDirectory(oldWwwBackupPath);
    val finalExists = this.isDirectory(finalWwwPath);
    val stagingExists = this.isDirectory(stagingWwwPath);
    if (backupExists) {
      if (finalExists) {
        if (stagingExists) {
          this.lastFileSystemErrorMessage = "rollback cannot move final www aside because staging www already exists";
          return false;
        }
        if (!this.renameDirectoryAndVerify(finalWwwPath, stagingWwwPath)) {
          return false;
        }
      } else if (!stagingExists || this.pathExists(finalWwwPath)) {
        this.lastFileSystemErrorMessage = "rollback directory state is inconsistent before restoring old www";
        return false;
      }
      if (!this.renameDirectoryAndVerify(oldWwwBackupPath, finalWwwPath)) {
        return false;
      }
    } else if (hadOldWww) {
      if (!finalExists) {
        this.lastFileSystemErrorMessage = "old www backup is absent and final www is not a directory";
        return false;
      }
    } else if (finalExists) {
      if (stagingExists) {
        this.lastFileSystemErrorMessage = "rollback staging conflict when no old www existed";
        return false;
      }
      if (!this.renameDirectoryAndVerify(finalWwwPath, stagingWwwPath)) {
        return false;
      }
    } else if (this.pathExists(finalWwwPath)) {
      this.lastFileSystemErrorMessage = "final www exists but is not a directory during rollback";
      return false;
    }
    for (relativePath in oldResourcePaths) {
      if (!this.isRegularFile(finalWwwPath + "/" + relativePath)) {
        this.lastFileSystemErrorMessage = "rollback verification found a missing old resource: " + relativePath;
        return false;
      }
    }
    return true;
  }

  /**
   * Each path must be a regular file. A file that is already non-writable is left as it is.
   */
  private fun makeDexFilesReadOnly(wwwPath: String, relativePaths: UTSArray<String>): Boolean {
    this.lastFileSystemErrorMessage = "";
    for (relativePath in relativePaths) {
      val path = wwwPath + "/" + relativePath;
      val file = File(path);
      if (!file.isFile) {
        this.lastFileSystemErrorMessage = "DEX does not exist or is not a regular file: " + path;
        return false;
      }
      // Fails only if the file is writable and stays writable after setReadOnly().
      if (file.canWrite() && (!file.setReadOnly() || file.canWrite())) {
        this.lastFileSystemErrorMessage = "unable to make DEX read-only: " + path;
        return false;
      }
    }
    return true;
  }

  /**
   * Stops at the first path that is not a regular file and names it in the error text.
   */
  private fun verifyResourceFiles(wwwPath: String, relativePaths: UTSArray<String>): Boolean {
    this.lastFileSystemErrorMessage = "";
    for (relativePath in relativePaths) {
      if (!this.isRegularFile(wwwPath + "/" + relativePath)) {
        this.lastFileSystemErrorMessage = "expected Android sync-debug resource is missing: " + relativePath;
        return false;
      }
    }
    return true;
  }

  /**
   * Refuses to overwrite an existing target, copies with java.io.File, checks that the sizes
   * match, and makes the target read-only when the source was not writable.
   */
  private fun copyFileAndVerify(sourcePath: String, targetPath: String): Boolean {
    this.lastFileSystemErrorMessage = "";
    if (!this.isRegularFile(sourcePath)) {
      this.lastFileSystemErrorMessage = "copy source does not exist or is not a regular file; source=" + sourcePath;
      return false;
    }
    if (this.pathExists(targetPath)) {
      this.lastFileSystemErrorMessage = "target path already exists before file copy; target=" + targetPath;
      return false;
    }
    val sourceFile = File(sourcePath);
    val targetFile = File(targetPath);
    val sourceWasWritable = sourceFile.canWrite();
    try {
      // Kotlin's copyTo does not overwrite by default; the earlier existence check gives a clearer
      // message for that case.
      val copiedFile = sourceFile.copyTo(targetFile);
      if (!copiedFile.isFile) {
        this.lastFileSystemErrorMessage = "java.io.File copyTo did not create a regular target file";
        return false;
      }
    } catch (error: Throwable) {
      val message = error.message ?: "";
      val throwableDescription = error.toString();
      this.lastFileSystemErrorMessage = if (throwableDescription.length > 0)
        throwableDescription
      else (if (message.length > 0) message else "unknown java.io.File copyTo exception");
      return false;
    }
    // Only the two file lengths are compared, not the contents.
    if (!targetFile.isFile || !sourceFile.isFile || targetFile.length() != sourceFile.length()) {
      this.lastFileSystemErrorMessage = "file copy verification failed; source=" + sourcePath + "; target=" + targetPath;
      return false;
    }
    if (!sourceWasWritable && targetFile.canWrite() && (!targetFile.setReadOnly() || targetFile.canWrite())) {
      this.lastFileSystemErrorMessage = "unable to preserve read-only file permission; source=" + sourcePath + "; target=" + targetPath;
      return false;
    }
    return true;
  }

  /**
   * Uses java.io.File directly. A path that exists as a non-directory fails instead of being
   * replaced.
   */
  private fun ensureAndroidDirectory(path: String): Boolean {
    this.lastFileSystemErrorMessage = "";
    val directory = File(path);
    if (directory.exists()) {
      if (directory.isDirectory) {
        return true;
      }
      this.lastFileSystemErrorMessage = "native directory target exists but is not a directory: " + path;
      return false;
    }
    try {
      val created = directory.mkdirs();
      // If another thread or process creates the same directory between exists()
      // and mkdirs(), mkdirs may return false even though the required directory
      // now exists. The following check preserves correct idempotent behavior.
      if (!created && !directory.isDirectory) {
        this.lastFileSystemErrorMessage = "java.io.File.mkdirs returned false";
        return false;
      }
      return true;
    } catch (error: Throwable) {
      val message = error.message ?: "";
      val throwableDescription = error.toString();
      this.lastFileSystemErrorMessage = if (throwableDescription.length > 0)
        throwableDescription
      else (if (message.length > 0) message else "unknown java.io.File.mkdirs exception");
      return false;
    }
  }

  /**
   * Requires a source directory and a free target. File.renameTo signals most failures by
   * returning false, and the result is then re-checked on disk.
   */
  private fun renameDirectoryAndVerify(sourcePath: String, targetPath: String): Boolean {
    this.lastFileSystemErrorMessage = "";
    if (!this.isDirectory(sourcePath)) {
      this.lastFileSystemErrorMessage = "source directory does not exist; source=" + sourcePath;
      return false;
    }
    if (this.pathExists(targetPath)) {
      this.lastFileSystemErrorMessage = "target path already exists before directory rename; target=" + targetPath;
      return false;
    }
    try {
      val source = File(sourcePath);
      val target = File(targetPath);
      val renamed = source.renameTo(target);
      if (!renamed) {
        this.lastFileSystemErrorMessage = "java.io.File.renameTo returned false";
        return false;
      }
    } catch (error: Throwable) {
      val message = error.message ?: "";
      val throwableDescription = error.toString();
      this.lastFileSystemErrorMessage = if (throwableDescription.length > 0)
        throwableDescription
      else (if (message.length > 0) message else "unknown java.io.File.renameTo exception");
      return false;
    }
    // A rename that returns true is still rejected unless the target is a directory and the source
    // no longer exists.
    if (!this.isDirectory(targetPath) || this.pathExists(sourcePath)) {
      this.lastFileSystemErrorMessage = "directory rename verification failed; source=" + sourcePath + "; target=" + targetPath;
      return false;
    }
    return true;
  }

  private fun isRegularFile(path: String): Boolean {
    val file = File(path);
    return file.isFile;
  }

  private fun pathExists(path: String): Boolean {
    val file = File(path);
    return file.exists();
  }

  /**
   * Without a slash after the first character the path is returned unchanged; for example "/x"
   * gives "/x".
   */
  private fun parentPath(path: String): String {
    val separatorIndex = path.lastIndexOf("/");
    return if (separatorIndex > 0) path.substring(0, separatorIndex) else path;
  }

  /**
   * Used before the live www is touched, so the message reports "rollback: not-required" and the
   * transaction is deleted.
   */
  private fun failAndroidSyncDebugPreparation(phase: String, path: String, cause: String) {
    this.cleanupAndFail(
      103604,
      "installWgt:fail Android sync-debug resource preparation failed; phase: " + phase +
        "; " + (if (cause.length > 0) cause else "path: " + path) +
        "; rollback: not-required"
    );
  }

  /**
   * The rollback result is also passed as cleanupTransaction, so after a failed rollback the
   * transaction directory, which may still hold old-www or the new www, is kept.
   */
  private fun rollbackAndFailAndroidSyncDebug(
    phase: String,
    path: String,
    cause: String,
    stagingWwwPath: String,
    finalWwwPath: String,
    oldWwwBackupPath: String,
    oldResourcePaths: UTSArray<String>,
    hadOldWww: Boolean
  ) {
    val rollbackSucceeded = this.rollbackAndroidSyncDebugResources(
      stagingWwwPath,
      finalWwwPath,
      oldWwwBackupPath,
      oldResourcePaths,
      hadOldWww
    );
    this.failAndroidSyncDebugPlacement(phase, path, cause, rollbackSucceeded, rollbackSucceeded);
  }

  /**
   * Example message ending: "phase: activate-new-www; reason=...; rollback: success".
   */
  private fun failAndroidSyncDebugPlacement(
    phase: String,
    path: String,
    cause: String,
    rollbackSucceeded: Boolean,
    cleanupTransaction: Boolean
  ) {
    val message = "installWgt:fail Android sync-debug resource placement failed; phase: " + phase +
      "; " + (if (cause.length > 0) cause else "path: " + path) +
      "; rollback: " + (if (rollbackSucceeded) "success" else "failed");
    if (cleanupTransaction) {
      this.cleanupAndFail(103604, message);
    } else {
      this.terminalFailure(103604, message);
    }
  }

  /**
   * Only a thrown exception counts as failure, so callers verify the outcome themselves.
   */
  private fun renameResource(sourcePath: String, targetPath: String): Boolean {
    this.lastFileSystemErrorMessage = "";
    try {
      getFileSystemManager().renameSync(sourcePath, targetPath);
      return true;
    } catch (error: Throwable) {
      val message = error.message ?: "";
      val throwableDescription = error.toString();
      this.lastFileSystemErrorMessage = if (throwableDescription.length > 0)
        throwableDescription
      else (if (message.length > 0) message else "unknown renameSync exception");
      return false;
    }
  }

  private fun decompressWgt(): DecompressFileResult {
    return __zstdDecompressFile(this.zipFilePath, this.decompressedZipPath, null);
  }

  /**
   * A string code is returned without checks; a numeric code must be a non-negative integer.
   */
  private fun normalizeVersionCode(version: UTSJSONObject): String? {
    val stringValue = version.getString("code");
    if (stringValue != null) {
      return stringValue;
    }
    val numberValue = version.getNumber("code");
    if (numberValue != null && numberValue >= 0 && this.isInteger(numberValue)) {
      return numberValue.toInt().toString();
    }
    return null;
  }

  /**
   * A numeric value is returned as is; a string must be digits only. For example "3" gives 3,
   * while "3.0" gives null.
   */
  private fun normalizeCompilerRuleVersion(uniAppX: UTSJSONObject): Number? {
    val numberValue = uniAppX.getNumber("compilerRuleVersion");
    if (numberValue != null) {
      return numberValue;
    }
    val stringValue = uniAppX.getString("compilerRuleVersion");
    if (stringValue != null && UTSRegExp("^[0-9]+$", "").test(stringValue)) {
      return parseInt(stringValue, 10);
    }
    return null;
  }

  /**
   * Each field is prefixed with its length, so appId "a" with version "bc" differs from "ab" with
   * "c". The millisecond time and a random UUID make ids unique per install; the result is 32
   * lowercase hex characters.
   */
  private fun createResourceId(): String {
    val timestampMs = Date.now().toString(10);
    val nonce = this.createInstallNonce();
    val canonical = "wgt-v1\n" +
      this.appId.length.toString(10) + ":" + this.appId + "\n" +
      this.versionName.length.toString(10) + ":" + this.versionName + "\n" +
      this.versionCode.length.toString(10) + ":" + this.versionCode + "\n" +
      timestampMs + "\n" +
      nonce;
    return this.md5(canonical);
  }

  private fun createUnusedResourceId(appRootPath: String): String {
    var resourceId = this.createResourceId();
    while (this.isDirectory(appRootPath + "/" + resourceId)) {
      resourceId = this.createResourceId();
    }
    return resourceId;
  }

  private fun createInstallNonce(): String {
    return UUID.randomUUID().toString();
  }

  /**
   * Each byte is masked to the range 0 to 255 and padded to two hex digits; for example 10 becomes
   * "0a".
   */
  private fun md5(value: String): String {
    val digest = MessageDigest.getInstance("MD5");
    val bytes = value.toByteArray(Charsets.UTF_8);
    val digestBytes = digest.digest(bytes);
    var hexString = "";
    for (digestByte in digestBytes) {
      val unsignedByte = digestByte.toInt() and 0xFF;
      val hex = unsignedByte.toString(16);
      val part = if (hex.length == 1) ("0" + hex) else hex;
      hexString = hexString + part;
    }
    return hexString;
  }

  /**
   * toInt truncates, so 3.0 passes and 2.5 fails because 2 differs from 2.5.
   */
  private fun isInteger(value: Number): Boolean {
    return numberEquals(value.toInt(), value);
  }

  private fun isSafeAppId(value: String): Boolean {
    if (value.length == 0) {
      return false;
    }
    return UTSRegExp("^[A-Za-z0-9._-]+$", "").test(value) && value != "." && value != "..";
  }

  private fun isVersionName(value: String): Boolean {
    return UTSRegExp("^[0-9]+(\\.[0-9]+)*$", "").test(value);
  }

  private fun isVersionCode(value: String): Boolean {
    return UTSRegExp("^[0-9]+$", "").test(value);
  }

  /**
   * Returns true when left is less than or equal to right. Missing segments count as "0", and
   * leading zeros are stripped. Example: "1.10" vs "1.9" returns false, while "1.0" vs "1" returns
   * true.
   */
  private fun isVersionNotHigher(left: String, right: String): Boolean {
    val leftParts = left.split(".");
    val rightParts = right.split(".");
    val maxLength = if (leftParts.length > rightParts.length) leftParts.length else rightParts.length;
    var index: Number = 0;
    while (index < maxLength) {
      val leftPart = this.normalizeVersionPart(leftParts[index] ?: "0");
      val rightPart = this.normalizeVersionPart(rightParts[index] ?: "0");
      // The parts are digit strings without leading zeros, so a longer string is the larger
      // number, and equal lengths compare character by character without numeric overflow.
      if (leftPart.length != rightPart.length) {
        return leftPart.length < rightPart.length;
      }
      if (leftPart != rightPart) {
        return leftPart < rightPart;
      }
      index++;
    }
    return true;
  }

  /**
   * Example: "007" becomes "7", and "000" becomes "0" instead of an empty string.
   */
  private fun normalizeVersionPart(value: String): String {
    val normalized = value.replace(UTSRegExp("^0+", ""), "");
    return if (normalized.length > 0) normalized else "0";
  }

  private fun getUnzippedResourcePath(): String? {
    return this.findManifestDirectory(this.unzipPath);
  }

  /**
   * Checks the directory itself before its children, then searches depth-first in the order
   * readdir returns. It returns the first match, or null when nothing matches or a directory
   * cannot be read.
   */
  private fun findManifestDirectory(path: String): String? {
    val entries = this.readDirectory(path);
    if (entries == null) {
      return null;
    }
    if (entries.indexOf("manifest.json") >= 0) {
      return path;
    }
    for (entry in entries) {
      val childPath = path + "/" + entry;
      if (!this.isDirectory(childPath)) {
        continue;
      }
      val resourcePath = this.findManifestDirectory(childPath);
      if (resourcePath != null) {
        return resourcePath;
      }
    }
    return null;
  }
}

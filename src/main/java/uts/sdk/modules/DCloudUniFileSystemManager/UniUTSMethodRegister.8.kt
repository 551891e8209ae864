package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
  companion object {
    // Routes a numbered method call to the matching FileSystemManager or Stats member.
    fun dispatchUTSMethod(methodId: Number, params: Array<Any?>): Any? {
      // numberEquals is used instead of == because methodId is a boxed Number, and in Kotlin an
      // Int 0 and a Double 0.0 are not equal under ==.
      if (numberEquals(methodId, 0)) {
        if (params.size != 0) {
          // With no receiver, the whole params array counts as arguments, so the count is reported
          // without subtracting one.
          throw UTSError("getFileSystemManager parameters length error, got " + params.size + " parameters");
        }
        // The new manager is registered as a script-side class instance rather than returned raw,
        // so later calls can pass it back as params[0].
        return UTSBridge.registerJavaScriptClassInstance(getFileSystemManager());
      }
      if (numberEquals(methodId, 1)) {
        if (params.size != 2) {
          // The reported count leaves out the receiver. For example, params.size 3 here reports
          // "got 2 parameters" against the expected 1.
          throw UTSError("FileSystemManager.access parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).access(UniUTSMethodRegister.createUTSAccessOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 2)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.accessSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).accessSync(params[1] as String);
        return Unit;
      }
      if (numberEquals(methodId, 3)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.appendFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).appendFile(UniUTSMethodRegister.createUTSAppendFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 4)) {
        // The trailing encoding argument is optional and is selected by array size. Size 3
        // (receiver, path, data) passes null for it, and size 4 passes params[3], which may itself
        // be null.
        when (params.size) {
          3 ->{
            (params[0] as FileSystemManager).appendFileSync(params[1] as String, params[2] as Any, null);
            return Unit;
          }
          4 ->{
            (params[0] as FileSystemManager).appendFileSync(params[1] as String, params[2] as Any, params[3] as String?);
            return Unit;
          }
          else ->{
            throw UTSError("FileSystemManager.appendFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 5)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.close parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).close(UniUTSMethodRegister.createUTSCloseOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 6)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.closeSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).closeSync(UniUTSMethodRegister.createUTSCloseSyncOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 7)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.copyFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).copyFile(UniUTSMethodRegister.createUTSCopyFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 8)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.copyFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).copyFileSync(params[1] as String, params[2] as String);
        return Unit;
      }
      if (numberEquals(methodId, 9)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.fstat parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).fstat(UniUTSMethodRegister.createUTSFStatOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 10)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.fstatSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // Like id 0, this result is registered as a class instance before it is returned. The
        // other synchronous results, including statSync, are returned as they are.
        return UTSBridge.registerJavaScriptClassInstance((params[0] as FileSystemManager).fstatSync(UniUTSMethodRegister.createUTSFStatSyncOptions(params[1] as UTSJSONObject)));
      }
      if (numberEquals(methodId, 11)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.ftruncate parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).ftruncate(UniUTSMethodRegister.createUTSFTruncateFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 12)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.ftruncateSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).ftruncateSync(UniUTSMethodRegister.createUTSFTruncateFileSyncOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 13)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.getFileInfo parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).getFileInfo(UniUTSMethodRegister.createUTSGetFileInfoOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 14)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.getSavedFileList parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).getSavedFileList(UniUTSMethodRegister.createUTSGetSavedFileListOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 15)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.mkdir parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).mkdir(UniUTSMethodRegister.createUTSMkDirOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 16)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.mkdirSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).mkdirSync(params[1] as String, params[2] as Boolean);
        return Unit;
      }
      if (numberEquals(methodId, 17)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.open parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).open(UniUTSMethodRegister.createUTSOpenFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 18)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.openSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        // The synchronous variants hand their return value straight back, while the asynchronous
        // ones above all return Unit.
        return (params[0] as FileSystemManager).openSync(UniUTSMethodRegister.createUTSOpenFileSyncOptions(params[1] as UTSJSONObject));
      }
      if (numberEquals(methodId, 19)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).readFile(UniUTSMethodRegister.createUTSReadFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 20)) {
        when (params.size) {
          2 ->{
            // With size 2 the encoding is null. A third argument is passed through as a nullable
            // String.
            return (params[0] as FileSystemManager).readFileSync(params[1] as String, null);
          }
          3 ->{
            return (params[0] as FileSystemManager).readFileSync(params[1] as String, params[2] as String?);
          }
          else ->{
            throw UTSError("FileSystemManager.readFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 21)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.read parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).read(UniUTSMethodRegister.createUTSReadOption(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 22)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as FileSystemManager).readSync(UniUTSMethodRegister.createUTSReadSyncOption(params[1] as UTSJSONObject));
      }
      if (numberEquals(methodId, 23)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readdir parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).readdir(UniUTSMethodRegister.createUTSReadDirOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 24)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readdirSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as FileSystemManager).readdirSync(params[1] as String);
      }
      if (numberEquals(methodId, 25)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readZipEntry parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).readZipEntry(UniUTSMethodRegister.createUTSReadZipEntryOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 26)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.rmdir parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).rmdir(UniUTSMethodRegister.createUTSRmDirOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 27)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.rmdirSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).rmdirSync(params[1] as String, params[2] as Boolean);
        return Unit;
      }
      if (numberEquals(methodId, 28)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.rename parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).rename(UniUTSMethodRegister.createUTSRenameOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 29)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.renameSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).renameSync(params[1] as String, params[2] as String);
        return Unit;
      }
      if (numberEquals(methodId, 30)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.removeSavedFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).removeSavedFile(UniUTSMethodRegister.createUTSRemoveSavedFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 31)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.readCompressedFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).readCompressedFile(UniUTSMethodRegister.createUTSReadCompressedFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 32)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.readCompressedFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as FileSystemManager).readCompressedFileSync(params[1] as String, params[2] as String);
      }
      if (numberEquals(methodId, 33)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.saveFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).saveFile(UniUTSMethodRegister.createUTSSaveFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 34)) {
        when (params.size) {
          2 ->{
            // Size 2 passes null as the second argument. Size 3 passes params[2] through as given,
            // and it may also be null.
            return (params[0] as FileSystemManager).saveFileSync(params[1] as String, null);
          }
          3 ->{
            return (params[0] as FileSystemManager).saveFileSync(params[1] as String, params[2] as String?);
          }
          else ->{
            throw UTSError("FileSystemManager.saveFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 35)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.stat parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).stat(UniUTSMethodRegister.createUTSStatOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 36)) {
        if (params.size != 3) {
          throw UTSError("FileSystemManager.statSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as FileSystemManager).statSync(params[1] as String, params[2] as Boolean);
      }
      if (numberEquals(methodId, 37)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.truncate parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).truncate(UniUTSMethodRegister.createUTSTruncateFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 38)) {
        when (params.size) {
          2 ->{
            (params[0] as FileSystemManager).truncateSync(params[1] as String, null);
            return Unit;
          }
          3 ->{
            (params[0] as FileSystemManager).truncateSync(params[1] as String, params[2] as Number?);
            return Unit;
          }
          else ->{
            throw UTSError("FileSystemManager.truncateSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 39)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.unlink parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).unlink(UniUTSMethodRegister.createUTSUnLinkOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 40)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.unlinkSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).unlinkSync(params[1] as String);
        return Unit;
      }
      if (numberEquals(methodId, 41)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.unzip parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).unzip(UniUTSMethodRegister.createUTSUnzipFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 42)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.unzipSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as FileSystemManager).unzipSync(UniUTSMethodRegister.createUTSUnzipSyncOptions(params[1] as UTSJSONObject));
      }
      if (numberEquals(methodId, 43)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.writeFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).writeFile(UniUTSMethodRegister.createUTSWriteFileOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 44)) {
        when (params.size) {
          3 ->{
            (params[0] as FileSystemManager).writeFileSync(params[1] as String, params[2] as Any, null);
            return Unit;
          }
          4 ->{
            (params[0] as FileSystemManager).writeFileSync(params[1] as String, params[2] as Any, params[3] as String?);
            return Unit;
          }
          else ->{
            throw UTSError("FileSystemManager.writeFileSync parameters length error, got " + ((params.size) - 1) + " parameters");
          }
        }
      }
      if (numberEquals(methodId, 45)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.write parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        (params[0] as FileSystemManager).write(UniUTSMethodRegister.createUTSWriteOptions(params[1] as UTSJSONObject));
        return Unit;
      }
      if (numberEquals(methodId, 46)) {
        if (params.size != 2) {
          throw UTSError("FileSystemManager.writeSync parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as FileSystemManager).writeSync(UniUTSMethodRegister.createUTSWriteSyncOptions(params[1] as UTSJSONObject));
      }
      // The property accessors come in pairs: each odd id reads a Stats field and the next even id
      // writes it. Unlike the method calls, they do no length check.
      if (numberEquals(methodId, 47)) {
        // Getters only read params[0]. Any extra entries are ignored.
        return (params[0] as Stats).mode;
      }
      if (numberEquals(methodId, 48)) {
        (params[0] as Stats).mode = params[1] as Number;
        // Setters always return true, so callers get a value rather than Unit.
        return true;
      }
      if (numberEquals(methodId, 49)) {
        return (params[0] as Stats).size;
      }
      if (numberEquals(methodId, 50)) {
        (params[0] as Stats).size = params[1] as Number;
        return true;
      }
      if (numberEquals(methodId, 51)) {
        return (params[0] as Stats).lastAccessedTime;
      }
      if (numberEquals(methodId, 52)) {
        (params[0] as Stats).lastAccessedTime = params[1] as Number;
        return true;
      }
      if (numberEquals(methodId, 53)) {
        return (params[0] as Stats).lastModifiedTime;
      }
      if (numberEquals(methodId, 54)) {
        (params[0] as Stats).lastModifiedTime = params[1] as Number;
        return true;
      }
      if (numberEquals(methodId, 55)) {
        // This reads the mIsFile field directly, while id 58 calls the isFile() method. The two
        // are separate members.
        return (params[0] as Stats).mIsFile;
      }
      if (numberEquals(methodId, 56)) {
        (params[0] as Stats).mIsFile = params[1] as Boolean;
        return true;
      }
      // The Stats methods take no arguments beyond the receiver, so params must hold exactly one
      // entry.
      if (numberEquals(methodId, 57)) {
        if (params.size != 1) {
          throw UTSError("Stats.isDirectory parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as Stats).isDirectory();
      }
      if (numberEquals(methodId, 58)) {
        if (params.size != 1) {
          throw UTSError("Stats.isFile parameters length error, got " + ((params.size) - 1) + " parameters");
        }
        return (params[0] as Stats).isFile();
      }
      // Reached only when no id above matches. The id is printed in base 10, so a value like 59
      // appears as "methodId 59".
      throw UTSError("methodId " + (methodId).toString(10) + " not found in module _uni-fileSystemManager");
    }
  }
}

// Stand-in for the app framework's getFileSystemManager service: forwards to the file system
// manager module.
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniFileSystemManager.FileSystemManager
import uts.sdk.modules.DCloudUniFileSystemManager.getFileSystemManager as moduleFileSystemManager

fun getFileSystemManager(): FileSystemManager = moduleFileSystemManager()

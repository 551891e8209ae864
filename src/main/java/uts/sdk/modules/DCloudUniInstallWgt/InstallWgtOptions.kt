/*
 * Carries the caller's request to installWgt: the required WGT file path, an optional flag for
 * skipping the version check, and the result callbacks.
 */
package uts.sdk.modules.DCloudUniInstallWgt

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class InstallWgtOptions(
    // WGT 文件路径
    @JsonNotNull
    open var filePath: String,
    // 是否忽略版本校验
    open var ignoreVersion: Boolean? = null,
    // 安装成功回调
    open var success: ((InstallWgtSuccess) -> Unit)? = null,
    // 安装失败回调
    open var fail: ((InstallWgtFail) -> Unit)? = null,
    // 操作完成回调
    open var complete: ((Any) -> Unit)? = null
) : UTSObject() {}

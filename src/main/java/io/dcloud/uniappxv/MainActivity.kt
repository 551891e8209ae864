package io.dcloud.uniappxv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.dcloud.uniapp.extapi.openedPages
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.generated.module.IoDcloudUniGetNetworkTypeAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsPromptAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniClipboardAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniCrashAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniDialogPageAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniEventAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniExitAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniFileSystemManagerAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniFormAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetAccessibilityInfoAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetAppBaseInfoAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetDeviceInfoAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetSystemInfoAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetSystemSettingAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniInstallWgtAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniModalAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniNetworkAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniOpenAppAuthorizeSettingAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniPullDownRefreshAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniRpx2pxAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniSecureNetworkAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniStorageAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniThemeAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniUasmAutoRegister
import io.dcloud.uts.generated.module.IoDcloudUtsUniZstdDecompressAutoRegister
import io.dcloud.uts.generated.module.UtsSdkModulesAppLogAutoRegister
import io.dcloud.uts.generated.module.UtsSdkModulesDeviceIdAutoRegister
import io.dcloud.uts.generated.module.UtsSdkModulesTextToSpeechAutoRegister
import io.dcloud.uts.generated.module.UtsSdkModulesTxVodPlayerAutoRegister
import io.dcloud.uts.generated.module.UtsSdkModulesUniWebViewAutoRegister

/**
 * The launcher: hands the application context and itself to the runtime, registers the modules
 * and shows the first page.
 */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTSAndroid.attach(applicationContext, this)
        registerModules()
        val page = UniPage(this)
        openedPages.add(page)
        setContentView(page.rootView)
    }

    /** The modules in the build, in StaticUTSAutoRegister's order: components first, then methods. */
    private fun registerModules() {
        val entries = listOf(
            IoDcloudUniGetNetworkTypeAutoRegister,
            IoDcloudUtsPromptAutoRegister,
            IoDcloudUtsUniClipboardAutoRegister,
            IoDcloudUtsUniCrashAutoRegister,
            IoDcloudUtsUniDialogPageAutoRegister,
            IoDcloudUtsUniEventAutoRegister,
            IoDcloudUtsUniExitAutoRegister,
            IoDcloudUtsUniFileSystemManagerAutoRegister,
            IoDcloudUtsUniFormAutoRegister,
            IoDcloudUtsUniGetAccessibilityInfoAutoRegister,
            IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister,
            IoDcloudUtsUniGetAppBaseInfoAutoRegister,
            IoDcloudUtsUniGetDeviceInfoAutoRegister,
            IoDcloudUtsUniGetSystemInfoAutoRegister,
            IoDcloudUtsUniGetSystemSettingAutoRegister,
            IoDcloudUtsUniInstallWgtAutoRegister,
            IoDcloudUtsUniModalAutoRegister,
            IoDcloudUtsUniNetworkAutoRegister,
            IoDcloudUtsUniOpenAppAuthorizeSettingAutoRegister,
            IoDcloudUtsUniPullDownRefreshAutoRegister,
            IoDcloudUtsUniRpx2pxAutoRegister,
            IoDcloudUtsUniSecureNetworkAutoRegister,
            IoDcloudUtsUniStorageAutoRegister,
            IoDcloudUtsUniThemeAutoRegister,
            IoDcloudUtsUniUasmAutoRegister,
            IoDcloudUtsUniZstdDecompressAutoRegister,
            UtsSdkModulesAppLogAutoRegister,
            UtsSdkModulesDeviceIdAutoRegister,
            UtsSdkModulesTextToSpeechAutoRegister,
            UtsSdkModulesTxVodPlayerAutoRegister,
            UtsSdkModulesUniWebViewAutoRegister,
        )
        entries.forEach { it.registerComponents() }
        entries.forEach { it.registerMethods() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UTSAndroid.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        UTSAndroid.dispatchRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}

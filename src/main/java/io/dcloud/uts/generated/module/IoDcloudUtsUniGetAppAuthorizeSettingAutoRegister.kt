/*
 * Singleton UTSAutoRegisterEntry whose method hook calls the DCloudUniGetAppAuthorizeSetting
 * package's registerUTSMethod, while its component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniGetAppAuthorizeSetting.UniUTSMethodRegister

public object IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

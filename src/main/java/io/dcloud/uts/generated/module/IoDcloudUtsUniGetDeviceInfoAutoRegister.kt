/*
 * Singleton UTSAutoRegisterEntry whose method hook calls the DCloudUniGetDeviceInfo package's
 * registerUTSMethod, while its component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniGetDeviceInfo.UniUTSMethodRegister

public object IoDcloudUtsUniGetDeviceInfoAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

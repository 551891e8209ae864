/*
 * Singleton UTSAutoRegisterEntry whose method hook calls registerUTSMethod from the
 * DCloudUniInstallWgt package; the component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniInstallWgt.UniUTSMethodRegister

public object IoDcloudUtsUniInstallWgtAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

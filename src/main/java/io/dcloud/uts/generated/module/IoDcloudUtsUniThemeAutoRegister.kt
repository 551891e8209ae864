/*
 * Singleton UTSAutoRegisterEntry whose method hook calls registerUTSMethod from the DCloudUniTheme
 * package; the component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniTheme.UniUTSMethodRegister

public object IoDcloudUtsUniThemeAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

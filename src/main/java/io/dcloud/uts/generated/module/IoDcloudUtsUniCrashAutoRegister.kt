/*
 * Singleton UTSAutoRegisterEntry whose method hook calls registerUTSMethod from the DCloudUniCrash
 * package; the component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniCrash.UniUTSMethodRegister

public object IoDcloudUtsUniCrashAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

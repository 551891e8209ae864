/*
 * Singleton UTSAutoRegisterEntry whose method hook calls registerUTSMethod from the appLog
 * package; the component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.appLog.UniUTSMethodRegister

public object UtsSdkModulesAppLogAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

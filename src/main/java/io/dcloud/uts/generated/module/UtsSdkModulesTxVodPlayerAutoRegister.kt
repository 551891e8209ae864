/*
 * Registers the txVodPlayer module's methods; the module has no components, so registerComponents
 * does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.txVodPlayer.UniUTSMethodRegister

public object UtsSdkModulesTxVodPlayerAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

/*
 * Singleton UTSAutoRegisterEntry whose method hook calls registerUTSMethod from the
 * DCloudUniNetwork package; the component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniNetwork.UniUTSMethodRegister

public object IoDcloudUtsUniNetworkAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

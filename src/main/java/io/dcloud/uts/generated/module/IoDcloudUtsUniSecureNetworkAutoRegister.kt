/*
 * Singleton UTSAutoRegisterEntry whose method hook calls the DCloudUniSecureNetwork package's
 * registerUTSMethod, while its component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniSecureNetwork.UniUTSMethodRegister

public object IoDcloudUtsUniSecureNetworkAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

/*
 * Registers the web-view module: "web-view" is bound to a factory lambda that builds a new
 * UniWebViewElement on each call, and the module's methods are registered through
 * DCloudUniWebView's UniUTSMethodRegister.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniWebView.UniUTSMethodRegister
import uts.sdk.modules.DCloudUniWebView.UniWebViewElement

public object UtsSdkModulesUniWebViewAutoRegister : UTSAutoRegisterEntry {
    // The web-view element is this module's: the renderer makes a UniWebViewElement for <web-view>.
    override fun registerComponents() {
        UniPage.registerCustomElement("web-view") { UniWebViewElement() }
    }

    override fun registerMethods() {
        // The "_uni-web-view" register is DCloudUniWebView's; uniWebView holds only its resources.
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

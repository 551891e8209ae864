/*
 * Registers the form module with the runtime: registerComponents binds the "input" and "textarea"
 * tags to factories that build their elements, and registerMethods hands method registration to
 * this module's register.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.DCloudUniForm.UniInputElement
import uts.sdk.modules.DCloudUniForm.UniTextareaElement
import uts.sdk.modules.DCloudUniForm.UniUTSMethodRegister

public object IoDcloudUtsUniFormAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {
        // The input and textarea templates create their root elements as these classes, which the
        // native views look for among their ancestors.
        UniPage.registerCustomElement("input") { UniInputElement() }
        UniPage.registerCustomElement("textarea") { UniTextareaElement() }
    }

    override fun registerMethods() {
        // This is the DCloudUniForm register imported above, not the class of the same name in the
        // other modules.
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

/*
 * Singleton UTSAutoRegisterEntry whose method hook calls registerUTSMethod from the textToSpeech
 * package; the component hook does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

import uts.sdk.modules.textToSpeech.UniUTSMethodRegister

public object UtsSdkModulesTextToSpeechAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {}

    override fun registerMethods() {
        UniUTSMethodRegister.Companion.registerUTSMethod();
    }
}

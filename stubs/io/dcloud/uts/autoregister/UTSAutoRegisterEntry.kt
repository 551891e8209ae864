// Stand-in for the script engine's auto-register contract, which each generated module object implements.
package io.dcloud.uts.autoregister

interface UTSAutoRegisterEntry {
    fun registerComponents()
    fun registerMethods()
}

// Stand-in for the app framework's loadUasmSync service: forwards to the native module loader.
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniUasm.loadUasmSync as moduleLoadUasmSync

fun <T> loadUasmSync(module: String, loader: (() -> T)? = null): T? = moduleLoadUasmSync(module, loader)

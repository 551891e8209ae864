// Stand-in for the script side's owner of a JSON-bridge invocation: it takes the invocation's last
// message and frees what the invocation holds.
package io.dcloud.uniappxv.json_bridge.compat

interface NativeCallbackOwner {
    fun invokeTerminal(message: Map<String, Any?>)

    fun releaseInvocation()
}

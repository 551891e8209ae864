// Stand-in for the script side's callback of a JSON-bridge call: it delivers one message to script.
package io.dcloud.uniappxv.json_bridge.compat

interface JSCallback {
    fun invoke(data: Any?)
}

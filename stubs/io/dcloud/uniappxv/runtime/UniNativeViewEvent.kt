// Stand-in for the renderer's event that a module sends from a native view to script listeners.
package io.dcloud.uniappxv.runtime

import io.dcloud.uts.UTSJSONObject

open class UniNativeViewEvent(val type: String, val detail: UTSJSONObject)

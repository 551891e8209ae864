// Stand-in for the app framework's component instance as script hands it to a module: its root element.
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement

interface ComponentPublicInstance {
    val `$el`: UniElement?
}

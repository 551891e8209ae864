// Stand-in for the renderer's text node: the child of a text element, or a node a slot inserts.
package io.dcloud.uniappxv.vue.vapor

import io.dcloud.uniappxv.runtime.UniElement

class UniText : UniElement("#text")

// Stand-in for the renderer's refresher event: its name and the detail handed to script listeners.
package io.dcloud.uniappxv.runtime

class UniRefresherEvent(val type: String, val detail: UniRefresherEventDetail)

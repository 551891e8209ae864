// Stand-in for the renderer's refresher event detail: the pull distance in dip.
package io.dcloud.uniappxv.runtime

class UniRefresherEventDetail(val distance: Float)

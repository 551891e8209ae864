// Stand-in for the renderer's page refresher: the pull-to-refresh container of a page with its
// header. A refresh holds the content pulled down to the header's trigger distance until it stops;
// the header's events go to the page, which logs them (this runtime runs no page script).
package io.dcloud.uniappxv.runtime

import android.util.Log
import io.dcloud.uniappxv.ComponentContext
import io.dcloud.uniappxv.RefresherEventSink
import io.dcloud.uniappxv.RefresherHeaderView
import io.dcloud.uniappxv.ui.refresh.RefreshLayout

class UniPageRefresher internal constructor(page: UniPage) : RefresherEventSink {
    val layout = RefreshLayout(page.activity)
    val header: RefresherHeaderView = object : RefresherHeaderView(page.activity, ComponentContext().also { it.eventSink = this }) {
        /** The default refresher threshold, 45 dip. */
        override fun getTriggerOffset() = (45 * resources.displayMetrics.density).toInt()
    }
    var refreshing = false
        private set

    init {
        layout.setRefreshHeader(header)
    }

    fun start() {
        refreshing = true
        layout.pull(header.triggerOffset)
    }

    fun stop() {
        refreshing = false
        layout.release()
    }

    override fun containsKotlinEvent(name: String) = true

    override fun dispatchRefresherEventRaw(eventId: Int, value: Float, event: UniRefresherEvent?) {
        Log.d("UniPage", "${event?.type} ${event?.detail?.distance}")
    }
}

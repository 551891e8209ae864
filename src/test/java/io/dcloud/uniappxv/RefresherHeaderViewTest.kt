/*
 * Puts a RefresherHeaderView into a RefreshLayout on an xhdpi activity, then records what its
 * host's RefresherEventSink receives while the layout is pulled and released. Each record holds
 * the event id and the value, followed by the event's type and distance, or "-" when no event
 * object was passed.
 */
package io.dcloud.uniappxv

import android.app.Activity
import io.dcloud.uniappxv.runtime.UniRefresherEvent
import io.dcloud.uniappxv.ui.refresh.RefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** xhdpi: 2 px to the dip, so the conversion shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class RefresherHeaderViewTest {
    private val sent = ArrayList<String>()
    private lateinit var activity: Activity

    /** The host's sink: records each event; "listened" names have a script listener. */
    private fun host(vararg listened: String) = ComponentContext().apply {
        eventSink = object : RefresherEventSink {
            override fun containsKotlinEvent(name: String) = name in listened

            override fun dispatchRefresherEventRaw(eventId: Int, value: Float, event: UniRefresherEvent?) {
                sent.add("$eventId $value " + (event?.let { "${it.type} ${it.detail.distance}" } ?: "-"))
            }
        }
    }

    private fun layoutWith(host: ComponentContext) =
        RefreshLayout(activity).apply { setRefreshHeader(object : RefresherHeaderView(activity, host) {}) }

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun pullingSendsTheHeightInDipAndReleaseTheZero() {
        val layout = layoutWith(host("refresherpulling"))
        layout.pull(120)
        layout.release()
        // Pulling 120 px at 2 px to the dip sends 60.0, and release then sends 0.0;
        // refresherpulling has a listener, so each record carries an event object.
        assertEquals(listOf("104 60.0 refresherpulling 60.0", "104 0.0 refresherpulling 0.0"), sent)
    }

    @Test
    fun theClosingZeroIsSentOnceAndNoEventObjectWithoutAListener() {
        val layout = layoutWith(host())
        layout.release()
        layout.pull(40)
        layout.release()
        layout.release()
        // A release before any pull sends nothing. Pulling 40 px sends 20.0, the first release
        // sends the zero, and a second release sends nothing more. With no listener, no event
        // object is passed.
        assertEquals(listOf("104 20.0 -", "104 0.0 -"), sent)
    }
}

/*
 * Registers listeners by event name through the event module and checks how emitted arrays reach
 * them, that once-listeners fire a single time and what the off call removes.
 */
package uts.sdk.modules.DCloudUniEvent

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uA
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventTest {
    private val calls = ArrayList<String>()

    private fun cb(name: String) = UTSCallback { args -> calls.add(name + args.toList()); null }

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun emitHandsEachArgumentToListenersAndOnceListensOnce() {
        UTSBridge.callMethod("_uni-event", 0, arrayOf("order", cb("on")))
        UTSBridge.callMethod("_uni-event", 2, arrayOf("order", cb("once")))
        // Each array element becomes a separate argument, so the listener sees [42, paid].
        UTSBridge.callMethod("_uni-event", 3, arrayOf("order", _uA(42, "paid")))
        UTSBridge.callMethod("_uni-event", 3, arrayOf("order", _uA("again")))
        // Listeners fire in registration order, and the once-listener is gone by the second emit.
        assertEquals(listOf("on[42, paid]", "once[42, paid]", "on[again]"), calls)
    }

    @Test
    fun offRemovesTheGivenListenerOrEveryListenerOfTheName() {
        val first = cb("first")
        UTSBridge.callMethod("_uni-event", 0, arrayOf("ping", first))
        UTSBridge.callMethod("_uni-event", 0, arrayOf("ping", cb("second")))
        UTSBridge.callMethod("_uni-event", 1, arrayOf("ping", first))
        UTSBridge.callMethod("_uni-event", 3, arrayOf("ping", _uA(1)))
        // Without a listener argument, every listener of "ping" is removed, so the second emit
        // reaches nobody.
        UTSBridge.callMethod("_uni-event", 1, arrayOf("ping"))
        UTSBridge.callMethod("_uni-event", 3, arrayOf("ping", _uA(2)))
        assertEquals(listOf("second[1]"), calls)
    }
}

package uts.sdk.modules.textToSpeech

import android.os.Looper
import android.speech.tts.TextToSpeech
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class TextToSpeechTest {
    private val events = ArrayList<String>()

    private fun call(id: Int, vararg params: Any?) = UTSBridge.callMethod("text-to-speech", id, arrayOf(*params))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun start() {
        // The module keeps its engine in top-level state, which outlives one test's Activity.
        engine = null
        ready = false
        starting = false
        Robolectric.buildActivity(MainActivity::class.java).setup()
        call(0, UTSCallback { args -> events.add(args[0].toString() + ":" + args[1]); null })
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
    }

    @Test
    fun speaksInPiecesWithReadyStartAndDone() {
        call(1, "好的。今天天气很好，我们一起去公园散步吧！然后回家吃饭，好吗？", 1)
        idle()
        val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList
        assertEquals(listOf("好的。今天天气很好，我们一起去公园散步吧！", "然后回家吃饭，好吗？"), spoken)
        assertEquals(listOf("ready:未安装中文语音，将使用系统默认", "start:", "done:"), events)
    }

    @Test
    fun stopEmitsStopAndIgnoresTheStoppedPieces() {
        call(1, "First sentence of a longer text! Second one.", 1)
        call(2)
        idle()
        assertEquals(listOf("ready:未安装中文语音，将使用系统默认", "stop:"), events)
    }

    @Test
    fun aNewBatchIgnoresTheCallbacksOfTheOneItReplaced() {
        call(1, "First sentence of a longer text! Second one.", 1)
        call(1, "Replacement text.", 1)
        idle()
        assertEquals(listOf("ready:未安装中文语音，将使用系统默认", "start:", "done:"), events)
    }

    @Test
    fun isSpeakingAnswersThroughTheBridge() {
        assertEquals(false, call(3))
    }

    @Test
    fun emptyTextReportsItsError() {
        call(1, " \n\t ", 1)
        assertEquals("error:没有可朗读的文字", events.last())
    }

    @Test
    fun splitJoinsShortSentencesCutsLongRunsAndTrims() {
        assertEquals(UTSArray.of("好的。今天天气很好，我们一起去公园散步吧！", "好吗？"), splitSpeech("  好的。今天天气很好，我们一起去公园散步吧！\n好吗？ "))
        val long = splitSpeech("a".repeat(200))
        assertEquals(listOf(180, 20), long.map { it.length })
    }

    @Test
    fun rateIsClampedToHalfToTwice() {
        assertEquals(listOf<Number>(0.5, 1.2, 2), listOf(clampRate(0.1), clampRate(1.2), clampRate(3)))
    }
}

/*
 * Forwards the engine's init status, converted to a double, to handleInit on the main dispatcher.
 */
package uts.sdk.modules.textToSpeech

import android.speech.tts.TextToSpeech
import io.dcloud.uts.UTSAndroid

open class SpeechInitListener : TextToSpeech.OnInitListener
{
  override fun onInit(status : Int)
  {
    val code = status.toDouble()
    UTSAndroid.getDispatcher("main").async({ handleInit(code) }, null)
  }
}

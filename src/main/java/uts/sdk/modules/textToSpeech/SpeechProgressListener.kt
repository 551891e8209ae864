package uts.sdk.modules.textToSpeech

import android.speech.tts.UtteranceProgressListener
import io.dcloud.uts.UTSAndroid

/**
 * Each callback is reposted to the main dispatcher, so the handlers change module state there
 * rather than on the engine's callback thread.
 */
open class SpeechProgressListener : UtteranceProgressListener()
{
  override fun onStart(utteranceId : String)
  {
    val id = utteranceId
    UTSAndroid.getDispatcher("main").async({ handleStart(id) }, null)
  }

  override fun onDone(utteranceId : String)
  {
    val id = utteranceId
    UTSAndroid.getDispatcher("main").async({ handleDone(id) }, null)
  }

  override fun onError(utteranceId : String)
  {
    val id = utteranceId
    UTSAndroid.getDispatcher("main").async({ handleError(id) }, null)
  }
}

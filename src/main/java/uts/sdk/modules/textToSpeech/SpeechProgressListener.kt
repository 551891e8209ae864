/*
 * Relays each utterance start, done and error from the speech engine to handleStart, handleDone
 * and handleError by posting the call asynchronously to the main dispatcher.
 */
package uts.sdk.modules.textToSpeech

import android.speech.tts.UtteranceProgressListener
import io.dcloud.uts.UTSAndroid

open class SpeechProgressListener : UtteranceProgressListener()
{
  override fun onStart(utteranceId : String)
  {
    UTSAndroid.getDispatcher("main").async({ handleStart(utteranceId) }, null)
  }

  override fun onDone(utteranceId : String)
  {
    UTSAndroid.getDispatcher("main").async({ handleDone(utteranceId) }, null)
  }

  override fun onError(utteranceId : String)
  {
    UTSAndroid.getDispatcher("main").async({ handleError(utteranceId) }, null)
  }
}

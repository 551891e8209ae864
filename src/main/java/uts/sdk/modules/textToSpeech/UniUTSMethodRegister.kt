/*
 * Registers the text-to-speech bridge module and checks argument counts before mapping method ids
 * 0 to 3 onto setSpeechListener, speak, stopSpeech and isSpeaking. Unknown ids throw.
 */
package uts.sdk.modules.textToSpeech

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister
{

  companion object
  {

    fun registerUTSMethod()
    {
      UTSBridge.registerUTSMethod("text-to-speech") { methodId, params ->
        if (numberEquals(methodId, 0)) {
          when (params.size) {
            // A non-null callback is wrapped in a Kotlin function that is cached in fnJS, so
            // registering the same callback again reuses that wrapper. A null argument clears the
            // listener.
            1 -> setSpeechListener(if (params[0] != null) ((params[0] as UTSCallback).fnJS ?: { event : String, message : String ->
              (params[0] as UTSCallback).invoke(event, message)
            }.also { (params[0] as UTSCallback).fnJS = it }) as (String, String) -> Unit else null)
            // Calling with no arguments also clears the listener.
            0 -> setSpeechListener(null)
            else -> throw UTSError("setSpeechListener parameters length error, got " + params.size + " parameters")
          }
        } else if (numberEquals(methodId, 1)) {
          if (params.size != 2) throw UTSError("speak parameters length error, got " + params.size + " parameters")
          // The text and rate are cast directly to String and Number.
          speak(params[0] as String, params[1] as Number)
        } else if (numberEquals(methodId, 2)) {
          if (params.size != 0) throw UTSError("stopSpeech parameters length error, got " + params.size + " parameters")
          stopSpeech()
        } else if (numberEquals(methodId, 3)) {
          if (params.size != 0) throw UTSError("isSpeaking parameters length error, got " + params.size + " parameters")
          isSpeaking()
        } else throw UTSError("methodId " + methodId.toString(10) + " not found in module text-to-speech")
      }
    }
  }
}

/*
 * Drives Android's text-to-speech engine through module-level state. speak splits text into short
 * pieces and creates the engine lazily, then either speaks the pieces at once or leaves them
 * pending for handleInit. Each speakNow or stopSpeech bumps session, so utterance ids carry a
 * session prefix and accept drops progress callbacks from older runs. handleStart, handleDone and
 * handleError track voiced, left and failed so that start, done or error is emitted once per run
 * through the single registered callback.
 */
package uts.sdk.modules.textToSpeech

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.substring
import io.dcloud.uts.toString
import java.util.Locale

var progressListener : UtteranceProgressListener? = null
var engine : TextToSpeech? = null
var speechCallback : ((event : String, message : String) -> Unit)? = null
/**
 * Pieces waiting for the engine to finish initialising. handleInit takes and clears them, and a
 * later speak replaces earlier pending pieces.
 */
var pendingParts = UTSArray<String>()
var pendingRate : Number = 1
/**
 * Incremented by every speakNow and stopSpeech. Its decimal form followed by "-" prefixes
 * utterance ids.
 */
var session : Number = 0
/**
 * Utterances of the current session not yet reported done. Dropping to zero emits done.
 */
var left : Number = 0
var ready = false
/**
 * True from engine creation until handleInit, so ensureEngine does not create a second engine
 * meanwhile.
 */
var starting = false
var voiced = false
var failed = false
var readyMessage = ""

/**
 * Limits the rate to 0.5 through 2; for example, 3 becomes 2 and 0.2 becomes 0.5.
 */
fun clampRate(rate : Number) : Number
{
  if (rate < 0.5) return 0.5
  if (rate > 2) return 2
  return rate
}

fun isSpace(ch : String) : Boolean
{
  return ch == " " || ch == "\n" || ch == "\r" || ch == "\t"
}

/**
 * Strips only space, newline, carriage return and tab from both ends, and returns the original
 * string when nothing was removed.
 */
fun trimText(text : String) : String
{
  var start : Number = 0
  var end = text.length
  while (start < end && isSpace(text.substring(start, start + 1)))
  {
    start += 1
  }
  while (end > start && isSpace(text.substring(end - 1, end)))
  {
    end -= 1
  }
  if (numberEquals(start, 0) && end == text.length) return text
  return text.substring(start, end)
}

fun isBreak(ch : String) : Boolean
{
  return ch == "。" || ch == "！" || ch == "？" || ch == "；" || ch == "\n" || ch == "!" || ch == "?"
}

fun pushPiece(result : UTSArray<String>, buf : String)
{
  val piece = trimText(buf)
  if (piece.length == 0) return
  result.push(piece)
}

/**
 * Cuts after a break character once the buffer holds at least 12 characters, or at 180 characters
 * in any case. A short sentence such as five characters ending in 。 therefore joins the next one.
 * Pieces that are empty after trimming are dropped.
 */
fun splitSpeech(text : String) : UTSArray<String>
{
  val source = trimText(text)
  val result = UTSArray<String>()
  if (source.length == 0) return result
  var buf = ""
  for (i in 0 until source.length)
  {
    val ch = source.substring(i, i + 1)
    buf += ch
    if ((isBreak(ch) && buf.length >= 12) || buf.length >= 180)
    {
      pushPiece(result, buf)
      buf = ""
    }
  }
  pushPiece(result, buf)
  return result
}

fun emit(event : String, message : String)
{
  val callback = speechCallback ?: return
  callback(event, message)
}

fun prefix() : String
{
  return session.toString(10) + "-"
}

// Utterance ids start with the session prefix; ids from earlier sessions are ignored.
fun accept(utteranceId : String) : Boolean
{
  val name = prefix()
  if (utteranceId.length < name.length) return false
  return utteranceId.substring(0, name.length) == name
}

fun applyLanguage(current : TextToSpeech) : String
{
  // setLanguage returns a negative code for missing or unsupported languages, so a result of zero
  // or more means the locale can be used.
  if (current.setLanguage(Locale.SIMPLIFIED_CHINESE) >= 0) return "中文语音已就绪"
  if (current.setLanguage(Locale.CHINESE) >= 0) return "已使用中文语音"
  return "未安装中文语音，将使用系统默认"
}

fun speakNow(current : TextToSpeech, parts : UTSArray<String>, rate : Number)
{
  // A new session makes progress events from earlier utterances fail accept.
  session += 1
  var index : Number = 0
  voiced = false
  failed = false
  left = parts.length
  attachProgress(current)
  current.setSpeechRate(rate.toFloat())
  val name = prefix()
  while (index < parts.length)
  {
    val params = Bundle()
    val utteranceId = name + index.toString(10)
    params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId)
    // The first piece flushes whatever the engine is still saying, and the rest queue behind it
    // with ids such as "3-0", "3-1".
    val queueMode = if (numberEquals(index, 0)) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
    val code = current.speak(parts[index], queueMode, params, utteranceId)
    // The first rejected piece stops the loop, and zeroing left prevents a later done event.
    if (code != TextToSpeech.SUCCESS)
    {
      failed = true
      left = 0
      emit("error", "朗读失败")
      return
    }
    index += 1
  }
}

fun handleInit(status : Number)
{
  // starting is cleared on every outcome. After a failed init, engine is also null, so the next
  // ensureEngine tries again.
  starting = false
  val current = engine ?: return
  if (!numberEquals(status, TextToSpeech.SUCCESS))
  {
    current.shutdown()
    engine = null
    ready = false
    emit("error", "语音引擎初始化失败")
    return
  }
  attachProgress(current)
  readyMessage = applyLanguage(current)
  ready = true
  // With nothing pending, readiness is announced. Otherwise the text that arrived before the
  // engine was ready is spoken, and no ready event is emitted.
  if (numberEquals(pendingParts.length, 0))
  {
    emit("ready", readyMessage)
    return
  }
  val parts = pendingParts
  val speed = pendingRate
  pendingParts = UTSArray<String>()
  speakNow(current, parts, speed)
}

fun handleStart(utteranceId : String)
{
  // Only the first utterance that starts in a session emits start.
  if (!accept(utteranceId) || voiced) return
  voiced = true
  emit("start", "")
}

fun handleDone(utteranceId : String)
{
  // Done events are ignored after a failure, and done is emitted when the session's last piece
  // finishes.
  if (!accept(utteranceId) || failed) return
  left -= 1
  if (left <= 0)
  {
    emit("done", "")
  }
}

fun handleError(utteranceId : String)
{
  // An empty id is treated as belonging to the current run only while pieces are still
  // outstanding.
  val known = utteranceId.length > 0 && accept(utteranceId)
  val unknown = utteranceId.length == 0 && left > 0
  if ((!known && !unknown) || failed) return
  failed = true
  left = 0
  emit("error", "朗读失败")
}

fun attachProgress(current : TextToSpeech)
{
  if (progressListener == null) progressListener = SpeechProgressListener()
  current.setOnUtteranceProgressListener(progressListener)
}

fun ensureEngine()
{
  // The init result arrives later through SpeechInitListener, which calls handleInit.
  if (engine != null || starting) return
  val context = UTSAndroid.appContext
  if (context == null)
  {
    emit("error", "应用上下文不可用")
    return
  }
  starting = true
  val listener = SpeechInitListener()
  engine = TextToSpeech(context, listener)
}

fun setSpeechListener(callback : ((event : String, message : String) -> Unit)?)
{
  speechCallback = callback
  if (callback == null) return
  // A callback set after the engine is ready gets the ready message at once. Otherwise, setting a
  // callback starts engine creation.
  if (ready)
  {
    emit("ready", readyMessage)
    return
  }
  ensureEngine()
}

fun speak(text : String, rate : Number)
{
  val parts = splitSpeech(text)
  val speed = clampRate(rate)
  if (numberEquals(parts.length, 0))
  {
    emit("error", "没有可朗读的文字")
    return
  }
  val current = engine
  if (ready && current != null)
  {
    speakNow(current, parts, speed)
    return
  }
  // While the engine is not ready, these pieces replace any earlier pending ones.
  pendingParts = parts
  pendingRate = speed
  ensureEngine()
}

fun stopSpeech()
{
  // Bumping session causes callbacks from the stopped utterances to be ignored, and stop is
  // emitted even when no engine exists.
  session += 1
  pendingParts = UTSArray<String>()
  left = 0
  voiced = false
  failed = false
  val current = engine
  if (current != null) current.stop()
  emit("stop", "")
}

fun isSpeaking() : Boolean
{
  val current = engine ?: return false
  // Reports false until initialisation has succeeded.
  if (!ready) return false
  return current.isSpeaking
}

/*
 * Exposes the tx-vod-player module to the script side by registering one handler with UTSBridge.
 * The handler picks a branch by numeric methodId. Ids 0–3 call module-level functions. Id 4 builds
 * a TxVodSurface. Ids 5–24 call instance methods, with the surface passed as params[0]. Each
 * branch checks the argument count, casts each argument and returns the result. Callback branches
 * wrap the script callback in a typed Kotlin lambda that is cached on the callback, and any
 * unknown id throws UTSError.
 */
package uts.sdk.modules.txVodPlayer

import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * 按 methodId 将 tx-vod-player 模块的调用分发到对应函数及 TxVodSurface 实例
 */
class UniUTSMethodRegister {
  /**
   * Static helpers, so registration needs no instance and can run once at module setup.
   */
  companion object {
    /**
     * Builds TxPlayParams from the keys appId, fileId and psign. A missing or wrongly typed key
     * makes the cast throw before playback starts.
     */
    fun createUTSTxPlayParams(options: UTSJSONObject): TxPlayParams {
      return TxPlayParams(options["appId"] as Number, options["fileId"] as String, options["psign"] as String)
    }

    /**
     * Must run before any script call reaches the module, because until then no handler exists for
     * "tx-vod-player".
     */
    fun registerUTSMethod() {
      // The lambda is labelled fn so each branch can leave early with return@fn. The value
      // returned goes back to the caller.
      UTSBridge.registerUTSMethod("tx-vod-player", fn@{ methodId: Number, params: Array<Any?> ->
        if (numberEquals(methodId, 0)) {
          // Module-level functions have no receiver, so params.size equals the real argument
          // count.
          if (params.size != 2) {
            throw UTSError("setLicence parameters length error, got " + params.size + " parameters")
          }
          return@fn setLicence(params[0] as String, params[1] as String)
        }
        if (numberEquals(methodId, 1)) {
          if (params.size != 0) {
            throw UTSError("getLicenceInfo parameters length error, got " + params.size + " parameters")
          }
          return@fn getLicenceInfo()
        }
        if (numberEquals(methodId, 2)) {
          if (params.size != 1) {
            throw UTSError("setCacheFolderPath parameters length error, got " + params.size + " parameters")
          }
          return@fn setCacheFolderPath(params[0] as String)
        }
        if (numberEquals(methodId, 3)) {
          if (params.size != 1) {
            throw UTSError("setMaxCacheSize parameters length error, got " + params.size + " parameters")
          }
          return@fn setMaxCacheSize(params[0] as Number)
        }
        if (numberEquals(methodId, 4)) {
          if (params.size != 1) {
            throw UTSError("TxVodSurface.constructor parameters length error, got " + params.size + " parameters")
          }
          // The new surface is registered as a script class instance. Later calls pass that same
          // object back as params[0].
          return@fn UTSBridge.registerJavaScriptClassInstance(TxVodSurface(params[0] as UniNativeViewElement))
        }
        // From here params[0] is the receiver. The error message therefore reports params.size -
        // 1, so a bad call with three params reads "got 2 parameters".
        if (numberEquals(methodId, 5)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.onPlayEvent parameters length error, got " + (params.size - 1) + " parameters")
          }
          val surface = params[0] as TxVodSurface
          // 复用已缓存的回调包装，避免每次调用都新建
          var onplayeventfnjs = (params[1] as UTSCallback).fnJS
          if (onplayeventfnjs == null) {
            // Adapts the generic invoke to the (Number, String) shape that onPlayEvent expects. It
            // returns Unit explicitly to match that type.
            onplayeventfnjs = { event: Number, payload: String ->
              (params[1] as UTSCallback).invoke(event, payload)
              Unit
            }
            (params[1] as UTSCallback).fnJS = onplayeventfnjs
          }
          // The cast is not checked against the lambda's parameter types at runtime, so fnJS must
          // hold the two-argument lambda built above.
          surface.onPlayEvent(onplayeventfnjs as (Number, String) -> Unit)
          return@fn Unit
        }
        if (numberEquals(methodId, 6)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.onNetStatus parameters length error, got " + (params.size - 1) + " parameters")
          }
          val surface = params[0] as TxVodSurface
          // Same caching as onPlayEvent, but the wrapper takes only the payload string.
          var onnetstatusfnjs = (params[1] as UTSCallback).fnJS
          if (onnetstatusfnjs == null) {
            onnetstatusfnjs = { payload: String ->
              (params[1] as UTSCallback).invoke(payload)
              Unit
            }
            (params[1] as UTSCallback).fnJS = onnetstatusfnjs
          }
          surface.onNetStatus(onnetstatusfnjs as (String) -> Unit)
          return@fn Unit
        }
        if (numberEquals(methodId, 7)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.onError parameters length error, got " + (params.size - 1) + " parameters")
          }
          val surface = params[0] as TxVodSurface
          var onerrorfnjs = (params[1] as UTSCallback).fnJS
          if (onerrorfnjs == null) {
            // Forwards the error code and message to the script callback in that order.
            onerrorfnjs = { code: Number, msg: String ->
              (params[1] as UTSCallback).invoke(code, msg)
              Unit
            }
            (params[1] as UTSCallback).fnJS = onerrorfnjs
          }
          surface.onError(onerrorfnjs as (Number, String) -> Unit)
          return@fn Unit
        }
        if (numberEquals(methodId, 8)) {
          if (params.size != 3) {
            throw UTSError("TxVodSurface.dispatchPlay parameters length error, got " + (params.size - 1) + " parameters")
          }
          // Also the entry that VodListener calls on the main thread. Script code can reach it too
          // and inject a play event with an arbitrary code and payload.
          return@fn (params[0] as TxVodSurface).dispatchPlay(params[1] as Number, params[2] as UTSJSONObject)
        }
        if (numberEquals(methodId, 9)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.dispatchNet parameters length error, got " + (params.size - 1) + " parameters")
          }
          // Script-side counterpart of the network status path that VodListener posts to the main
          // thread.
          return@fn (params[0] as TxVodSurface).dispatchNet(params[1] as UTSJSONObject)
        }
        if (numberEquals(methodId, 10)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.startPlay parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).startPlay(params[1] as String)
        }
        if (numberEquals(methodId, 11)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.startPlayWithParams parameters length error, got " + (params.size - 1) + " parameters")
          }
          // The options object is converted first, so a malformed object fails here rather than
          // inside the player.
          return@fn (params[0] as TxVodSurface).startPlayWithParams(createUTSTxPlayParams(params[1] as UTSJSONObject))
        }
        if (numberEquals(methodId, 12)) {
          if (params.size != 1) {
            throw UTSError("TxVodSurface.pause parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).pause()
        }
        if (numberEquals(methodId, 13)) {
          if (params.size != 1) {
            throw UTSError("TxVodSurface.resume parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).resume()
        }
        if (numberEquals(methodId, 14)) {
          if (params.size != 1) {
            throw UTSError("TxVodSurface.stopPlay parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).stopPlay()
        }
        if (numberEquals(methodId, 15)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.seek parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).seek(params[1] as Number)
        }
        if (numberEquals(methodId, 16)) {
          if (params.size != 3) {
            throw UTSError("TxVodSurface.seekAccurate parameters length error, got " + (params.size - 1) + " parameters")
          }
          // The Boolean is passed straight through as the second argument of seekAccurate, after
          // the time.
          return@fn (params[0] as TxVodSurface).seekAccurate(params[1] as Number, params[2] as Boolean)
        }
        if (numberEquals(methodId, 17)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.setRate parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).setRate(params[1] as Number)
        }
        if (numberEquals(methodId, 18)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.setMute parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).setMute(params[1] as Boolean)
        }
        if (numberEquals(methodId, 19)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.setLoop parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).setLoop(params[1] as Boolean)
        }
        if (numberEquals(methodId, 20)) {
          if (params.size != 2) {
            throw UTSError("TxVodSurface.setRenderMode parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).setRenderMode(params[1] as String)
        }
        if (numberEquals(methodId, 21)) {
          if (params.size != 1) {
            throw UTSError("TxVodSurface.getDuration parameters length error, got " + (params.size - 1) + " parameters")
          }
          // Takes no arguments beyond the receiver. The getters in ids 21–23 return their value
          // directly to the script side.
          return@fn (params[0] as TxVodSurface).getDuration()
        }
        if (numberEquals(methodId, 22)) {
          if (params.size != 1) {
            throw UTSError("TxVodSurface.getCurrentTime parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).getCurrentTime()
        }
        if (numberEquals(methodId, 23)) {
          if (params.size != 1) {
            throw UTSError("TxVodSurface.isPlaying parameters length error, got " + (params.size - 1) + " parameters")
          }
          return@fn (params[0] as TxVodSurface).isPlaying()
        }
        if (numberEquals(methodId, 24)) {
          if (params.size != 1) {
            throw UTSError("TxVodSurface.destroy parameters length error, got " + (params.size - 1) + " parameters")
          }
          // After destroy, the script side still holds the registered instance, and any later call
          // on it goes to the destroyed surface.
          return@fn (params[0] as TxVodSurface).destroy()
        }
        // Reached for any id outside 0–24. The id is printed in base 10, so an id of 25 reads
        // "methodId 25".
        throw UTSError("methodId " + methodId.toString(10) + " not found in module tx-vod-player")
      })
    }
  }
}

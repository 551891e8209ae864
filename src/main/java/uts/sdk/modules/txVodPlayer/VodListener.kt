/*
 * Receives TXVodPlayer callbacks, turns each Bundle into JSON with bundleToJson, and posts it onto
 * the main dispatcher to the TxVodSurface given at construction.
 */
package uts.sdk.modules.txVodPlayer

import android.os.Bundle
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import io.dcloud.uts.UTSAndroid

/**
 * Listener：将 TXVodPlayer 事件在主线程桥接到 TxVodSurface
 */
class VodListener(private var host: TxVodSurface) : ITXVodPlayListener {
  override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
    // Widened to Double because dispatchPlay takes a Number.
    val code = event.toDouble()
    val payload = bundleToJson(param)
    // Captured locally so the posted task uses the host present when the event arrived.
    val host = this.host

    UTSAndroid.getDispatcher("main").async({ _ ->
      host.dispatchPlay(code, payload)
    }, null)
  }

  override fun onNetStatus(player: TXVodPlayer, param: Bundle) {
    val payload = bundleToJson(param)
    val host = this.host

    UTSAndroid.getDispatcher("main").async({ _ ->
      host.dispatchNet(payload)
    }, null)
  }

}

// Stand-in for the Tencent on-demand player SDK (com.tencent.rtmp): the members the video player
// module calls. No licence server is reachable and no key is made, so the licence check always
// refuses; a play call returns that refusal's code and sends it as a play event. Settings and
// controls are logged as they reach the SDK.
package com.tencent.rtmp

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.tencent.rtmp.ui.TXCloudVideoView

/** The SDK's licence: what was set, and the check's answer. */
class TXLiveBase private constructor() {
    private var url = ""

    fun setLicence(context: Context, url: String, key: String) {
        this.url = url
        Log.w("TXLiveBase", "licence $url: " + refusal())
    }

    /** The licence state: the check's result and its reason. */
    fun getLicenceInfo(context: Context): String? = "result $LICENCE_REFUSED: " + refusal()

    /** The licence check: no licence server answers here, so every check is refused. */
    internal fun refusal(): String = if (url.isEmpty()) "no licence set" else "licence refused by the licence server"

    companion object {
        const val LICENCE_REFUSED = -5
        private val instance = TXLiveBase()

        @JvmStatic
        fun getInstance(): TXLiveBase = instance
    }
}

object TXPlayerGlobalSetting {
    fun setCacheFolderPath(path: String) {
        Log.d("TXPlayerGlobalSetting", "cache folder $path")
    }

    fun setMaxCacheSize(sizeMb: Int) {
        Log.d("TXPlayerGlobalSetting", "max cache $sizeMb MB")
    }
}

interface ITXVodPlayListener {
    fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle)

    fun onNetStatus(player: TXVodPlayer, param: Bundle)
}

class TXVodPlayConfig {
    internal var progressInterval = 0
    internal var accurateSeek = false

    fun setProgressInterval(ms: Int) {
        progressInterval = ms
    }

    fun setEnableAccurateSeek(enable: Boolean) {
        accurateSeek = enable
    }
}

class TXPlayInfoParams(val appId: Int, val fileId: String, val psign: String)

/** The player. Behind the refused licence nothing is ever loaded: no duration, no position, never playing. */
class TXVodPlayer(context: Context) {
    private var listener: ITXVodPlayListener? = null

    private fun log(text: String) = Log.d("TXVodPlayer", text)

    fun setPlayerView(view: TXCloudVideoView) = log("view ${view.javaClass.simpleName}")

    fun setConfig(config: TXVodPlayConfig) = log("config progress ${config.progressInterval} ms, accurate seek ${config.accurateSeek}")

    fun enableHardwareDecode(enable: Boolean) = log("hardware decode $enable")

    fun setVodListener(listener: ITXVodPlayListener?) {
        this.listener = listener
    }

    fun setRenderMode(mode: Int) = log("render mode $mode")

    fun setRate(rate: Float) = log("rate $rate")

    fun setMute(mute: Boolean) = log("mute $mute")

    fun setLoop(loop: Boolean) = log("loop $loop")

    fun startVodPlay(url: String): Int = refuse(url)

    fun startVodPlay(params: TXPlayInfoParams): Int = refuse("app ${params.appId} file ${params.fileId}")

    /** The licence check refuses the play: its code is returned and sent to the listener with the reason. */
    private fun refuse(source: String): Int {
        val reason = TXLiveBase.getInstance().refusal()
        log("play $source: $reason")
        val param = Bundle()
        param.putString("EVT_MSG", reason)
        param.putInt("EVT_PLAY_PROGRESS_MS", 0)
        param.putInt("EVT_PLAY_DURATION_MS", 0)
        listener?.onPlayEvent(this, TXLiveBase.LICENCE_REFUSED, param)
        return TXLiveBase.LICENCE_REFUSED
    }

    fun pause() = log("pause")

    fun resume() = log("resume: nothing loaded")

    fun stopPlay(clearLastFrame: Boolean) = log("stop, clear last frame $clearLastFrame")

    fun seek(time: Float) = log("seek $time s: nothing loaded")

    fun getDuration(): Float = 0f

    fun getCurrentPlaybackTime(): Float = 0f

    fun isPlaying(): Boolean = false
}

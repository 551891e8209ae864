/*
 * Wraps one TXVodPlayer that draws into a TXCloudVideoView attached to a native view element. The
 * constructor runs bindView once, which creates the view, config, player and VodListener; if no
 * Activity is found, player stays null for good, and controls become no-ops or return -1, 0 or
 * false. Setters record loop, mute, rate, render and seek mode in fields and forward them to the
 * player when it exists. VodListener events come back through dispatchPlay and dispatchNet as JSON
 * strings. Start failures are reported through the error callback with code -1. destroy detaches
 * and clears everything, and nothing recreates the player afterwards.
 */
package uts.sdk.modules.txVodPlayer

import com.tencent.rtmp.TXPlayInfoParams
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo

// 把 TXCloudVideoView 绑定到原生视图元素，并包装 TXVodPlayer 的播放控制。
class TxVodSurface(private val element: UniNativeViewElement) {

	/**
	 * This is null until bindView succeeds and again after destroy; every control method checks it
	 * first.
	 */
	private var player: TXVodPlayer? = null
	private var config: TXVodPlayConfig? = null
	// 强持有：destroy 时主动 setVodListener(null) 解绑，监听器单点生命周期跟随 Surface。
	private var playListener: VodListener? = null

	private var playCallback: ((Number, String) -> Unit)? = null
	private var netCallback: ((String) -> Unit)? = null
	private var errorCallback: ((Number, String) -> Unit)? = null

	// Surface 实例级状态，与 player 同生命周期 —— 暂停/恢复/重开不会清掉
	private var loop: Boolean = false
	private var muted: Boolean = false
	private var cover: Boolean = false
	private var rate: Number = 1
	private var accurate: Boolean = true

	init {
		bindView()
	}

	// 注册回调
	fun onPlayEvent(callback: (Number, String) -> Unit) {
		this.playCallback = callback
	}

	fun onNetStatus(callback: (String) -> Unit) {
		this.netCallback = callback
	}

	fun onError(callback: (Number, String) -> Unit) {
		this.errorCallback = callback
	}

	// VodListener 透传：事件码 + JSON.stringify(param)。
	fun dispatchPlay(event: Number, param: UTSJSONObject) {
		val cb = this.playCallback
		if (cb == null) {
			return
		}
		val jsonStr = JSON.stringify(param)
		// The "{}" fallback ensures the callback always receives a string even if stringify
		// returns null.
		cb(event, jsonStr ?: "{}")
	}

	fun dispatchNet(param: UTSJSONObject) {
		val cb = this.netCallback
		if (cb == null) {
			return
		}
		val jsonStr = JSON.stringify(param)
		cb(jsonStr ?: "{}")
	}

	private fun fail(message: String) {
		val cb = this.errorCallback
		if (cb != null) {
			// Every local failure uses code -1, and nothing is reported when no error callback is
			// registered.
			cb(-1, message)
		}
	}

	// 创建视频视图与播放器并绑定到元素；拿不到 Activity 时跳过。
	private fun bindView() {
		// Returning here leaves player, config and listener null, because bindView is only called
		// from init.
		val activity = element.getAndroidActivity() ?: UTSAndroid.getUniActivity() ?: return
		val videoView = TXCloudVideoView(activity)
		element.bindAndroidView(videoView)

		val config = TXVodPlayConfig()
		config.setProgressInterval(500)
		// This matches the initial accurate = true, so seek() before any seekAccurate call uses
		// the same mode the config starts with.
		config.setEnableAccurateSeek(true)

		val player = TXVodPlayer(activity)
		player.setPlayerView(videoView)
		player.setConfig(config)
		player.enableHardwareDecode(true)

		val listener = VodListener(this)
		player.setVodListener(listener)

		this.config = config
		this.playListener = listener
		this.player = player

		// 把前面 setter 累积的实例级状态一次性落到 native 原语
		applyRender()
		// Because bindView runs only from init, these apply the field defaults: rate 1.0, unmuted,
		// no loop and render mode 1.
		player.setRate(rate.toFloat())
		player.setMute(muted)
		player.setLoop(loop)
	}

	private fun applyRender() {
		val p = this.player
		if (p == null) {
			return
		}
		// 渲染模式：0 铺满（cover），1 适应（contain）
		if (this.cover) {
			p.setRenderMode(0)
		} else {
			p.setRenderMode(1)
		}
	}

	// 返回 startVodPlay 的返回码（0 为成功）；url 为空或播放器未就绪时返回 -1。
	fun startPlay(url: String): Number {
		if (url.length == 0) {
			fail("url is empty")
			return -1
		}
		val p = this.player
		if (p == null) {
			fail("player not ready")
			return -1
		}
		val ret = p.startVodPlay(url)
		if (ret != 0) {
			// A non-zero SDK code is both reported through fail and returned to the caller as a
			// Double.
			fail("startVodPlay " + ret)
		}
		return ret.toDouble()
	}

	// 按 appId/fileId/psign 播放：成功发起返回 0，参数无效或播放器未就绪返回 -1。
	fun startPlayWithParams(params: TxPlayParams): Number {
		// Example: appId 0 or an empty fileId is rejected, while psign is passed through
		// unchecked, even when it is empty.
		if (params.appId <= 0 || params.fileId.length == 0) {
			fail("appId or fileId is empty")
			return -1
		}
		val p = this.player
		if (p == null) {
			fail("player not ready")
			return -1
		}
		val info = TXPlayInfoParams(params.appId.toInt(), params.fileId, params.psign)
		val ret = p.startVodPlay(info)
		if (ret != 0) {
			fail("startVodPlay " + ret)
		}
		return ret.toDouble()
	}

	fun pause() {
		this.player?.pause()
	}

	fun resume() {
		this.player?.resume()
	}

	fun stopPlay() {
		this.player?.stopPlay(true)
	}

	fun seek(time: Number) {
		// 使用最近一次设置的 accurate
		seekAccurate(time, this.accurate)
	}

	fun seekAccurate(time: Number, accurate: Boolean) {
		// The flag is remembered for later seek() calls, and the config is reapplied to the player
		// before each seek so the mode takes effect.
		this.accurate = accurate
		val config = this.config
		if (config != null) {
			config.setEnableAccurateSeek(accurate)
			this.player?.setConfig(config)
		}
		this.player?.seek(time.toFloat())
	}

	fun setRate(rate: Number) {
		this.rate = rate
		this.player?.setRate(rate.toFloat())
	}

	fun setMute(mute: Boolean) {
		this.muted = mute
		this.player?.setMute(mute)
	}

	fun setLoop(loop: Boolean) {
		this.loop = loop
		this.player?.setLoop(loop)
	}

	fun setRenderMode(mode: String) {
		// Any value other than "cover" selects contain mode 1, e.g. "fill" gives 1.
		this.cover = mode == "cover"
		applyRender()
	}

	fun getDuration(): Number {
		val p = this.player
		if (p == null) {
			return 0
		}
		return p.getDuration().toDouble()
	}

	fun getCurrentTime(): Number {
		val p = this.player
		if (p == null) {
			return 0
		}
		return p.getCurrentPlaybackTime().toDouble()
	}

	fun isPlaying(): Boolean {
		val p = this.player
		if (p == null) {
			return false
		}
		return p.isPlaying()
	}

	fun destroy() {
		val p = this.player
		if (p != null) {
			// The listener is detached before stopping, so events raised during stopPlay no longer
			// reach this surface.
			p.setVodListener(null)
			p.stopPlay(true)
		}
		// After this, start methods return -1 without any report, because errorCallback is also
		// cleared.
		this.player = null
		this.playListener = null
		this.playCallback = null
		this.netCallback = null
		this.errorCallback = null
		this.config = null
	}
}

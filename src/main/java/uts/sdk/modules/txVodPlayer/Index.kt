/*
 * Top-level helpers for a Tencent VOD player module, in three groups: licence registration, global
 * cache settings and conversion of SDK event Bundles into event objects. setLicence records the
 * url and key in module-level vars, which getLicenceInfo reads back together with the SDK's own
 * info string. Cache settings go straight to TXPlayerGlobalSetting and skip empty or non-positive
 * input. bundleToJson passes through putSeconds, readSeconds and readBundleNumber for duration
 * fields and through putInt for integer fields, so that missing keys simply leave a field out.
 */
package uts.sdk.modules.txVodPlayer

import android.os.Bundle
import com.tencent.rtmp.TXLiveBase
import com.tencent.rtmp.TXPlayerGlobalSetting
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.isNaN
import io.dcloud.uts.parseFloat
import io.dcloud.uts.toString_number_nullable

// 最近一次通过 setLicence 设置的 licence url/key，未设置时为空串。
var licenceUrl: String = ""
var licenceKey: String = ""

// SDK 授权：记录 url/key，并在能拿到 Context 时交给 TXLiveBase。
fun setLicence(url: String, key: String) {
	// The values are stored before the Context check, so getLicenceInfo still reports them even
	// when the SDK call was skipped.
	licenceUrl = url
	licenceKey = key
	// 拿不到 Context 时跳过
	val ctx = UTSAndroid.getAppContext()
	if (ctx == null) {
		return
	}
	TXLiveBase.getInstance().setLicence(ctx, url, key)
}

// 获取当前已设置的 licence 与 info，便于自检与排错。未调用 setLicence 则返回空串。
fun getLicenceInfo(): TxLicenceInfo {
	val ctx = UTSAndroid.getAppContext()
	// 拿不到 Context 或 SDK 返回 null 时 info 为空串
	var info: String = ""
	if (ctx != null) {
		info = TXLiveBase.getInstance().getLicenceInfo(ctx) ?: ""
	}
	return TxLicenceInfo(url = licenceUrl, key = licenceKey, info = info)
}

// 播放器全局设置：本地缓存路径（空串则不设置，保持默认）。
// 注意：最大缓存单位为 MB，由下方 TXPlayerGlobalSetting.setMaxCacheSize(MB) 生效。
fun setCacheFolderPath(path: String) {
	if (path.length == 0) {
		return
	}
	TXPlayerGlobalSetting.setCacheFolderPath(path)
}

// 单位：MB。非正数忽略，保持默认。
fun setMaxCacheSize(sizeMb: Number) {
	if (sizeMb <= 0) {
		return
	}
	// toInt drops the fraction, e.g. 100.7 becomes 100.
	TXPlayerGlobalSetting.setMaxCacheSize(sizeMb.toInt())
}

// 从 Bundle 取数值型字段；缺失或非数字时返回 -1。
fun readBundleNumber(bundle: Bundle, key: String): Number {
	if (!bundle.containsKey(key)) {
		return -1
	}
	val value = bundle.get(key)
	if (value == null) {
		return -1
	}
	// The value is turned into text and parsed back, e.g. an Int 1500 becomes 1500.0, while a
	// non-numeric string yields NaN and the -1 sentinel, which a stored negative number cannot be
	// told apart from.
	val n = parseFloat(value.toString_number_nullable(10))
	if (isNaN(n)) {
		return -1
	}
	return n
}

// 优先读取毫秒键并换算为秒，毫秒键缺失时回退到秒键。
fun readSeconds(bundle: Bundle, msKey: String, secKey: String): Number {
	val ms = readBundleNumber(bundle, msKey)
	// Example: a millisecond value of 2500 gives 2.5, and the seconds key is then never read; the
	// seconds value is returned unscaled.
	if (ms >= 0) {
		return ms / 1000.0
	}
	// 两个键都缺失时返回 -1
	return readBundleNumber(bundle, secKey)
}

/**
 * The field is written only for non-negative results, so the -1 sentinel never reaches the output.
 */
fun putSeconds(obj: UTSJSONObject, bundle: Bundle, name: String, msKey: String, secKey: String) {
	val v = readSeconds(bundle, msKey, secKey)
	if (v >= 0) {
		obj.set(name, v)
	}
}

// 键存在时以 int 读出并按 Double 写入。
fun putInt(obj: UTSJSONObject, bundle: Bundle, name: String, key: String) {
	if (!bundle.containsKey(key)) {
		return
	}
	// If the key holds a non-Int value, Bundle.getInt yields 0 rather than failing.
	obj.set(name, bundle.getInt(key).toDouble())
}

// Bundle -> 事件字段（时长类字段单位为秒）。
fun bundleToJson(bundle: Bundle?): UTSJSONObject {
	val out = UTSJSONObject()
	if (bundle == null) {
		return out
	}
	putSeconds(out, bundle, "progress", "EVT_PLAY_PROGRESS_MS", "EVT_PLAY_PROGRESS")
	putSeconds(out, bundle, "duration", "EVT_PLAY_DURATION_MS", "EVT_PLAY_DURATION")
	putSeconds(out, bundle, "playable", "EVT_PLAYABLE_DURATION_MS", "EVT_PLAYABLE_DURATION")
	// 两组宽高键都读取，后出现的键覆盖前者
	putInt(out, bundle, "width", "EVT_VIDEO_WIDTH")
	putInt(out, bundle, "height", "EVT_VIDEO_HEIGHT")
	putInt(out, bundle, "width", "VIDEO_WIDTH")
	putInt(out, bundle, "height", "VIDEO_HEIGHT")
	putInt(out, bundle, "speed", "NET_STATUS_NET_SPEED")
	putInt(out, bundle, "bitrate", "NET_STATUS_VIDEO_BITRATE")
	// getString also gives null when the key holds a non-String value, and the field is then left
	// out.
	val message = bundle.getString("EVT_MSG")
	if (message != null && message.length > 0) {
		out.set("message", message)
	}
	return out
}

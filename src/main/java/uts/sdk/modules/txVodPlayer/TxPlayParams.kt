package uts.sdk.modules.txVodPlayer

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * TxVodSurface.startPlayWithParams 的强类型入参：appId、fileId 与 psign。
 */
class TxPlayParams(
	@JsonNotNull
	var appId: Number,
	@JsonNotNull
	var fileId: String,
	@JsonNotNull
	var psign: String
) : UTSObject()

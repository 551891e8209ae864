package uts.sdk.modules.txVodPlayer

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * getLicenceInfo 的返回结构：当前已设置的 URL/Key 与返回的 info，用于自检与排错
 */
class TxLicenceInfo(
	@JsonNotNull
	var url: String,
	@JsonNotNull
	var key: String,
	@JsonNotNull
	var info: String
) : UTSObject()

/*
 * Row data for the scan-code page's list; it only names its source file to the shared-data base
 * and keeps no fields.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage

/**
 * One row of the scan-code page's list. The rows are static, so it reads no field and ignores
 * every key.
 */
class UniScanCodePageSharedData_VFor0(scope: UniSharedDataPage) : UniSharedData(scope) {

    override val _filename: String = "uni_modules/uni-scanCode/pages/scanCode/scanCode.uvue"
}

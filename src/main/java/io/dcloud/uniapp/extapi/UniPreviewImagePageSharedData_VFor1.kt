/*
 * Item data for the preview-image page's second list; it only names its source file to the
 * shared-data base and keeps no fields.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataPage

/**
 * One item of the preview-image page's second list, which renders an empty view per item; it
 * reads no field and ignores every key.
 */
class UniPreviewImagePageSharedData_VFor1(scope: UniSharedDataPage) : UniSharedData(scope) {

    override val _filename: String = "uni_modules/uni-previewImage/pages/previewImage/previewImage.uvue"
}

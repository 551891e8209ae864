/*
 * Builds a new shared-data object for a page or component from its class name given as a string,
 * so a caller that knows only the name still gets a typed instance. The single static entry point
 * compares the name with a fixed set of string literals and calls the matching constructor,
 * passing the page-or-scope value and, for most names, the options. Constructors come in three
 * shapes, and the shape is fixed per name. Page-level classes take the value unchanged as Any.
 * Component classes take it cast to UniSharedDataPage. The _VFor classes take only the cast page.
 * Nothing is cached: each call builds a fresh object, or returns null when the name matches no
 * branch.
 */
package io.dcloud.uniappxv.shareddata

import io.dcloud.uniapp.extapi.UniActionSheetPageSharedData
import io.dcloud.uniapp.extapi.UniActionSheetPageSharedData_VFor0
import io.dcloud.uniapp.extapi.UniAdComponentSharedData
import io.dcloud.uniapp.extapi.UniButtonComponentSharedData
import io.dcloud.uniapp.extapi.UniCameraComponentSharedData
import io.dcloud.uniapp.extapi.UniCanvasComponentSharedData
import io.dcloud.uniapp.extapi.UniCheckboxComponentSharedData
import io.dcloud.uniapp.extapi.UniCheckboxGroupComponentSharedData
import io.dcloud.uniapp.extapi.UniChooseLocationPageSharedData
import io.dcloud.uniapp.extapi.UniChooseLocationPageSharedData_VFor0
import io.dcloud.uniapp.extapi.UniDanmakuComponentSharedData
import io.dcloud.uniapp.extapi.UniDanmakuComponentSharedData_VFor0
import io.dcloud.uniapp.extapi.UniEditorComponentSharedData
import io.dcloud.uniapp.extapi.UniFlowItemComponentSharedData
import io.dcloud.uniapp.extapi.UniFormComponentSharedData
import io.dcloud.uniapp.extapi.UniInputComponentSharedData
import io.dcloud.uniapp.extapi.UniLabelComponentSharedData
import io.dcloud.uniapp.extapi.UniListItemComponentSharedData
import io.dcloud.uniapp.extapi.UniListViewComponentSharedData
import io.dcloud.uniapp.extapi.UniLivePlayerComponentSharedData
import io.dcloud.uniapp.extapi.UniLivePusherComponentSharedData
import io.dcloud.uniapp.extapi.UniLoadingComponentSharedData
import io.dcloud.uniapp.extapi.UniMapComponentSharedData
import io.dcloud.uniapp.extapi.UniMatchMediaComponentSharedData
import io.dcloud.uniapp.extapi.UniNavigatorComponentSharedData
import io.dcloud.uniapp.extapi.UniOpenLocationPageSharedData
import io.dcloud.uniapp.extapi.UniPageContainerComponentSharedData
import io.dcloud.uniapp.extapi.UniPickerComponentSharedData
import io.dcloud.uniapp.extapi.UniPickerPageSharedData
import io.dcloud.uniapp.extapi.UniPickerPageSharedData_VFor0
import io.dcloud.uniapp.extapi.UniPickerPageSharedData_VFor1
import io.dcloud.uniapp.extapi.UniPickerPageSharedData_VFor2
import io.dcloud.uniapp.extapi.UniPickerPageSharedData_VFor3
import io.dcloud.uniapp.extapi.UniPickerPageSharedData_VFor4
import io.dcloud.uniapp.extapi.UniPickerPageSharedData_VFor5
import io.dcloud.uniapp.extapi.UniPickerPageSharedData_VFor6
import io.dcloud.uniapp.extapi.UniPickerPageSharedData_VFor7
import io.dcloud.uniapp.extapi.UniPickerViewColumnComponentSharedData
import io.dcloud.uniapp.extapi.UniPickerViewComponentSharedData
import io.dcloud.uniapp.extapi.UniPreviewImagePageSharedData
import io.dcloud.uniapp.extapi.UniPreviewImagePageSharedData_VFor0
import io.dcloud.uniapp.extapi.UniPreviewImagePageSharedData_VFor1
import io.dcloud.uniapp.extapi.UniProgressComponentSharedData
import io.dcloud.uniapp.extapi.UniRadioComponentSharedData
import io.dcloud.uniapp.extapi.UniRadioGroupComponentSharedData
import io.dcloud.uniapp.extapi.UniRichTextComponentSharedData
import io.dcloud.uniapp.extapi.UniScanCodePageSharedData
import io.dcloud.uniapp.extapi.UniScanCodePageSharedData_VFor0
import io.dcloud.uniapp.extapi.UniShowLoadingPageSharedData
import io.dcloud.uniapp.extapi.UniSliderComponentSharedData
import io.dcloud.uniapp.extapi.UniStickyHeaderComponentSharedData
import io.dcloud.uniapp.extapi.UniStickySectionComponentSharedData
import io.dcloud.uniapp.extapi.UniSwiperComponentSharedData
import io.dcloud.uniapp.extapi.UniSwiperComponentSharedData_VFor0
import io.dcloud.uniapp.extapi.UniSwiperItemComponentSharedData
import io.dcloud.uniapp.extapi.UniSwitchComponentSharedData
import io.dcloud.uniapp.extapi.UniTextareaComponentSharedData
import io.dcloud.uniapp.extapi.UniUniModalPageSharedData
import io.dcloud.uniapp.extapi.UniUniPreviewImageItemComponentSharedData
import io.dcloud.uniapp.extapi.UniVerifyTemplatePagePageSharedData
import io.dcloud.uniapp.extapi.UniVerifyWebPagePageSharedData
import io.dcloud.uniapp.extapi.UniVideoComponentSharedData
import io.dcloud.uniapp.extapi.UniWaterflowComponentSharedData
import io.dcloud.uniapp.extapi.UniWebViewComponentSharedData

/**
 * Has no fields, constructor logic or instance methods, so there is never a reason to create an
 * instance; all behaviour lives in the companion. To support another shared-data class, add both
 * its import and a branch in createFromNative. The branch string must be spelled exactly like the
 * name the caller sends, because selection is by literal text. An import without a branch has no
 * effect on what this factory can build.
 */
class ExtApiSharedDataNativeFactory {
    companion object {
        /**
         * Returns a newly constructed UniSharedData for className, or null if no branch matches.
         * Every class named in the branches must be a subtype of UniSharedData for the returns to
         * compile. pageIdOrScope is typed Any because page-level classes accept it as is. For
         * every component and _VFor name, however, the caller must pass a UniSharedDataPage: the
         * unchecked as cast otherwise throws ClassCastException before any object is built.
         * options is forwarded to page and component constructors. For _VFor names it is accepted
         * but not used, so a caller may pass any options value there without effect.
         */
        @JvmStatic
        fun createFromNative(className: String, pageIdOrScope: Any, options: UniSharedDataComponentOptions): UniSharedData? {
          // Runs as a statement rather than an expression: every branch returns straight away, so
          // control leaves the when only when nothing matched. Comparison is exact and
          // case-sensitive, and each literal appears once, so branch order does not change the
          // result. For example, "UniSliderComponentSharedData" with a UniSharedDataPage p yields
          // UniSliderComponentSharedData(p, options). "UniPickerPageSharedData" with any value v
          // yields UniPickerPageSharedData(v, options), with v uncast.
          // "UniPickerPageSharedData_VFor3" with p yields UniPickerPageSharedData_VFor3(p), and
          // options is dropped. A page-level name therefore tolerates any argument type here,
          // while a component name given a non-page value fails at the cast.
          when(className) {
            "UniVerifyTemplatePagePageSharedData"
                -> return UniVerifyTemplatePagePageSharedData(pageIdOrScope, options)
            "UniUniModalPageSharedData"
                -> return UniUniModalPageSharedData(pageIdOrScope, options)
            "UniPageContainerComponentSharedData"
                -> return UniPageContainerComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniPreviewImagePageSharedData"
                -> return UniPreviewImagePageSharedData(pageIdOrScope, options)
            "UniVerifyWebPagePageSharedData"
                -> return UniVerifyWebPagePageSharedData(pageIdOrScope, options)
            "UniStickyHeaderComponentSharedData"
                -> return UniStickyHeaderComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniSliderComponentSharedData"
                -> return UniSliderComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniFormComponentSharedData"
                -> return UniFormComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniRichTextComponentSharedData"
                -> return UniRichTextComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniStickySectionComponentSharedData"
                -> return UniStickySectionComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniCheckboxComponentSharedData"
                -> return UniCheckboxComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniChooseLocationPageSharedData_VFor0"
                -> return UniChooseLocationPageSharedData_VFor0(pageIdOrScope as UniSharedDataPage)
            "UniWebViewComponentSharedData"
                -> return UniWebViewComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniOpenLocationPageSharedData"
                -> return UniOpenLocationPageSharedData(pageIdOrScope, options)
            "UniSwitchComponentSharedData"
                -> return UniSwitchComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniSwiperComponentSharedData"
                -> return UniSwiperComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniRadioGroupComponentSharedData"
                -> return UniRadioGroupComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniListItemComponentSharedData"
                -> return UniListItemComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniLoadingComponentSharedData"
                -> return UniLoadingComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniListViewComponentSharedData"
                -> return UniListViewComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniActionSheetPageSharedData_VFor0"
                -> return UniActionSheetPageSharedData_VFor0(pageIdOrScope as UniSharedDataPage)
            "UniPickerPageSharedData"
                -> return UniPickerPageSharedData(pageIdOrScope, options)
            "UniUniPreviewImageItemComponentSharedData"
                -> return UniUniPreviewImageItemComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniDanmakuComponentSharedData_VFor0"
                -> return UniDanmakuComponentSharedData_VFor0(pageIdOrScope as UniSharedDataPage)
            "UniSwiperComponentSharedData_VFor0"
                -> return UniSwiperComponentSharedData_VFor0(pageIdOrScope as UniSharedDataPage)
            "UniProgressComponentSharedData"
                -> return UniProgressComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniRadioComponentSharedData"
                -> return UniRadioComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniScanCodePageSharedData"
                -> return UniScanCodePageSharedData(pageIdOrScope, options)
            "UniActionSheetPageSharedData"
                -> return UniActionSheetPageSharedData(pageIdOrScope, options)
            "UniPickerComponentSharedData"
                -> return UniPickerComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniVideoComponentSharedData"
                -> return UniVideoComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniMatchMediaComponentSharedData"
                -> return UniMatchMediaComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniLivePlayerComponentSharedData"
                -> return UniLivePlayerComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniCheckboxGroupComponentSharedData"
                -> return UniCheckboxGroupComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniCanvasComponentSharedData"
                -> return UniCanvasComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniShowLoadingPageSharedData"
                -> return UniShowLoadingPageSharedData(pageIdOrScope, options)
            "UniLabelComponentSharedData"
                -> return UniLabelComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniButtonComponentSharedData"
                -> return UniButtonComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniMapComponentSharedData"
                -> return UniMapComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniTextareaComponentSharedData"
                -> return UniTextareaComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniSwiperItemComponentSharedData"
                -> return UniSwiperItemComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniPickerViewComponentSharedData"
                -> return UniPickerViewComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniScanCodePageSharedData_VFor0"
                -> return UniScanCodePageSharedData_VFor0(pageIdOrScope as UniSharedDataPage)
            "UniLivePusherComponentSharedData"
                -> return UniLivePusherComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniDanmakuComponentSharedData"
                -> return UniDanmakuComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniPickerPageSharedData_VFor0"
                -> return UniPickerPageSharedData_VFor0(pageIdOrScope as UniSharedDataPage)
            "UniPickerPageSharedData_VFor1"
                -> return UniPickerPageSharedData_VFor1(pageIdOrScope as UniSharedDataPage)
            "UniPickerPageSharedData_VFor2"
                -> return UniPickerPageSharedData_VFor2(pageIdOrScope as UniSharedDataPage)
            "UniPickerPageSharedData_VFor3"
                -> return UniPickerPageSharedData_VFor3(pageIdOrScope as UniSharedDataPage)
            "UniPickerPageSharedData_VFor4"
                -> return UniPickerPageSharedData_VFor4(pageIdOrScope as UniSharedDataPage)
            "UniPickerPageSharedData_VFor5"
                -> return UniPickerPageSharedData_VFor5(pageIdOrScope as UniSharedDataPage)
            "UniPickerPageSharedData_VFor6"
                -> return UniPickerPageSharedData_VFor6(pageIdOrScope as UniSharedDataPage)
            "UniPickerPageSharedData_VFor7"
                -> return UniPickerPageSharedData_VFor7(pageIdOrScope as UniSharedDataPage)
            "UniPreviewImagePageSharedData_VFor0"
                -> return UniPreviewImagePageSharedData_VFor0(pageIdOrScope as UniSharedDataPage)
            "UniPreviewImagePageSharedData_VFor1"
                -> return UniPreviewImagePageSharedData_VFor1(pageIdOrScope as UniSharedDataPage)
            "UniInputComponentSharedData"
                -> return UniInputComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniFlowItemComponentSharedData"
                -> return UniFlowItemComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniChooseLocationPageSharedData"
                -> return UniChooseLocationPageSharedData(pageIdOrScope, options)
            "UniWaterflowComponentSharedData"
                -> return UniWaterflowComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniAdComponentSharedData"
                -> return UniAdComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniNavigatorComponentSharedData"
                -> return UniNavigatorComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniEditorComponentSharedData"
                -> return UniEditorComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniPickerViewColumnComponentSharedData"
                -> return UniPickerViewColumnComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
            "UniCameraComponentSharedData"
                -> return UniCameraComponentSharedData(pageIdOrScope as UniSharedDataPage, options)
          }
        // Reached only when className equals none of the literals above. This covers the empty
        // string, a name in another letter case and a fully qualified name with a package prefix.
        // No exception is thrown in this case, so callers must handle the null themselves. A null
        // result therefore means only that the name was not recognised. It never signals a failed
        // construction, because a failing cast or constructor throws instead of returning.
        return null
        }
    }
}

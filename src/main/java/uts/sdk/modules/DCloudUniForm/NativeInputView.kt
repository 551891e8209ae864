/*
 * Implements a single-line native input as an Android EditText bound to a UniNativeViewElement. It
 * maps element properties and CSS styles onto EditText settings, and turns EditText callbacks into
 * input, focus, blur, change, confirm and keyboardheightchange events on the element. Construction
 * registers with the nearest UniInputElement ancestor, builds the EditText with its listeners and
 * measure callback, and then applies the initial props inside a begin/end update batch so that
 * typeface and height refreshes merge. Focus changes drive a shared keyboard manager and the
 * adjust-position helper, which shift the page by keyboard height plus cursorSpacing. Selection
 * requests and center/right scroll syncs are posted to the next message loop behind pending flags
 * so that repeated requests merge.
 */
package uts.sdk.modules.DCloudUniForm

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import io.dcloud.uniappxv.runtime.UniLayoutSize
import io.dcloud.uniappxv.runtime.UniNativeMeasureSpecification
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uniappxv.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.inc
import io.dcloud.uts.indexOf
import io.dcloud.uts.isNaN
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseFloat
import io.dcloud.uts.plus
import io.dcloud.uts.substring
import io.dcloud.uts.times
import io.dcloud.uts.toString
import io.dcloud.uts.toUpperCase
import java.lang.ref.WeakReference

// 原生 input 组件实现
// 使用 EditText 实现
@Suppress("UNUSED_VARIABLE", "UNUSED_PARAMETER")
open class NativeInputView(element: UniNativeViewElement, initialFontSize: String?, initialColor: String?, initialLetterSpacing: String?, initialFontWeight: String?, initialFontStyle: String?, initialFontFamily: String?, initialTextAlign: String?, initialDirection: String?, initialValue: String, initialType: String, initialDisabled: Any, initialSelectionStart: Number, initialSelectionEnd: Number, initialAutoFocus: Any, initialFocus: Any, initialCursor: Number, initialConfirmType: String, initialConfirmHold: Any, initialAdjustPosition: Any, initialHoldKeyboard: Any, initialPassword: Any, initialMaxLength: Number, initialCursorColor: String, initialCursorSpacing: Number) : UniAndroidKeyboardClient {
	/**
	 * Host element; parent chain, page height, activity, measure callback and event dispatch all
	 * go through it.
	 */
	private val element: UniNativeViewElement = element
	private var initialFontSize: String? = initialFontSize
	private var initialColor: String? = initialColor
	private var initialLetterSpacing: String? = initialLetterSpacing
	private var initialFontWeight: String? = initialFontWeight
	private var initialFontStyle: String? = initialFontStyle
	private var initialFontFamily: String? = initialFontFamily
	private var initialTextAlign: String? = initialTextAlign
	private var initialDirection: String? = initialDirection
	/**
	 * Stays null when the element had no activity at construction. Most update methods then return
	 * at once, while maxLength, cursorColor, holdKeyboard, adjustPosition, cursorSpacing and the
	 * pending selection values are still recorded in fields.
	 */
	private var editText: EditText? = null
	/**
	 * View returned by blurAndroidEditor, passed back on each later blur and released in destroy.
	 */
	private var blurFocusSink: View? = null
	private var rootView: View? = null
	private var keyboardManager: UniAndroidKeyboardManager? = null
	/**
	 * Mirrors the EditText focus listener; keyboard adjustment, deferred focus dispatch and
	 * page-tap blur all check it.
	 */
	private var isFocusing: Boolean = false
	/**
	 * Set only by destroy; posted focus and scroll runnables check it before touching the view.
	 */
	private var destroyed: Boolean = false
	/**
	 * Guards ensureInputMeasureCallback so the element gets a single measure callback.
	 */
	private var hasInputMeasureCallback: Boolean = false
	/**
	 * Written by both updateConfirmHold and updateHoldKeyboard, so whichever ran last wins. When
	 * true, confirm actions and page taps outside the input leave focus and keyboard alone.
	 */
	private var holdKeyboard: Boolean = false
	/**
	 * Password masking also applies when currentType is "password" or "safe-password", even with
	 * this flag false.
	 */
	private var isPassword: Boolean = false
	// 等待有效键盘高度后补发 focus 事件
	private var pendingFocusDispatch: Boolean = false
	// 批量更新中收到样式时延后高度刷新
	private var pendingBatchHeightRefresh: Boolean = false
	// 批量更新中收到字体时延后重建字体
	private var pendingBatchTypefaceApply: Boolean = false
	// 横向滚动同步已排队
	private var pendingInputTextScroll: Boolean = false
	// 光标请求已排队，在下一次消息循环写入 EditText
	private var pendingSelectionApply: Boolean = false
	private var cursorDrawable: GradientDrawable? = null
	private var isBatchUpdating: Boolean = false
	private var fontWeightStyleValue: String? = null
	private var fontStyleStyleValue: String? = null
	private var fontFamilyStyleValue: String? = null
	private var textAlignValue: String? = null
	private var adjustPositionHelper: UniAndroidAdjustPositionHelper? = null
	/**
	 * Any negative value clears the length filters and disables truncation in the text watcher.
	 */
	private var maxLength: Number = -1 // 最大输入长度
	private var beginEditValue: String = "" // 开始编辑的值（用于判断是否变化）
	private var adjustPosition: Boolean = true // 弹出键盘时是否自动上推页面
	/**
	 * Last height from the keyboard manager; 0 or less means no keyboard, which gates focus
	 * dispatch and page adjustment.
	 */
	private var keyboardHeight: Number = 0 // 当前键盘高度
	private var cursorSpacing: Number = 0 // 弹出键盘光标距离下方高度
	/**
	 * Selection start/end use -1 for unset; pendingCursorPosition uses -2 for none, -1 for end of
	 * text and any value of 0 or more for an offset.
	 */
	private var pendingSelectionStart: Number = -1
	private var pendingSelectionEnd: Number = -1
	private var pendingCursorPosition: Number = -2
	/**
	 * Set by updateType; "none" suppresses the soft keyboard in updateType, showKeyboard and
	 * dispatchFocusWhenReady.
	 */
	private var currentType: String = "text" // 输入类型
	/**
	 * Holds only "ltr" or "rtl"; with "rtl", horizontal scroll syncing is skipped entirely.
	 */
	private var directionValue: String = "ltr"
	// 默认光标颜色（蓝色）
	private var defaultCursorColor: String = "#3393E2"
	private var cursorColorValue: String = "" // 光标颜色
	/**
	 * Incremented by showKeyboard and by each programmatic blur. The delayed focus runnable
	 * compares the revision it captured, so a blur within 50 ms cancels the pending focus: show
	 * captures 1, updateFocus(false) raises it to 2, and the runnable sees 1 ≠ 2 and returns.
	 */
	private var focusRequestRevision: Number = 0 // 焦点请求版本号，用于丢弃过期的延迟请求
	// 首帧预绘制被拦截的次数
	private var firstFramePreDrawBlockCount: Number = 0
	// 最近一次成功测量高度，供预绘制保护复用。
	private var lastMeasuredInputHeight: Number = -1
	/**
	 * Walks up to the first UniInputElement ancestor only and stores a weak reference, so the
	 * element does not keep this view alive. The adjust helper receives a function that clamps
	 * element height to zero or more. bindView must run before the initial props, because most
	 * update methods return while editText is null.
	 */
	init {
	// 向上查找第一个 UniInputElement 父元素并登记当前输入视图。
	var parentCandidate = this.element.parentElement
	while (parentCandidate != null) {
	val uniInputParent = parentCandidate
	if (uniInputParent is UniInputElement) {
	uniInputParent.inputView = WeakReference<NativeInputView>(this)
	break
	}
	parentCandidate = parentCandidate.parentElement
	}
	this.adjustPositionHelper = UniAndroidAdjustPositionHelper(this.element) { elementHeight -> io.dcloud.uts.Math.max(0, elementHeight) }
	this.adjustPositionHelper?.setAllowRootTranslateAfterParentScroll(true)
	bindView()
	applyInitialInputProps(initialValue, initialType, initialDisabled, initialSelectionStart, initialSelectionEnd, initialAutoFocus, initialFocus, initialCursor, initialConfirmType, initialConfirmHold, initialAdjustPosition, initialHoldKeyboard, initialPassword, initialMaxLength, initialCursorColor, initialCursorSpacing)
}
	/**
	 * Runs every initial prop inside one batch, so typeface and height refreshes happen once in
	 * endUpdateBatch. updateType comes before updatePassword, which may call updateType again.
	 * autoFocus and focus can both call showKeyboard; each call bumps focusRequestRevision, so
	 * only the later delayed request acts.
	 */
	private fun applyInitialInputProps(initialValue: String, initialType: String, initialDisabled: Any, initialSelectionStart: Number, initialSelectionEnd: Number, initialAutoFocus: Any, initialFocus: Any, initialCursor: Number, initialConfirmType: String, initialConfirmHold: Any, initialAdjustPosition: Any, initialHoldKeyboard: Any, initialPassword: Any, initialMaxLength: Number, initialCursorColor: String, initialCursorSpacing: Number) {
	beginUpdateBatch()
	updateValue(initialValue)
	updateType(initialType)
	updateDisabled(initialDisabled)
	updateSelectionStart(initialSelectionStart)
	updateSelectionEnd(initialSelectionEnd)
	updateAutoFocus(initialAutoFocus)
	updateFocus(initialFocus)
	updateCursor(initialCursor)
	updateConfirmType(initialConfirmType)
	updateConfirmHold(initialConfirmHold)
	updateAdjustPosition(initialAdjustPosition)
	updateHoldKeyboard(initialHoldKeyboard)
	updatePassword(initialPassword)
	updateMaxLength(initialMaxLength)
	updateCursorColor(initialCursorColor)
	updateCursorSpacing(initialCursorSpacing)
	endUpdateBatch()
}
	// 安装测量回调，按原生单行高度返回输入框高度。
	private fun ensureInputMeasureCallback() {
	if (hasInputMeasureCallback) {
	return
	}
	hasInputMeasureCallback = true
	// Keeps the width the layout offers and replaces the height with the native single-line
	// height; the result is cached for the first-frame guard.
	element.setMeasureCallback({ given ->
	val nativeHeight = resolveMeasuredInputHeight(given)
	lastMeasuredInputHeight = nativeHeight
	UniLayoutSize(given.width, nativeHeight.toFloat())
})
	}
	private fun traceInput(message: String) {
	logAndroidInputAdjust("native ${message}")
	}
	/**
	 * Checks every ancestor, not just the parent. A tag matches when its upper-cased name contains
	 * "LIST-VIEW" or "LISTVIEW", so the equality tests are covered by the contains tests.
	 */
	private fun isInsideListView(): Boolean {
	var ancestor = element.parentElement
	while (ancestor != null) {
	val tag = ancestor.tagName.toUpperCase()
	if (tag == "LIST-VIEW" || tag == "LISTVIEW" || tag.indexOf("LIST-VIEW") >= 0 || tag.indexOf("LISTVIEW") >= 0) {
	return true
	}
	ancestor = ancestor.parentElement
	}
	return false
}
	/**
	 * Page height in logical units. It is the logical side of the logical-to-native pixel
	 * conversions used for font size, letter spacing and reveal padding.
	 */
	override fun getKeyboardLogicalWindowHeight(): Number {
	return element.uniPage.height
}
	/**
	 * Stores the height first, then flushes a waiting focus event only for a positive height, so
	 * focus is seen before keyboardheightchange. The keyboardheightchange event goes out on every
	 * report, including 0. A non-positive height resets the helper's session position; otherwise
	 * the page is shifted only while this input is focused and adjustPosition is on.
	 */
	override fun onKeyboardHeightChangedFromManager(height: Number, duration: Number) {
	this.keyboardHeight = height
	// 键盘高度有效后补发等待中的 focus 事件
	if (pendingFocusDispatch && keyboardHeight > 0) {
	pendingFocusDispatch = false
	val currentValue = editText?.getText()?.toString(10) ?: ""
	dispatchFocus(keyboardHeight, currentValue)
	}
	dispatchKeyboardHeightChange(height, duration)
	if (keyboardHeight <= 0) {
	adjustPositionHelper?.resetSessionPosition()
	return
	}
	if (adjustPosition && isFocusing) {
	traceInput("keyboardManager invokingAdjust keyboardHeight=${keyboardHeight.toString(10)} cursorSpacing=${cursorSpacing.toString(10)}") // 触发上推逻辑
	adjustPositionHelper?.adjustForKeyboardHeight(keyboardHeight, cursorSpacing)
	traceInput("keyboardManager invokedAdjust keyboardHeight=${keyboardHeight.toString(10)} cursorSpacing=${cursorSpacing.toString(10)}")
	}
}
	/**
	 * Prefers the observed root view once ensureKeyboardLayoutObserver has set it, then the
	 * activity decor view; returns 0 without an activity.
	 */
	private fun resolveNativeWindowHeight(): Number {
	if (rootView != null) {
	return rootView!!.getHeight()
	}
	val activity = element.androidActivity ?: return 0
	val decorView = activity.getWindow().getDecorView()
	return decorView.getHeight()
}
	private fun bindView() {
	// Without an activity nothing is built, and editText stays null for the life of this object.
	val activity = element.androidActivity ?: return
	editText = EditText(activity)
	editText!!.setBackgroundColor(android.graphics.Color.TRANSPARENT)
	// Creates the cursor drawable once; applyCursorColorIfNeeded later recolors this same
	// drawable.
	cursorDrawable = createAndroidCursorDrawable(editText!!, android.graphics.Color.parseColor(defaultCursorColor))
	applyAndroidCursorDrawable(editText!!, cursorDrawable!!, android.graphics.Color.parseColor(defaultCursorColor))
	// 设置文字颜色（默认黑色）
	editText!!.setTextColor(android.graphics.Color.BLACK)
	// 设置文字对齐方式（垂直居中）
	editText!!.setGravity(android.view.Gravity.CENTER_VERTICAL)
	// 移除默认 padding，由 CSS 控制
	editText!!.setPadding(0, 0, 0, 0)
	// 关闭字体额外空间
	editText!!.setIncludeFontPadding(false)
	// CSS input 是单行输入
	editText!!.setMaxLines(1)
	// Styles are applied before the measure callback is installed and the view is bound, so the
	// first measure sees the final text size and typeface.
	syncInputSingleLineState()
	applyInitialTextStyleBeforeBind()
	ensureInputMeasureCallback()
	// 添加文本变化监听
	addTextWatcher()
	// 添加触摸监听（记录最近触摸状态）
	setTouchListener()
	setInputScrollListener()
	// 添加焦点变化监听
	setFocusChangeListener()
	// 添加编辑器动作监听（回车/完成）
	setEditorActionListener()
	// Listeners are attached before binding, so the first focus or text change after binding is
	// already observed.
	element.bindAndroidView(editText!!)
	installFirstFrameHeightGuard()
	// 监听键盘高度变化
	ensureKeyboardLayoutObserver()
	}
	// 首帧高度不足时拦截预绘制并重新测量，最多拦截 3 次
	private fun installFirstFrameHeightGuard() {
	val targetEditText = editText ?: return
	val view = this
	targetEditText.getViewTreeObserver().addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
	override fun onPreDraw(): Boolean {
	// Prefers the last height the measure callback produced; falls back to the font-metric height
	// before any measure has run.
	val expectedHeight = if (view.lastMeasuredInputHeight > 0) {
	view.lastMeasuredInputHeight
} else {
	view.resolveInputSingleLineNativeHeight()
}
	var actualHeight = targetEditText.getHeight()
	val parentView = targetEditText.getParent()
	if (parentView is View) {
	val parentHeight = parentView.getHeight()
	// The parent height is used when the EditText has no height yet or is taller than its parent,
	// so a clipped parent counts as too short.
	if (actualHeight <= 0 || parentHeight < actualHeight) {
	actualHeight = parentHeight
	}
	}
	// Blocks drawing and forces a re-measure up to three times. For example, expected 48 with
	// parent height 40 blocks and raises the count to 1. Once the height suffices, or after the
	// third block, the listener removes itself and lets drawing proceed.
	if (expectedHeight > 0 && actualHeight < expectedHeight && view.firstFramePreDrawBlockCount < 3) {
	view.firstFramePreDrawBlockCount++
	view.invalidateInputMeasure()
	return false
	}
	targetEditText.getViewTreeObserver().removeOnPreDrawListener(this)
	return true
}
})
	}
	/**
	 * Weight, style and family are written straight into the fields, not through their update
	 * methods. Those methods skip unchanged values and each rebuild the typeface, so this way the
	 * typeface is built once. Font size is applied before letter spacing so that "em" spacing uses
	 * the final text size.
	 */
	private fun applyInitialTextStyleBeforeBind() {
	if (editText == null) {
	return
	}
	// 绑定前应用初始文本样式
	updateFontSize(initialFontSize)
	updateColor(initialColor)
	updateLetterSpacing(initialLetterSpacing)
	fontWeightStyleValue = initialFontWeight
	fontStyleStyleValue = initialFontStyle
	fontFamilyStyleValue = initialFontFamily
	applyTypeface()
	updateTextAlign(initialTextAlign)
	updateDirection(initialDirection)
	}
	private fun setTouchListener() {
	if (editText == null) {
	return
	}
	val view = this
	// Returns false so the EditText still handles the touch. Down, up and cancel are recorded so
	// handlePageTouchEndFocus can ignore page taps that landed on this input.
	editText!!.setOnTouchListener(object : View.OnTouchListener {
	override fun onTouch(v: View, event: MotionEvent): Boolean {
	when (event.getActionMasked()) {
	MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
	UniAndroidEditorTouchCache.recordNativeTouch(view.element) // 记录原生触摸
}
}
	return false
}
})
	}
	private fun setInputScrollListener() {
	if (editText == null) {
	return
	}
	val view = this
	editText!!.setOnScrollChangeListener(object : View.OnScrollChangeListener {
	override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
	if (v !is EditText) {
	return
	}
	val targetEditText = v
	val targetScrollY = view.resolveInputVerticalScrollY(targetEditText)
	// Any vertical scroll away from the computed offset is forced back, leaving only horizontal
	// scrolling possible.
	if (scrollY != targetScrollY) {
	// 固定单行输入的纵向滚动位置，只允许横向滚动。
	targetEditText.setScrollY(targetScrollY)
	}
}
})
	}
	/**
	 * Returns how far the single text line overflows the content height: a layout height of 60 in
	 * a 50 px viewport gives 10. Returns 0 before a layout exists or when the viewport has no
	 * height.
	 */
	private fun resolveInputVerticalScrollY(targetEditText: EditText): Int {
	val layout = targetEditText.getLayout() ?: return 0
	val viewportHeight = targetEditText.getHeight() - targetEditText.getCompoundPaddingTop() - targetEditText.getCompoundPaddingBottom()
	if (viewportHeight <= 0) {
	return 0
	}
	return io.dcloud.uts.Math.max(0, layout.getHeight() - viewportHeight).toInt()
}
	/**
	 * Saves the selection before reconfiguring and restores it clamped to the text length.
	 * setSingleLine installs its own transformation method, so the password or plain
	 * transformation is re-applied after it.
	 */
	private fun syncInputSingleLineState() {
	if (editText == null) {
	return
	}
	val selectionStart = editText!!.getSelectionStart()
	val selectionEnd = editText!!.getSelectionEnd()
	editText!!.setSingleLine(true)
	editText!!.setMaxLines(1)
	editText!!.setHorizontallyScrolling(true)
	applyPasswordTransformationIfNeeded()
	if (selectionStart >= 0 && selectionEnd >= 0) {
	val textLength = editText!!.getText()?.length ?: 0
	val newStart = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, selectionStart), textLength).toInt()
	val newEnd = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, selectionEnd), textLength).toInt()
	editText!!.setSelection(newStart, newEnd)
	}
	syncInputTextScrollIfNeeded()
}
	private fun isPasswordInputMode(): Boolean {
	return isPassword || currentType == "password" || currentType == "safe-password"
}
	/**
	 * Non-password mode uses HideReturnsTransformationMethod rather than no transformation at all.
	 */
	private fun applyPasswordTransformationIfNeeded() {
	if (editText == null) {
	return
	}
	if (isPasswordInputMode()) {
	editText!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
	} else {
	editText!!.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
	}
}
	private fun shouldSyncInputTextScroll(): Boolean {
	return textAlignValue == "center" || textAlignValue == "right"
}
	/**
	 * RTL text is never scrolled here. Center and right alignment are posted so they run against
	 * an updated layout; left alignment is handled at once.
	 */
	private fun syncInputTextScrollIfNeeded() {
	if (directionValue == "rtl") {
	return
	}
	if (shouldSyncInputTextScroll()) {
	scheduleInputTextScrollSync()
	return
	}
	// 左对齐时保持光标可见。
	syncLeftInputCursorScroll()
}
	/**
	 * Scrolls only as far as needed to keep the caret inside the viewport, clamped to the line.
	 * With viewport 200, caretX 260 and scrollX 0, 260 exceeds 200, so the target becomes 60;
	 * lineRight 300 allows up to 100, so it scrolls to 60. A caret at 30 with scrollX 60 scrolls
	 * back to 30.
	 */
	private fun syncLeftInputCursorScroll() {
	val target = editText
	if (destroyed || target == null) {
	return
	}
	// Left gravity comes from text-align "left" or from no explicit align with ltr direction.
	if (resolveInputHorizontalGravity() != android.view.Gravity.LEFT) {
	return
	}
	val inputLayout = target.getLayout() ?: return
	val viewportWidth = target.getWidth() - target.getCompoundPaddingLeft() - target.getCompoundPaddingRight()
	if (viewportWidth <= 0) {
	return
	}
	val textLength = target.getText()?.length ?: 0
	// Uses the selection end, then the start, then the end of the text.
	var selection = target.getSelectionEnd()
	if (selection < 0) {
	selection = target.getSelectionStart()
	}
	if (selection < 0) {
	selection = textLength
	}
	val caretOffset = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, selection), textLength).toInt()
	val caretLine = inputLayout.getLineForOffset(caretOffset)
	val lineRight = io.dcloud.uts.Math.ceil(inputLayout.getLineRight(caretLine).toFloat())
	val caretX = inputLayout.getPrimaryHorizontal(caretOffset)
	var targetScroll = target.getScrollX().toFloat()
	if (caretX - targetScroll > viewportWidth.toFloat()) {
	targetScroll = caretX - viewportWidth.toFloat()
	} else if (caretX < targetScroll) {
	targetScroll = caretX
	}
	val maxScroll = io.dcloud.uts.Math.max(0, lineRight - viewportWidth.toFloat())
	val clampedTargetScroll = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, targetScroll), maxScroll)
	val nextScrollX = clampedTargetScroll.toInt()
	if (nextScrollX != target.getScrollX()) {
	target.scrollTo(nextScrollX, 0)
	}
}
	private fun scheduleInputTextScrollSync() {
	val target = editText
	// The pending flag merges any number of requests before the next loop into a single post.
	if (target == null || pendingInputTextScroll) {
	return
	}
	pendingInputTextScroll = true
	val view = this
	target.post(object : Runnable {
	override fun run() {
	view.pendingInputTextScroll = false
	view.applyInputTextScroll()
}
})
	}
	/**
	 * Rechecks destroyed, direction and alignment because they may change between posting and
	 * running.
	 */
	private fun applyInputTextScroll() {
	val target = editText
	if (destroyed || target == null) {
	return
	}
	if (directionValue == "rtl") {
	return
	}
	if (!shouldSyncInputTextScroll()) {
	return
	}
	val inputLayout = target.getLayout() ?: return
	val textLength = target.getText()?.length ?: 0
	var selectionStart = target.getSelectionStart()
	if (selectionStart < 0) {
	selectionStart = textLength
	}
	val caretOffset = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, selectionStart), textLength).toInt()
	val caretLine = inputLayout.getLineForOffset(caretOffset)
	val lineLeft = io.dcloud.uts.Math.floor(inputLayout.getLineLeft(caretLine).toFloat())
	val lineRight = io.dcloud.uts.Math.ceil(inputLayout.getLineRight(caretLine).toFloat())
	val lineWidth = lineRight - lineLeft
	val viewportWidth = target.getWidth() - target.getCompoundPaddingLeft() - target.getCompoundPaddingRight()
	if (viewportWidth <= 0) {
	return
	}
	val visiblePadding = 4f
	var targetScroll: Number
	// A line that fits is placed by gravity. With lineLeft 0, lineRight 100 and viewport 200,
	// center scrolls to -50 and right scrolls to -100; a negative scroll moves the text rightward.
	if (lineWidth <= viewportWidth) {
	targetScroll = when (target.getGravity() and android.view.Gravity.HORIZONTAL_GRAVITY_MASK) {
	android.view.Gravity.CENTER_HORIZONTAL -> lineLeft - (viewportWidth - lineWidth) / 2.0
	android.view.Gravity.RIGHT -> lineRight - viewportWidth
	else -> lineLeft
}
	} else {
	val caretX = inputLayout.getPrimaryHorizontal(caretOffset)
	val minScroll = lineLeft
	val maxScroll = lineRight - viewportWidth
	// An overflowing line keeps the caret 4 px inside the right edge, clamped to the line. With
	// lineLeft 0, lineRight 500, viewport 200 and caretX 450, the target is 254. A caret at 100
	// gives -96, which is clamped to 0.
	targetScroll = caretX - viewportWidth + visiblePadding
	if (targetScroll < minScroll) {
	targetScroll = minScroll
	} else if (targetScroll > maxScroll) {
	targetScroll = maxScroll
	}
	}
	val nextScrollX = targetScroll.toInt()
	if (nextScrollX != target.getScrollX()) {
	target.scrollTo(nextScrollX, 0)
	}
}
	private fun addTextWatcher() {
	if (editText == null) {
	return
	}
	val view = this
	editText!!.addTextChangedListener(object : android.text.TextWatcher {
	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
	}
	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
	}
	// Also fires for programmatic setText, so updateValue produces an input event too.
	override fun afterTextChanged(s: Editable) {
	val currentValue = s.toString(10) // 检查 maxLength 限制
	// On overflow, setText re-enters this callback with the truncated text, and that inner call
	// dispatches input; the outer call returns without dispatching. With maxLength 5, "abcdef"
	// becomes "abcde" with the caret at 5, and one input event carries "abcde".
	if (view.maxLength >= 0 && currentValue.length > view.maxLength) {
	val truncatedValue = currentValue.substring(0, view.maxLength) // 超过限制，截断文本
	view.editText?.setText(truncatedValue)
	// 恢复光标位置到末尾
	view.editText?.setSelection(truncatedValue.length)
	return
	}
	val cursor = view.editText?.getSelectionStart() ?: 0
	// 同步横向滚动位置
	view.syncInputTextScrollIfNeeded()
	view.dispatchInput(currentValue, cursor)
}
})
	}
	private fun setFocusChangeListener() {
	if (editText == null) {
	return
	}
	val view = this
	editText!!.setOnFocusChangeListener(object : View.OnFocusChangeListener {
	// On focus gain, the observer is ensured before setFocusedClient because keyboardManager may
	// still be null. The height is then refreshed from the manager, so both the deferred focus
	// event and the immediate adjustment see the current keyboard.
	override fun onFocusChange(v: View, hasFocus: Boolean) {
	if (view.destroyed || view.editText == null) {
	return
	}
	if (hasFocus) {
	view.isFocusing = true
	// 应用光标颜色
	view.applyCursorColorIfNeeded()
	// 记录开始编辑时输入框内容，用于判断 change 事件
	view.beginEditValue = view.editText?.getText()?.toString(10) ?: ""
	view.traceInput("focus hasFocus=true keyboardHeight=${view.keyboardHeight.toString(10)} adjustPosition=${view.adjustPosition} cursorSpacing=${view.cursorSpacing.toString(10)}")
	// 确保键盘监听已注册
	view.ensureKeyboardLayoutObserver()
	// 记录当前焦点的输入框
	view.keyboardManager?.setFocusedClient(view)
	view.keyboardHeight = view.keyboardManager?.keyboardHeight ?: view.keyboardHeight
	view.adjustPositionHelper?.prepareForEditing()
	// 列表内的输入框不主动滚动到可视区域
	if (!view.isInsideListView()) {
	view.revealFocusedInput()
	}
	// 焦点事件等到有效键盘高度或短超时后再派发。
	view.dispatchFocusWhenReady()
	// 键盘已弹出时直接触发上推逻辑
	if (view.keyboardHeight > 0 && view.adjustPosition) {
	view.traceInput("focus invokingAdjust keyboardHeight=${view.keyboardHeight.toString(10)} cursorSpacing=${view.cursorSpacing.toString(10)}")
	view.adjustPositionHelper?.adjustForKeyboardHeight(view.keyboardHeight, view.cursorSpacing) // 触发上推逻辑
	view.traceInput("focus invokedAdjust keyboardHeight=${view.keyboardHeight.toString(10)} cursorSpacing=${view.cursorSpacing.toString(10)}")
	}
	} else {
	// Clearing pendingFocusDispatch stops a deferred focus event from arriving after the blur.
	// Blur is sent before change, and change only fires when the text differs from the value at
	// focus: focusing on "ab" and leaving with "abc" sends blur then change, both with "abc".
	view.isFocusing = false
	view.pendingFocusDispatch = false
	val currentValue = view.editText?.getText()?.toString(10) ?: ""
	val cursor = view.editText?.getSelectionStart() ?: 0
	view.traceInput("focus hasFocus=false keyboardHeight=${view.keyboardHeight.toString(10)} adjustPosition=${view.adjustPosition} cursorSpacing=${view.cursorSpacing.toString(10)} cursor=${cursor}")
	// 清除记录的 input
	view.keyboardManager?.notifyBlur(view)
	// 重置元素位移
	view.adjustPositionHelper?.resetElementPosition()
	// 触发 blur 事件
	view.dispatchBlur(currentValue, cursor)
	// 如果值变化了，触发 change 事件
	if (view.beginEditValue != currentValue) {
	view.dispatchChange(currentValue)
	}
	view.beginEditValue = ""
	}
}
})
	}
	private fun setEditorActionListener() {
	if (editText == null) {
	return
	}
	val view = this
	editText!!.setOnEditorActionListener(object : android.widget.TextView.OnEditorActionListener {
	override fun onEditorAction(v: android.widget.TextView, actionId: Int, event: android.view.KeyEvent?): Boolean {
	// 处理完成按钮点击
	when (actionId) {
	// The five listed actions dispatch confirm and consume the action; any other action id returns
	// false so the EditText keeps its default handling.
	android.view.inputmethod.EditorInfo.IME_ACTION_DONE, android.view.inputmethod.EditorInfo.IME_ACTION_GO, android.view.inputmethod.EditorInfo.IME_ACTION_NEXT, android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH, android.view.inputmethod.EditorInfo.IME_ACTION_SEND -> {
	val currentValue = view.editText?.getText()?.toString(10) ?: ""
	view.dispatchConfirm(currentValue)
	if (!view.holdKeyboard) {
	view.hideKeyboard()
	}
	return true
}
	}
	return false
}
})
	}
	private fun hideKeyboard() {
	if (editText == null) {
	return
	}
	val activity = element.androidActivity ?: return
	val imm = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
	val targetEditText = editText
	if (targetEditText == null) {
	return
	}
	// Hides the keyboard about one frame later, using the window token of the EditText captured
	// when the call was made.
	targetEditText.postDelayed(object : Runnable {
	override fun run() {
	imm.hideSoftInputFromWindow(targetEditText.getWindowToken(), 0)
}
}, 16) // 延迟一帧执行
	}
	private fun showKeyboard() {
	if (editText == null) {
	return
	}
	val activity = element.androidActivity ?: return
	val imm = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
	val targetEditText = editText
	if (targetEditText == null) {
	return
	}
	// 延迟 50ms 再请求焦点，过期的请求会被丢弃
	focusRequestRevision = focusRequestRevision + 1
	val requestRevision = focusRequestRevision
	val view = this
	targetEditText.postDelayed(object : Runnable {
	override fun run() {
	val currentEditText = view.editText
	if (view.destroyed || currentEditText == null || !numberEquals(requestRevision, view.focusRequestRevision)) {
	return
	}
	// requestFocus runs the focus listener, which registers with the keyboard manager and starts
	// deferred focus dispatch before the soft keyboard is requested.
	currentEditText.requestFocus()
	if (!view.isInsideListView()) {
	view.revealFocusedInput()
	}
	// type 为 none 时不显示系统键盘。
	if (view.destroyed || view.currentType == "none") {
	return
	}
	imm.showSoftInput(currentEditText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
}
}, 50)
	}
	// 键盘高度可用后再派发 focus 事件，超时 180ms 后补发。
	private fun dispatchFocusWhenReady() {
	if (destroyed || editText == null) {
	return
	}
	if (!isFocusing) {
	return
	}
	// Type "none" shows no keyboard, so waiting would be pointless; a known positive height also
	// dispatches at once.
	if (currentType == "none" || keyboardHeight > 0) {
	pendingFocusDispatch = false
	dispatchFocus(keyboardHeight, editText?.getText()?.toString(10) ?: "")
	return
	}
	// The keyboard report and the 180 ms timer race, and both clear the flag, so focus goes out
	// once. A report of 300 at 120 ms sends height 300 and the timer then does nothing; with no
	// report, the timer sends whatever height is stored, possibly 0.
	pendingFocusDispatch = true
	val targetEditText = editText ?: return
	val view = this
	targetEditText.postDelayed(object : Runnable {
	override fun run() {
	val currentEditText = view.editText
	if (view.destroyed || currentEditText == null || !view.pendingFocusDispatch || !view.isFocusing) {
	return
	}
	view.pendingFocusDispatch = false
	view.dispatchFocus(view.keyboardHeight, currentEditText.getText()?.toString(10) ?: "")
}
}, 180)
	}
	// 在根视图上注册键盘高度监听。
	private fun ensureKeyboardLayoutObserver() {
	val targetRootView = resolveKeyboardObserverRootView()
	if (targetRootView == null) {
	traceInput("ensureKeyboardLayoutObserver skip reason=noRootView")
	return
	}
	if (keyboardManager != null && keyboardManager!!.isObservingRootView(targetRootView)) {
	return
	}
	rootView = targetRootView
	keyboardManager = UniAndroidKeyboardManager.acquire(targetRootView, this)
	keyboardHeight = keyboardManager!!.keyboardHeight
	traceInput("ensureKeyboardLayoutObserver attached rootHeight=${targetRootView.getHeight()}")
	}
	/**
	 * The decor view is preferred whenever an activity exists; the root of the EditText is used
	 * only without one.
	 */
	private fun resolveKeyboardObserverRootView(): View? {
	val activity = element.androidActivity
	if (activity != null) {
	val decorView = activity.getWindow().getDecorView()
	traceInput("resolveKeyboardObserverRootView source=decor height=${decorView.getHeight()}")
	return decorView
	}
	if (editText == null) {
	return null
	}
	val fallbackRootView = editText!!.getRootView()
	if (fallbackRootView != null) {
	traceInput("resolveKeyboardObserverRootView source=editTextRoot height=${fallbackRootView.getHeight()}")
	}
	return fallbackRootView
}
	/**
	 * Grows the EditText drawing rect by how far the visual wrapper extends above and below the
	 * input, converted from logical to native px and rounded up. With an input at y 100, height 40
	 * and a wrapper at y 90, height 60, 10 logical units are added on each side before requesting
	 * the rectangle on screen.
	 */
	private fun revealFocusedInput() {
	if (editText == null) {
	return
	}
	val inputRect = Rect()
	editText!!.getDrawingRect(inputRect)
	val rect = element.boundingClientRect
	val visualRect = resolveInputVisualRect(rect)
	val nativeWindowHeight = resolveNativeWindowHeight()
	val logicalWindowHeight = getKeyboardLogicalWindowHeight()
	val paddingTop = rect.y - visualRect.y
	val paddingBottom = visualRect.y + visualRect.height - (rect.y + rect.height)
	if (paddingTop > 0) {
	inputRect.top = inputRect.top - io.dcloud.uts.Math.ceil(convertAndroidLogicalToNativePx(paddingTop, nativeWindowHeight, logicalWindowHeight)).toInt()
	}
	if (paddingBottom > 0) {
	inputRect.bottom = inputRect.bottom + io.dcloud.uts.Math.ceil(convertAndroidLogicalToNativePx(paddingBottom, nativeWindowHeight, logicalWindowHeight)).toInt()
	}
	editText!!.requestRectangleOnScreen(inputRect, true)
}
	/**
	 * Walks up until a scrollable tag and returns the first ancestor that starts above, ends below
	 * or is taller than the input; otherwise the input's own rect.
	 */
	private fun resolveInputVisualRect(rect: io.dcloud.uniappxv.runtime.DOMRect): io.dcloud.uniappxv.runtime.DOMRect {
	var parent = element.parentElement
	while (parent != null && !isScrollAbleTagName(parent.tagName)) {
	val parentRect = parent.boundingClientRect
	val parentBottom = parentRect.y + parentRect.height
	val rectBottom = rect.y + rect.height
	if (parentRect.y < rect.y || parentBottom > rectBottom || parentRect.height > rect.height) {
	return parentRect
	}
	parent = parent.parentElement
	}
	return rect
}
	open fun getValue(): String {
	return editText?.getText()?.toString(10) ?: ""
}
	open fun getEditText(): EditText? {
	return editText
}
	// input 更新功能
	open fun updateValue(value: String): Unit {
	if (editText == null) {
	return
	}
	val currentText = editText!!.getText()?.toString(10) ?: ""
	if (currentText == value) {
	return
	}
	// 保存光标位置
	val cursorStart = editText!!.getSelectionStart()
	val cursorEnd = editText!!.getSelectionEnd()
	editText!!.setText(value)
	// 恢复光标位置
	if (cursorStart >= 0 && cursorEnd >= 0) {
	val textLength = editText!!.getText()?.length ?: 0
	val newStart = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, cursorStart), textLength).toInt()
	val newEnd = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, cursorEnd), textLength).toInt()
	editText!!.setSelection(newStart, newEnd)
	}
	syncInputTextScrollIfNeeded()
}
	open fun updateDisabled(value: Any): Unit {
	if (editText == null) {
	return
	}
	val isDisabled = toBoolean(value)
	editText!!.setEnabled(!isDisabled)
}
	/**
	 * The type is stored only when an EditText exists. The password flag overrides the type's
	 * input mapping, and unknown types fall back to TEXT_INPUT_TYPE_NO_SUGGESTIONS. Every branch
	 * re-applies single-line state and cursor color after setInputType.
	 */
	open fun updateType(value: String): Unit {
	if (editText == null) {
	return
	}
	currentType = value
	editText!!.setShowSoftInputOnFocus(value != "none") // 更新键盘显示/隐藏
	if (value == "none") {
	// 禁用系统键盘
	editText!!.setInputType(TEXT_INPUT_TYPE_NO_SUGGESTIONS)
	syncInputSingleLineState()
	applyCursorColorIfNeeded() // 重新应用光标颜色
	return
	}
	if (isPassword) {
	editText!!.setInputType(TEXT_INPUT_TYPE_NO_SUGGESTIONS or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD)
	syncInputSingleLineState()
	applyCursorColorIfNeeded() // 重新应用光标颜色
	return
	}
	val inputType = INPUT_TYPES[value] // 根据类型设置 InputType
	if (inputType != null) {
	editText!!.setInputType(inputType)
	} else {
	editText!!.setInputType(TEXT_INPUT_TYPE_NO_SUGGESTIONS)
	}
	syncInputSingleLineState()
	applyCursorColorIfNeeded() // 重新应用光标颜色（因为 InputType 改变后可能影响光标）
}
	/**
	 * Turning password off delegates to updateType(currentType). A type of "password" therefore
	 * still masks through isPasswordInputMode.
	 */
	open fun updatePassword(value: Any): Unit {
	if (editText == null) {
	return
	}
	isPassword = toBoolean(value)
	if (isPassword) {
	editText!!.setInputType(TEXT_INPUT_TYPE_NO_SUGGESTIONS or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD)
	syncInputSingleLineState()
	applyCursorColorIfNeeded() // 重新应用光标颜色
	} else {
	// 恢复到当前类型对应的 InputType
	updateType(currentType)
	}
}
	/**
	 * The value is stored even without an EditText. For example, 10 installs LengthFilter(10) and
	 * -1 installs an empty filter array.
	 */
	open fun updateMaxLength(value: Number): Unit {
	this.maxLength = value
	if (editText == null) {
	return
	}
	if (this.maxLength >= 0) {
	editText!!.setFilters(arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(this.maxLength.toInt()))) // 设置输入过滤器
	} else {
	editText!!.setFilters(arrayOf<InputFilter>()) // 清除过滤器，无最大长度限制
	}
}
	/**
	 * Re-runs the adjustment immediately when the keyboard is up, adjustPosition is on and this
	 * input is focused, so a new spacing takes effect without refocusing.
	 */
	open fun updateCursorSpacing(value: Number): Unit {
	this.cursorSpacing = value
	traceInput("updateCursorSpacing cursorSpacing=${this.cursorSpacing.toString(10)} keyboardHeight=${this.keyboardHeight.toString(10)} isFocusing=${this.isFocusing} adjustPosition=${this.adjustPosition}")
	// 若当前有键盘且需要调整位置，更新偏移量
	if (this.keyboardHeight > 0 && this.adjustPosition && this.isFocusing) {
	adjustPositionHelper?.adjustForKeyboardHeight(keyboardHeight, this.cursorSpacing)
	}
}
	/**
	 * An empty cursorColorValue falls back to the default blue. An unparsable color is logged and
	 * the drawable keeps its previous color.
	 */
	private fun applyCursorColorIfNeeded() {
	if (editText == null || cursorDrawable == null) {
	return
	}
	val currentCursorColor = if (cursorColorValue != "") this.cursorColorValue else this.defaultCursorColor
	// 解析颜色
	val nativeColor = parseAndroidColorValue(currentCursorColor)
	if (nativeColor == null) {
	console.error("Invalid color value: ${currentCursorColor}")
	return
	}
	applyAndroidCursorDrawable(editText!!, cursorDrawable!!, nativeColor)
}
	open fun updateCursorColor(value: String): Unit {
	cursorColorValue = value
	if (editText == null) {
	return
	}
	// 应用光标颜色
	applyCursorColorIfNeeded()
}
	/**
	 * Only a true value acts; false does nothing, unlike updateFocus.
	 */
	open fun updateAutoFocus(value: Any): Unit {
	val shouldFocus = toBoolean(value)
	if (shouldFocus && editText != null) {
	showKeyboard()
	}
}
	open fun updateFocus(value: Any): Unit {
	if (editText == null) {
	return
	}
	val shouldFocus = toBoolean(value)
	if (shouldFocus) {
	showKeyboard()
	} else {
	// 未聚焦时 focus=false 不清焦。
	if (!isFocusing && !editText!!.isFocused()) {
	return
	}
	// Bumping the revision cancels a show that is still waiting on its 50 ms delay.
	focusRequestRevision = focusRequestRevision + 1
	blurFocusSink = blurAndroidEditor(editText!!, blurFocusSink)
	hideKeyboard() // 隐藏键盘
	}
}
	open fun updateConfirmType(value: String): Unit {
	if (editText == null) {
	return
	}
	// Unknown confirm types fall back to IME_ACTION_DONE.
	val imeOptions = CONFIRM_TYPES[value] // 根据 confirmType 设置 imeOptions
	if (imeOptions != null) {
	editText!!.setImeOptions(imeOptions)
	} else {
	editText!!.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
	}
}
	open fun updateConfirmHold(value: Any): Unit {
	this.holdKeyboard = toBoolean(value)
}
	/**
	 * Always schedules. -1 moves the caret to the end, a value of 0 or more sets the offset, and
	 * other negatives apply nothing.
	 */
	open fun updateCursor(value: Number): Unit {
	pendingCursorPosition = value
	scheduleApplySelectionRequest()
}
	/**
	 * Negative values are stored without scheduling, but they still override a value stored
	 * earlier in the same loop.
	 */
	open fun updateSelectionStart(value: Number): Unit {
	pendingSelectionStart = value
	if (value >= 0) {
	scheduleApplySelectionRequest()
	}
}
	open fun updateSelectionEnd(value: Number): Unit {
	pendingSelectionEnd = value
	if (value >= 0) {
	scheduleApplySelectionRequest()
	}
}
	/**
	 * Start, end and cursor set in the same loop are applied together by one posted run: start 2
	 * and end 5 produce a single 2..5 selection.
	 */
	private fun scheduleApplySelectionRequest() {
	if (editText == null || pendingSelectionApply) {
	return
	}
	pendingSelectionApply = true
	val view = this
	editText!!.post(object : Runnable {
	override fun run() {
	view.applySelectionRequest()
}
})
}
	private fun clearSelectionRequest() {
	pendingSelectionStart = -1
	pendingSelectionEnd = -1
	pendingCursorPosition = -2
	pendingSelectionApply = false
}
	/**
	 * Precedence is a start/end range, then start alone, then end alone, then cursor. A reversed
	 * range such as start 3, end 1 applies nothing. Each path clears every pending value, so a
	 * request takes effect once.
	 */
	private fun applySelectionRequest() {
	pendingSelectionApply = false
	if (editText == null) {
	clearSelectionRequest()
	return
	}
	val editable = editText!!.getText()
	if (editable == null) {
	clearSelectionRequest()
	return
	}
	val textLength = editable.length
	if (pendingSelectionStart >= 0 && pendingSelectionEnd >= 0) {
	if (pendingSelectionStart <= pendingSelectionEnd) {
	val newStart = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, pendingSelectionStart), textLength).toInt()
	val newEnd = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, pendingSelectionEnd), textLength).toInt()
	editText!!.setSelection(newStart, newEnd)
	syncInputTextScrollIfNeeded()
	}
	clearSelectionRequest()
	return
	}
	if (pendingSelectionStart >= 0) {
	applyCursorPosition(pendingSelectionStart)
	clearSelectionRequest()
	return
	}
	if (pendingSelectionEnd >= 0) {
	applyCursorPosition(pendingSelectionEnd)
	clearSelectionRequest()
	return
	}
	if (pendingCursorPosition >= 0) {
	applyCursorPosition(pendingCursorPosition)
	} else if (numberEquals(pendingCursorPosition, -1)) {
	editText!!.setSelection(textLength)
	syncInputTextScrollIfNeeded()
	}
	clearSelectionRequest()
}
	/**
	 * Clamps to the text length: position 10 on a 4-character text puts the caret at 4.
	 */
	private fun applyCursorPosition(position: Number): Unit {
	if (editText == null) {
	return
	}
	val editable = editText!!.getText()
	if (editable == null) {
	return
	}
	val safePosition = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, position), editable.length).toInt()
	editText!!.setSelection(safePosition)
	syncInputTextScrollIfNeeded()
}
	/**
	 * Uses the font's recommended line spacing for the current size and typeface plus compound
	 * padding. With spacing 49 and no padding, the height is 49.
	 */
	private fun resolveInputSingleLineNativeHeight(): Number {
	val targetEditText = editText ?: return 0
	val paint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG) // 按原生字体度量单行高度。
	paint.density = targetEditText.getResources().getDisplayMetrics().density
	paint.setTextSize(targetEditText.getTextSize())
	paint.setTypeface(targetEditText.getTypeface())
	val lineSpacing = paint.getFontMetricsInt(null)
	val textHeight = io.dcloud.uts.Math.max(0, lineSpacing)
	return textHeight + targetEditText.getCompoundPaddingTop() + targetEditText.getCompoundPaddingBottom()
}
	/**
	 * "Exactly" uses the given height. "AtMost" caps the native height, so native 49 under AtMost
	 * 40 gives 40, while a negative AtMost height is ignored. Any other mode uses the native
	 * height.
	 */
	private fun resolveMeasuredInputHeight(spec: UniNativeMeasureSpecification): Number {
	val heightMode = spec.heightMode.toString()
	if (heightMode == "Exactly") {
	return io.dcloud.uts.Math.max(0, spec.height)
	}
	var height = resolveInputSingleLineNativeHeight()
	if (heightMode == "AtMost" && spec.height >= 0.0f) {
	height = io.dcloud.uts.Math.min(height, spec.height)
	}
	return io.dcloud.uts.Math.max(0, height)
}
	/**
	 * setDirty makes the layout run the measure callback again; the EditText is re-laid out too
	 * when it exists.
	 */
	private fun invalidateInputMeasure(): Unit {
	element.setDirty()
	val targetEditText = editText ?: return
	targetEditText.requestLayout()
	targetEditText.invalidate()
}
	private fun refreshInputHeightForStyleChange(): Unit {
	if (isBatchUpdating) {
	// 收到批量样式更新时先记录标记，避免样式逐次引发布局。
	pendingBatchHeightRefresh = true
	return
	}
	// 强制重新测量高度。
	invalidateInputMeasure()
}
	/**
	 * Must be paired with endUpdateBatch; in between, typeface rebuilds and height refreshes are
	 * only flagged.
	 */
	open fun beginUpdateBatch(): Unit {
	isBatchUpdating = true
	pendingBatchHeightRefresh = false
	pendingBatchTypefaceApply = false
}
	/**
	 * A typeface rebuild takes precedence because applyTypeface refreshes the height itself. The
	 * batch flag is cleared first so that applyTypeface runs now instead of deferring again.
	 */
	open fun endUpdateBatch(): Unit {
	isBatchUpdating = false
	// 批量结束后统一重建字体或刷新高度
	if (pendingBatchTypefaceApply) {
	pendingBatchTypefaceApply = false
	pendingBatchHeightRefresh = false
	applyTypeface()
	return
	}
	if (pendingBatchHeightRefresh) {
	pendingBatchHeightRefresh = false
	// 只需布局刷新一次完成更新。
	invalidateInputMeasure()
	}
}
	/**
	 * Turning it on while the keyboard is up and this input is focused shifts the page at once;
	 * turning it off resets the element position in any state.
	 */
	open fun updateAdjustPosition(value: Any): Unit {
	this.adjustPosition = toBoolean(value)
	traceInput("updateAdjustPosition adjustPosition=${this.adjustPosition} keyboardHeight=${this.keyboardHeight.toString(10)} isFocusing=${this.isFocusing} cursorSpacing=${this.cursorSpacing.toString(10)}")
	if (this.adjustPosition && this.keyboardHeight > 0 && this.isFocusing) {
	adjustPositionHelper?.adjustForKeyboardHeight(keyboardHeight, cursorSpacing)
	} else if (!this.adjustPosition) {
	adjustPositionHelper?.resetElementPosition()
	}
}
	open fun updateHoldKeyboard(value: Any): Unit {
	this.holdKeyboard = toBoolean(value)
}
	// CSS 样式更新
	open fun updateFontSize(value: String?): Unit {
	if (editText == null || value == null || value == "") {
	return
	}
	try {
	var fontSize: Number = 14
	// A "px" suffix is stripped and a bare number is read the same way; both are treated as
	// logical pixels and converted to native px.
	if (value.endsWith("px")) {
	val numStr = value.substring(0, value.length - 2)
	// CSS px 为逻辑像素，先按屏幕比例换算再设置。
	fontSize = parseFloat(numStr)
	} else {
	fontSize = parseFloat(value)
	}
	if (isNaN(fontSize)) {
	console.error("Invalid font size value: ${value}")
	return
	}
	fontSize = convertAndroidLogicalToNativePx(fontSize, resolveNativeWindowHeight(), getKeyboardLogicalWindowHeight())
	editText!!.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
	editText!!.requestLayout()
	editText!!.invalidate()
	// The height refresh follows the new text size because the measured single-line height depends
	// on it.
	refreshInputHeightForStyleChange()
	syncInputTextScrollIfNeeded()
	} catch (e: Exception) {
	console.error("Invalid font size value: ${value}")
	}
}
	open fun updateColor(value: String?): Unit {
	// Null or empty values are ignored, so the previous color stays rather than resetting to
	// black.
	if (editText == null || value == null || value == "") {
	return
	}
	// 解析颜色值
	val nativeColor = parseAndroidColorValue(value)
	if (nativeColor == null) {
	console.error("Invalid color value: ${value}")
	return
	}
	editText!!.setTextColor(nativeColor)
}
	open fun updateLineHeight(value: String?): Unit {
	// Android EditText 对输入框使用原生单行高度；LineHeight 不参与原生输入框度量。
}
	/**
	 * "px" and unitless values are converted from logical to native px. "em" is multiplied by the
	 * current text size, which is already native px. The result is divided by the text size
	 * because EditText spacing is in ems: "0.1em" at size 40 gives 4 px and then 0.1. A later
	 * font-size change keeps that multiplier, so the spacing scales with the text.
	 */
	open fun updateLetterSpacing(value: String?): Unit {
	if (editText == null || value == null || value == "") {
	return
	}
	try {
	// 0 表示无额外字间距
	var letterSpacingPx: Number = 0
	if (value.endsWith("px")) {
	val numStr = value.substring(0, value.length - 2)
	letterSpacingPx = parseFloat(numStr)
	} else if (value.endsWith("em")) {
	val numStr = value.substring(0, value.length - 2)
	val emValue = parseFloat(numStr)
	letterSpacingPx = emValue * editText!!.getTextSize()
	} else {
	letterSpacingPx = parseFloat(value)
	letterSpacingPx = convertAndroidLogicalToNativePx(letterSpacingPx, resolveNativeWindowHeight(), getKeyboardLogicalWindowHeight())
	}
	if (isNaN(letterSpacingPx)) {
	console.error("Invalid letter spacing value: ${value}")
	return
	}
	if (value.endsWith("px")) {
	letterSpacingPx = convertAndroidLogicalToNativePx(letterSpacingPx, resolveNativeWindowHeight(), getKeyboardLogicalWindowHeight())
	}
	// EditText.setLetterSpacing() 使用倍数，需要转换（像素 / 字体大小 = 倍数）
	editText!!.setLetterSpacing((letterSpacingPx / editText!!.getTextSize()).toFloat())
	editText!!.requestLayout()
	editText!!.invalidate()
	refreshInputHeightForStyleChange()
	} catch (e: Exception) {
	console.error("Invalid letter spacing value: ${value}")
	}
}
	open fun updateFontWeight(value: String?): Unit {
	// Unchanged values are skipped so that equal style updates do not rebuild the typeface.
	if (editText == null || fontWeightStyleValue == value) {
	return
	}
	fontWeightStyleValue = value
	applyTypeface()
}
	open fun updateFontStyle(value: String?): Unit {
	if (editText == null || fontStyleStyleValue == value) {
	return
	}
	fontStyleStyleValue = value
	applyTypeface()
}
	open fun updateFontFamily(value: String?): Unit {
	if (editText == null || fontFamilyStyleValue == value) {
	return
	}
	fontFamilyStyleValue = value
	applyTypeface()
}
	/**
	 * Inside a batch only a flag is set. On failure the error is logged and the previous typeface
	 * stays.
	 */
	private fun applyTypeface(): Unit {
	if (editText == null) {
	return
	}
	if (isBatchUpdating) {
	// 批量属性结束后只重建一次 Typeface。
	pendingBatchTypefaceApply = true
	return
	}
	try {
	val typeface = resolveAndroidTypeface(fontFamilyStyleValue, fontWeightStyleValue, fontStyleStyleValue)
	editText!!.setTypeface(typeface)
	editText!!.requestLayout()
	editText!!.invalidate()
	refreshInputHeightForStyleChange()
	} catch (e: Exception) {
	console.error("Invalid font style: ${fontFamilyStyleValue}")
	}
}
	open fun updateTextAlign(value: String?): Unit {
	if (editText == null) {
	return
	}
	// Only "left", "center" and "right" are kept; any other value falls back to direction-based
	// alignment.
	textAlignValue = when (value) {
	"left", "center", "right" -> value
	else -> null // 原生层只处理显式对齐值，其他值由默认对齐逻辑处理
}
	applyInputTextDirection()
}
	open fun updateDirection(value: String?): Unit {
	if (editText == null) {
	return
	}
	directionValue = if (value == "rtl") "rtl" else "ltr"
	applyInputTextDirection()
}
	/**
	 * An explicit text-align wins; otherwise rtl maps to right and ltr maps to left.
	 */
	private fun resolveInputHorizontalGravity(): Int {
	if (textAlignValue == "center") {
	return android.view.Gravity.CENTER_HORIZONTAL
	}
	if (textAlignValue == "left") {
	return android.view.Gravity.LEFT
	}
	if (textAlignValue == "right") {
	return android.view.Gravity.RIGHT
	}
	return if (directionValue == "rtl") android.view.Gravity.RIGHT else android.view.Gravity.LEFT
}
	private fun applyInputTextDirection(): Unit {
	if (editText == null) {
	return
	}
	val isRtl = directionValue == "rtl"
	editText!!.setLayoutDirection(if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR)
	editText!!.setTextDirection(if (isRtl) View.TEXT_DIRECTION_FIRST_STRONG_RTL else View.TEXT_DIRECTION_FIRST_STRONG_LTR)
	// 水平对齐并保持垂直居中。
	val horizontalGravity = resolveInputHorizontalGravity()
	editText!!.setGravity(horizontalGravity or android.view.Gravity.CENTER_VERTICAL)
	// Left-aligned LTR text is reset to scroll 0. syncInputSingleLineState then restores the
	// selection and re-syncs scrolling for the new gravity.
	if (!isRtl && horizontalGravity == android.view.Gravity.LEFT) {
	editText!!.scrollTo(0, 0)
	}
	syncInputSingleLineState()
}
	// ========== 事件触发方法 ==========
	private fun dispatchInput(value: String, cursor: Number): Unit {
	val detail = UTSJSONObject() // 构建 detail 数据对象
	detail.set("value", value)
	detail.set("cursor", cursor)
	val event = UniNativeViewEvent("input", detail) // 创建并派发 input 事件
	element.dispatchEvent(event)
}
	private fun dispatchFocus(height: Number, value: String): Unit {
	val detail = UTSJSONObject() // 构建 detail 数据对象
	detail.set("height", height)
	detail.set("value", value)
	val event = UniNativeViewEvent("focus", detail) // 创建并派发 focus 事件
	element.dispatchEvent(event)
}
	private fun dispatchBlur(value: String, cursor: Number): Unit {
	val detail = UTSJSONObject() // 构建 detail 数据对象
	detail.set("value", value)
	detail.set("cursor", cursor)
	val event = UniNativeViewEvent("blur", detail) // 创建并派发 blur 事件
	element.dispatchEvent(event)
}
	private fun dispatchChange(value: String): Unit {
	val detail = UTSJSONObject() // 构建 detail 数据对象
	detail.set("value", value)
	val event = UniNativeViewEvent("change", detail) // 创建并派发 change 事件
	element.dispatchEvent(event)
}
	private fun dispatchConfirm(value: String): Unit {
	val detail = UTSJSONObject() // 构建 detail 数据对象
	detail.set("value", value)
	val event = UniNativeViewEvent("confirm", detail) // 创建并派发 confirm 事件
	element.dispatchEvent(event)
}
	private fun dispatchKeyboardHeightChange(height: Number, duration: Number): Unit {
	val detail = UTSJSONObject() // 构建 detail 数据对象
	detail.set("height", height)
	detail.set("duration", duration)
	val event = UniNativeViewEvent("keyboardheightchange", detail) // 创建并派发 keyboardheightchange 事件
	element.dispatchEvent(event)
}
	// ========== 页面触摸事件处理 ==========
	// 缓存输入框触摸结束事件
	open fun cacheEditorTouchEnd(clientX: Number, clientY: Number): Unit {
	UniAndroidEditorTouchCache.recordTouchEnd(element, clientX, clientY)
}
	// 当用户点击页面其他区域时，检查是否需要失去焦点
	open fun handlePageTouchEndFocus(): Unit {
	val targetEditText = editText ?: return
	// 如果当前没有焦点，不需要处理
	if (!isFocusing && !targetEditText.isFocused()) {
	return
	}
	// 检查焦点是否真的在当前输入框上
	val isCurrentFocus = isAndroidCurrentFocusView(element, targetEditText)
	// 检查最近的触摸是否落在当前输入框内
	val inCacheTime = UniAndroidEditorTouchCache.isRecentTouchInsideElement(element)
	// 如果触摸在缓存期内，不进行失焦处理
	if (inCacheTime) {
	return
	}
	// 焦点在当前输入框上且没有设置 holdKeyboard 时收起键盘
	if (!holdKeyboard && isCurrentFocus) {
	focusRequestRevision = focusRequestRevision + 1
	blurFocusSink = blurAndroidEditor(targetEditText, blurFocusSink)
	hideKeyboard()
	}
}
	// ========== 销毁方法 ==========
	open fun destroy(): Unit {
	// Listeners are detached before editText is cleared, so no focus, action or touch callback
	// runs afterwards. The parent's reference is cleared only if it still points to this view,
	// since another view may have replaced it.
	destroyed = true
	pendingFocusDispatch = false
	val targetEditText = editText
	if (targetEditText != null) {
	targetEditText.setOnFocusChangeListener(null)
	targetEditText.setOnEditorActionListener(null)
	targetEditText.setOnTouchListener(null)
	}
	// 从管理器注销
	if (keyboardManager != null) {
	keyboardManager!!.unregisterClient(this)
	}
	keyboardManager = null
	adjustPositionHelper?.destroy()
	adjustPositionHelper = null
	removeAndroidEditorFocusSink(blurFocusSink)
	blurFocusSink = null
	// 清除元素上的 input 引用
	var parent = element.parentElement
	while (parent != null) {
	val parentElement = parent
	if (parentElement is UniInputElement) {
	if (parentElement.inputView?.get() == this) {
	parentElement.inputView = null
	}
	break
	}
	parent = parent.parentElement
	}
	rootView = null
	editText = null
	UTSAndroid.destroyInstance(this)
}
}

/*
 * Helpers for Android text-editing form controls: they map type and confirm-key strings to input
 * and IME flags, coerce attribute values to booleans, parse colors, build typefaces and tint the
 * text cursor. A focus-sink group moves focus off an EditText onto a hidden 1x1 view that the
 * caller keeps and later removes. Keyboard helpers measure the keyboard from the root view's
 * visible rect and convert between native and logical pixels through the ratio of the two window
 * heights. createAndroidAdjustPositionPlan splits the lift a focused field needs between its
 * scroll parents and a root translation, and the summarize helpers render snapshots and plans as
 * trace strings.
 */
package uts.sdk.modules.DCloudUniForm

import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.*
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray

val TEXT_INPUT_TYPE_NO_SUGGESTIONS: Int = 524289
/**
 * Keys are the type attribute strings; "password" and "safe-password" share the same flags, and
 * the text-like entries OR the shared TEXT_INPUT_TYPE_NO_SUGGESTIONS value into their variation.
 */
val INPUT_TYPES: Map<String, Int> = Map<String, Int>(_uA(
    _uA("text", InputType.TYPE_CLASS_TEXT or TEXT_INPUT_TYPE_NO_SUGGESTIONS),
    _uA("number", InputType.TYPE_CLASS_NUMBER),
    _uA("digit", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
    _uA("tel", InputType.TYPE_CLASS_PHONE),
    _uA("email", TEXT_INPUT_TYPE_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    _uA("url", TEXT_INPUT_TYPE_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_URI),
    _uA("password", TEXT_INPUT_TYPE_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_PASSWORD),
    _uA("safe-password", TEXT_INPUT_TYPE_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_PASSWORD)
))

/**
 * "return" maps to an IME flag rather than an action, while every other key maps to an IME action
 * constant.
 */
val CONFIRM_TYPES: Map<String, Int> = Map<String, Int>(_uA(
    _uA("return", EditorInfo.IME_FLAG_NO_ENTER_ACTION),
    _uA("send", EditorInfo.IME_ACTION_SEND),
    _uA("search", EditorInfo.IME_ACTION_SEARCH),
    _uA("next", EditorInfo.IME_ACTION_NEXT),
    _uA("go", EditorInfo.IME_ACTION_GO),
    _uA("done", EditorInfo.IME_ACTION_DONE)
))

/**
 * Booleans pass through; only the exact string "true" is true, so "TRUE" or "1" give false;
 * numbers are true unless equal to 0; any other type yields true.
 */
fun toBoolean(value: Any): Boolean {
    if (UTSAndroid.`typeof`(value) == "boolean")
        return value as Boolean
    if (UTSAndroid.`typeof`(value) == "string")
        return (value as String) == "true"
    if (UTSAndroid.`typeof`(value) == "number")
        return !numberEquals(value as Number, 0)
    return true
}

/**
 * The direct parent is preferred so the sink sits beside the editor; with neither parent nor root
 * being a ViewGroup this returns null, and requestAndroidEditorFocusSink then returns null.
 */
fun resolveAndroidEditorFocusSinkContainer(editText: EditText): ViewGroup? {
    val immediateParent = editText.parent
    if (immediateParent is ViewGroup)
        return immediateParent
    val rootView = editText.rootView
    if (rootView is ViewGroup)
        return rootView
    return null
}

fun requestAndroidEditorFocusSink(
    editText: EditText,
    currentSink: View?
): View? {
    var focusSink = currentSink
    // A sink that has been detached is not reused: a new one is created and added, so callers must
    // store the returned view to avoid adding one sink per call.
    if (focusSink == null || focusSink.getParent() == null) {
        val container = resolveAndroidEditorFocusSinkContainer(editText) ?: return null
        focusSink = View(editText.context)
        focusSink.isFocusable = true
        focusSink.isFocusableInTouchMode = true
        // The view stays invisible at 1x1 pixels yet can still take focus.
        focusSink.alpha = 0f
        val params = ViewGroup.LayoutParams(1, 1)
        container.addView(focusSink, params)
    }
    // Set again so that a reused sink can take focus even if its flags were changed elsewhere.
    focusSink.isFocusable = true
    focusSink.isFocusableInTouchMode = true
    focusSink.requestFocus()
    return focusSink
}

fun blurAndroidEditor(
    editText: EditText,
    currentSink: View?
): View? {
    // The sink takes focus before clearFocus, so the focus the editor gives up lands on the sink
    // rather than on the editor again.
    val focusSink = requestAndroidEditorFocusSink(editText, currentSink)
    editText.clearFocus()
    return focusSink
}

/**
 * Null-safe; the view is detached only when its parent is a ViewGroup.
 */
fun removeAndroidEditorFocusSink(focusSink: View?) {
    if (focusSink == null)
        return
    val parent = focusSink.getParent()
    if (parent is ViewGroup)
        parent.removeView(focusSink)
}

/**
 * Returns 0 while the view has no window insets; API 30+ reads the navigation-bar inset, older
 * versions the deprecated stable bottom inset.
 */
fun resolveAndroidBottomNavigationInset(rootView: View): Int {
    val insets = rootView.rootWindowInsets ?: return 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return insets.getInsets(WindowInsets.Type.navigationBars()).bottom
    }
    @Suppress("DEPRECATION")
    return insets.getStableInsetBottom()
}

/**
 * Height is the root height minus the visible bottom. Example: root 2400, visible bottom 1500,
 * inset 120 outside gesture mode gives 900 - 120 = 780. Results under 100 count as no keyboard.
 */
fun resolveAndroidRawKeyboardHeight(rootView: View, visibleRect: Rect): Number {
    val rootHeight = rootView.getHeight()
    if (rootHeight <= 0)
        return 0
    var keyboardHeight = rootHeight - visibleRect.bottom
    val bottomNavigationInset = resolveAndroidBottomNavigationInset(rootView)
    // The inset is removed only when the gap exceeds it, so a gap that is just the bar is not
    // reduced.
    if (UTSAndroid.navigationMode != "gestureIndicator" && bottomNavigationInset > 0 && keyboardHeight > bottomNavigationInset) {
        keyboardHeight -= bottomNavigationInset
    }
    if (keyboardHeight < 0)
        keyboardHeight = 0
    if (keyboardHeight < 100)
        return 0
    return keyboardHeight
}

/**
 * Scales by logical/native height, e.g. raw 780, root 2400, logical 800 gives 260; if either
 * height is non-positive the raw value is returned.
 */
fun resolveAndroidKeyboardHeightInPage(
    rawKeyboardHeight: Number,
    rootHeight: Number,
    logicalWindowHeight: Number
): Number {
    if (rawKeyboardHeight <= 0) {
        return 0
    }
    if (rootHeight > 0 && logicalWindowHeight > 0) {
        return rawKeyboardHeight * logicalWindowHeight / rootHeight
    }
    return rawKeyboardHeight
}

/**
 * Native pixels per logical pixel; falls back to 1 when either height is non-positive, which turns
 * both conversions into identities.
 */
fun resolveAndroidLogicalToNativeScale(
    nativeWindowHeight: Number,
    logicalWindowHeight: Number
): Number {
    if (nativeWindowHeight > 0 && logicalWindowHeight > 0) {
        return nativeWindowHeight / logicalWindowHeight
    }
    return 1
}

fun convertAndroidLogicalToNativePx(
    logicalValue: Number,
    nativeWindowHeight: Number,
    logicalWindowHeight: Number
): Number {
    return logicalValue * resolveAndroidLogicalToNativeScale(nativeWindowHeight, logicalWindowHeight)
}

fun convertAndroidNativePxToLogicalPx(
    nativeValue: Number,
    nativeWindowHeight: Number,
    logicalWindowHeight: Number
): Number {
    // Example: native 2400 and logical 800 give scale 3, so 300 native pixels become 100 logical.
    val scale = resolveAndroidLogicalToNativeScale(nativeWindowHeight, logicalWindowHeight)
    if (scale <= 0) {
        return nativeValue
    }
    return nativeValue / scale
}

/**
 * With an activity, focus is judged by identity with its current focus view; without an activity
 * or focused view it falls back to view.isFocused().
 */
fun isAndroidCurrentFocusView(element: UniNativeViewElement, view: View?): Boolean {
    if (view == null)
        return false
    val activity = element.getAndroidActivity()
    if (activity == null)
        return view.isFocused()
    val focusedView = activity.currentFocus ?: return view.isFocused()
    return focusedView === view
}

/**
 * Blank input and any exception from color parsing both yield null rather than a color.
 */
fun parseAndroidColorValue(value: String): Int? {
    val normalizedValue = value.trim()
    if (normalizedValue == "")
        return null
    try {
        return UTSAndroid.colorWithString(normalizedValue)
    } catch (_: Exception) {
        return null
    }
}

/**
 * Only "bold", "700", "800" and "900" add BOLD, so "600" stays normal; a family is looked up only
 * when non-empty, else the default typeface gets the same style flags.
 */
fun resolveAndroidTypeface(
    fontFamily: String?,
    fontWeight: String?,
    fontStyle: String?
): Typeface {
    var styleFlags = Typeface.NORMAL
    when (fontWeight) {
        "bold", "700", "800", "900" -> styleFlags = styleFlags or Typeface.BOLD
    }
    if (fontStyle == "italic") {
        styleFlags = styleFlags or Typeface.ITALIC
    }
    val baseTypeface = if (fontFamily != null && fontFamily != "") UTSAndroid.getFontFamily(fontFamily) else null
    return if (baseTypeface != null) {
        Typeface.create(baseTypeface, styleFlags)
    } else {
        Typeface.defaultFromStyle(styleFlags)
    }
}

/**
 * Width is 2dp rounded with a floor of 1px, e.g. density 2.625 gives round(5.25) = 5; height -1
 * leaves no intrinsic height, so the editor sizes the cursor to the line.
 */
fun createAndroidCursorDrawable(editText: EditText, color: Int): GradientDrawable {
    val density = editText.resources.displayMetrics.density
    val cursorWidth = Math.max(1, Math.round(2f * density))
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.setSize(cursorWidth.toInt(), -1)
    drawable.setColor(color)
    return drawable
}

fun applyAndroidCursorDrawable(
    editText: EditText,
    cursorDrawable: GradientDrawable,
    color: Int
) {
    // The color is updated on the passed drawable each call, so one instance can be reused across
    // color changes.
    cursorDrawable.setColor(color)
    // API 29+ has a public setter; older versions go through the reflective path below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        editText.textCursorDrawable = cursorDrawable
    } else {
        // Older platforms: set the cursor drawable on the TextView's hidden editor through reflection
        var editor: Any
        try {
            val textViewClass = Class.forName("android.widget.TextView")
            val mEditorField = textViewClass.getDeclaredField("mEditor")
            mEditorField.isAccessible = true
            editor = mEditorField.get(editText)!!
        } catch (_: Exception) {
            editText.highlightColor = color
            return
        }
        try {
            // The single-drawable field is tried first, then the two-element array field; failures
            // of both are ignored and the highlight color is still set below.
            val mDrawableForCursorField = editor.javaClass.getDeclaredField("mDrawableForCursor")
            mDrawableForCursorField.isAccessible = true
            mDrawableForCursorField.set(editor, cursorDrawable)
        } catch (_: Exception) {
            try {
                val mCursorDrawableField = editor.javaClass.getDeclaredField("mCursorDrawable")
                mCursorDrawableField.isAccessible = true
                mCursorDrawableField.set(editor, arrayOf<Drawable>(cursorDrawable, cursorDrawable))
            } catch (_: Exception) {}
        }
    }
    editText.highlightColor = color
}

/**
 * Tag comparison is case-insensitive, so "input" and "INPUT" both match.
 */
fun shouldTraceAndroidInputAdjust(tagName: String): Boolean {
    return tagName.toUpperCase() == "INPUT"
}

fun logAndroidInputAdjust(message: String) {}

fun shouldTraceAndroidTextareaAdjust(tagName: String): Boolean {
    return tagName.toUpperCase() == "TEXTAREA"
}

fun logAndroidTextareaAdjust(message: String) {}

/**
 * Renders each snapshot as "#index(y=..,h=..,top=..,scrollH=..)" joined by ";", and "[]" when
 * empty.
 */
fun summarizeAndroidParentSnapshots(parents: UTSArray<UniAndroidAdjustPositionParentSnapshot>): String {
    if (numberEquals(parents.length, 0)) {
        return "[]"
    }
    var result = ""
    var index = 0
    while (index < parents.length) {
        val parent = parents[index]
        if (index > 0) {
            result += ";"
        }
        result += "#" + parent.index.toString(10) +
            "(y=" + parent.y.toString(10) +
            ",h=" + parent.height.toString(10) +
            ",top=" + parent.scrollTop.toString(10) +
            ",scrollH=" + parent.scrollHeight.toString(10) + ")"
        index += 1
    }
    return result
}

/**
 * Renders each plan as "#index=>top=value" joined by ";", and "[]" when empty.
 */
fun summarizeAndroidParentPlans(parentPlans: UTSArray<UniAndroidAdjustPositionParentPlan>): String {
    if (numberEquals(parentPlans.length, 0)) {
        return "[]"
    }
    var result = ""
    var index = 0
    while (index < parentPlans.length) {
        val parentPlan = parentPlans[index]
        if (index > 0) {
            result += ";"
        }
        result += "#" + parentPlan.index.toString(10) +
            "=>top=" + parentPlan.scrollTop.toString(10)
        index += 1
    }
    return result
}

/**
 * Need is keyboard plus spacing minus the room below the target's bottom. Example: window 800,
 * keyboard 300, elementY 600, offset 40, spacing 20 gives 320 - 160 = 160. A negative
 * maxAdjustDistance means no cap; a need of 0 or less returns the plan untouched.
 */
fun createAndroidAdjustPositionPlan(
    windowHeight: Number,
    keyboardHeight: Number,
    elementY: Number,
    targetBottomOffset: Number,
    cursorSpacing: Number,
    parents: UTSArray<UniAndroidAdjustPositionParentSnapshot>,
    allowRootTranslate: Boolean,
    allowRootTranslateAfterParentScroll: Boolean,
    maxAdjustDistance: Number
): UniAndroidAdjustPositionPlan {
    val plan = UniAndroidAdjustPositionPlan()
    val targetBottomY = elementY + targetBottomOffset
    var needMoreScrollDistance = keyboardHeight + cursorSpacing - (windowHeight - targetBottomY)
    if (maxAdjustDistance >= 0) {
        needMoreScrollDistance = Math.min(needMoreScrollDistance, maxAdjustDistance)
    }
    if (needMoreScrollDistance <= 0) {
        return plan
    }
    plan.shouldAdjust = true
    var index = 0
    if (parents.length > 0) {
        val lastParent = parents[parents.length - 1]
        // Parents are scrolled only when the room from the last snapshot's y to the window bottom,
        // less the target offset, is at least the keyboard height.
        if (windowHeight - lastParent.y - targetBottomOffset >= keyboardHeight) {
            index = 0
            while (index < parents.length) {
                val parent = parents[index]
                // Parents are used in array order, each taking the smaller of its remaining range
                // and the need. Example: need 160, range 100 gives +100 and need 60; a next range
                // of 200 gives +60 and the loop stops.
                val canMoreScrollDistance = parent.scrollHeight - parent.scrollTop - parent.height
                if (canMoreScrollDistance > 0) {
                    val shouldScrollDistance = if (canMoreScrollDistance > needMoreScrollDistance) needMoreScrollDistance else canMoreScrollDistance
                    val parentPlan = UniAndroidAdjustPositionParentPlan()
                    parentPlan.index = parent.index
                    parentPlan.scrollTop = parent.scrollTop + shouldScrollDistance
                    plan.parentPlans.push(parentPlan)
                    needMoreScrollDistance = Math.max(0, needMoreScrollDistance - shouldScrollDistance)
                    if (needMoreScrollDistance <= 0) {
                        break
                    }
                }
                index += 1
            }
        }
    }
    val changedScrollParents = plan.parentPlans.length > 0
    val hasScrollParents = parents.length > 0
    // Leftover distance becomes a root translation only when allowed, and after any parent scroll
    // only if allowRootTranslateAfterParentScroll is true.
    if (needMoreScrollDistance > 0 && allowRootTranslate &&
        (!hasScrollParents || !changedScrollParents || allowRootTranslateAfterParentScroll)) {
        plan.rootTranslateY = needMoreScrollDistance
    }
    return plan
}

/**
 * Matches uppercased substrings, so any tag containing SCROLL-VIEW, LIST-VIEW or WEB-VIEW, with or
 * without the hyphen, counts, e.g. "uni-list-view".
 */
fun isScrollAbleTagName(tagName: String): Boolean {
    val normalizedTagName = tagName.toUpperCase()
    return normalizedTagName == "SCROLL-VIEW" ||
        normalizedTagName == "SCROLLVIEW" ||
        normalizedTagName.indexOf("SCROLL-VIEW") >= 0 ||
        normalizedTagName.indexOf("SCROLLVIEW") >= 0 ||
        normalizedTagName == "LIST-VIEW" ||
        normalizedTagName == "LISTVIEW" ||
        normalizedTagName.indexOf("LIST-VIEW") >= 0 ||
        normalizedTagName.indexOf("LISTVIEW") >= 0 ||
        normalizedTagName == "WEB-VIEW" ||
        normalizedTagName == "WEBVIEW" ||
        normalizedTagName.indexOf("WEB-VIEW") >= 0 ||
        normalizedTagName.indexOf("WEBVIEW") >= 0
}

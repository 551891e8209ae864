/*
 * Wraps a native Android EditText as a multi-line textarea for a UniNativeViewElement. Property
 * setters become EditText changes, and EditText callbacks become input, focus, blur, change,
 * confirm, keyboardheightchange and linechange events on the element. The constructor creates the
 * view and registers a measure callback; the element calls the update methods, and
 * beginUpdateBatch and endUpdateBatch around a group of them make typeface and height work run
 * once. Keyboard heights come back from UniAndroidKeyboardManager callbacks and drive both the
 * deferred focus event and the position-adjust helper. Posted tasks for focus, selection and
 * cursor scrolling check the destroyed and revision state again before they act, and destroy
 * detaches the listeners, the managers and the ancestor back-reference.
 */
package uts.sdk.modules.DCloudUniForm

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import io.dcloud.uniappxv.runtime.UniLayoutSize
import io.dcloud.uniappxv.runtime.UniNativeMeasureSpecification
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uniappxv.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.div
import io.dcloud.uts.isNaN
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseFloat
import io.dcloud.uts.plus
import io.dcloud.uts.times

import java.lang.ref.WeakReference

class NativeTextareaView(
  private val element: UniNativeViewElement
) : UniAndroidKeyboardClient {
  // 将原生 EditText 绑定到 element，并同步文本、样式、键盘、滚动与焦点状态。
  private var editText: EditText? = null
  private var destroyed = false
  /**
   * A negative value means no limit. afterTextChanged checks it, and updateMaxLength uses it to
   * choose an InputFilter.
   */
  private var maxLength: Number = -1

  /**
   * Text captured when focus is gained. On blur, a change event fires only if the text now differs
   * from it.
   */
  private var beginEditValue: String = ""
  private var isFocusing = false
  private var adjustPosition = true
  private var keyboardHeight: Number = 0
  /**
   * Set while a focus event waits for a keyboard height. Whichever runs first, the keyboard
   * callback or the 180 ms fallback, clears it and dispatches, so focus is sent once.
   */
  private var pendingFocusDispatch = false
  /**
   * -1 means unset for both selection ends. applySelectionRequest treats only values of 0 or more
   * as requests.
   */
  private var pendingSelectionStart: Number = -1
  private var pendingSelectionEnd: Number = -1
  /**
   * -2 means no cursor request, -1 means move to the end of the text, and 0 or more is an offset.
   * clearSelectionRequest resets it to -2.
   */
  private var pendingCursorPosition: Number = -2
  /**
   * Keeps at most one applySelectionRequest posted at a time.
   */
  private var pendingSelectionApply = false
  private var cursorSpacing: Number = 0

  private var cursorDrawable: GradientDrawable? = null
  private var defaultCursorColor: String = "#3393E2"
  private var cursorColorValue: String = ""

  /**
   * View returned by blurAndroidEditor and passed back on the next blur. destroy removes it.
   */
  private var blurFocusSink: View? = null
  private var holdKeyboard = false
  private var autoHeight = false
  /**
   * Stays false until updateAutoHeight runs. Until then refreshTextareaHeightForTextLayoutChange
   * does nothing.
   */
  private var hasReceivedAutoHeightProp = false
  /**
   * While true, height refreshes and typeface applies are only flagged, and endUpdateBatch replays
   * them once.
   */
  private var isBatchUpdating = false
  private var pendingBatchHeightRefresh = false
  private var pendingBatchTypefaceApply = false
  /**
   * Line height in native pixels. In applyLineHeight, 0 or less means default line spacing.
   */
  private var lineHeight: Number = 0
  private var lineHeightStyleValue: String? = null
  private var letterSpacing: Number = 0
  private var letterSpacingStyleValue: String? = null
  private var fontSizeStyleValue: String? = null
  private var fontWeightStyleValue: String? = null
  private var fontStyleStyleValue: String? = null
  private var fontFamilyStyleValue: String? = null
  private var textAlignValue: String? = null
  private var directionValue: String = "ltr"
  private var keyboardManager: UniAndroidKeyboardManager? = null
  private var rootView: View? = null
  private var adjustPositionHelper: UniAndroidAdjustPositionHelper? = null
  /**
   * Counter bumped on each focus request and each programmatic blur. A posted showKeyboard task
   * acts only if the counter still matches the value it captured.
   */
  private var focusRequestRevision: Number = 0

  init {
    // Walks up to the nearest UniTextareaElement and gives it a weak reference to this view, so
    // the ancestor can reach it without keeping it alive. destroy clears it with the same walk.
    var ancestor = element.parentElement
    while (ancestor != null) {
      if (ancestor is UniTextareaElement) {
        ancestor.textareaView = WeakReference(this)
        break
      }
      ancestor = ancestor.parentElement
    }

    // The helper's second argument clamps any height it receives to 0 or more, e.g. -12 becomes 0.
    adjustPositionHelper = UniAndroidAdjustPositionHelper(
      element,
      { height -> io.dcloud.uts.Math.max(0, height) }
    )
    adjustPositionHelper?.setUseLargerAncestorRect(true)
    adjustPositionHelper?.setAllowRootTranslateAfterParentScroll(true)
    adjustPositionHelper?.setTraceCategory("textarea")
    // bindView must run before the measure callback can use the EditText. With no activity it
    // returns early and editText stays null, so every update method becomes a no-op.
    bindView()
    // The layout engine asks this callback for a size. The width passes through unchanged, and the
    // height comes from resolveMeasuredTextareaHeight.
    element.setMeasureCallback { spec ->
      UniLayoutSize(
        width=spec.width,
        height=resolveMeasuredTextareaHeight(spec).toFloat()
      )
    }
  }

  private fun trace(message: String) {
    logAndroidTextareaAdjust("native " + message)
  }

  /**
   * Called by the keyboard manager. A focus event held back by dispatchFocusWhenReady is sent
   * first, so listeners see focus with a real height before keyboardheightchange. A height of 0 or
   * less resets the helper's session position. Otherwise the element is moved only while the field
   * is focused and adjustPosition is on.
   */
  override fun onKeyboardHeightChangedFromManager(height: Number, duration: Number) {
    keyboardHeight = height
    if (pendingFocusDispatch && height > 0) {
      pendingFocusDispatch = false
      dispatchFocus(height, editText?.text?.toString() ?: "")
    }
    dispatchKeyboardHeightChange(height, duration)
    if (height <= 0) {
      adjustPositionHelper?.resetSessionPosition()
      return
    }
    if (adjustPosition && isFocusing) {
      trace("keyboardManager invokingAdjust keyboardHeight=${height.toString()} cursorSpacing=${cursorSpacing.toString()}")
      adjustPositionHelper?.adjustForKeyboardHeight(height, cursorSpacing)
      trace("keyboardManager invokedAdjust keyboardHeight=${height.toString()} cursorSpacing=${cursorSpacing.toString()}")
    }
  }

  /**
   * The logical window height is the page height. Every unit conversion below pairs it with
   * resolveNativeWindowHeight.
   */
  override fun getKeyboardLogicalWindowHeight(): Number {
    return element.uniPage.height
  }

  /**
   * Prefers the root view the keyboard manager observes, then the activity decor view. Returns 0
   * when neither exists.
   */
  private fun resolveNativeWindowHeight(): Number {
    if (rootView != null) {
      return rootView!!.height
    }

    val activity = element.androidActivity ?: return 0
    return activity.window.decorView.height
  }

  /**
   * adjustPositionHelper reaches this through setCursorBottomOffsetResolver. When there is no
   * EditText or no text layout yet, it falls back to the element height clamped to at least 0.
   */
  private fun resolveCursorBottomOffset(elementHeight: Number): Number {
    val targetBottomOffset = io.dcloud.uts.Math.max(0, elementHeight)
    val currentEditText = editText ?: run {
      trace("resolveCursorBottomOffset elementHeight=${elementHeight.toString()} targetBottomOffset=${targetBottomOffset.toString()} reason=noEditText")
      return targetBottomOffset
    }
    val layout = currentEditText.layout ?: run {
      trace("resolveCursorBottomOffset elementHeight=${elementHeight.toString()} targetBottomOffset=${targetBottomOffset.toString()} reason=noLayout")
      return targetBottomOffset
    }
    // With no valid selection, the cursor is taken to be at the end of the text.
    val selectionStart = if (currentEditText.getSelectionStart() >= 0) currentEditText.getSelectionStart() else (currentEditText.text?.length ?: 0)
    val line = layout.getLineForOffset(selectionStart)
    val lineBottom = layout.getLineBottom(line)
    val paddingTop = currentEditText.totalPaddingTop
    val scrollY = currentEditText.scrollY
    val cursorBottomOffset = lineBottom + paddingTop - scrollY
    var clampedCursorBottomOffset: Number = 0
    if (cursorBottomOffset > 0) {
      clampedCursorBottomOffset = io.dcloud.uts.Math.min(cursorBottomOffset, targetBottomOffset)
    }
    // The cursor offset is only traced; the whole element bottom is returned.
    trace("resolveCursorBottomOffset elementHeight=${elementHeight.toString()} selectionStart=${selectionStart.toString()} line=${line.toString()} lineBottom=${lineBottom.toString()} paddingTop=${paddingTop.toString()} scrollY=${scrollY.toString()} cursorBottomOffset=${clampedCursorBottomOffset.toString()} targetBottomOffset=${targetBottomOffset.toString()} returnValue=${targetBottomOffset.toString()}")
    return targetBottomOffset
  }

  /**
   * Creates and configures the EditText, then installs the touch, text, focus and editor-action
   * listeners before handing the view to the element. The keyboard observer is attached last.
   * Every listener reads this.editText, which is assigned first.
   */
  private fun bindView() {
    val activity = element.androidActivity ?: return
    val editText = EditText(activity)
    this.editText = editText

    editText.setBackgroundColor(Color.TRANSPARENT)
    // The cursor drawable is kept so applyCursorColorIfNeeded can recolor it on focus and when the
    // cursor color changes.
    cursorDrawable = createAndroidCursorDrawable(editText, Color.parseColor(defaultCursorColor))
    cursorDrawable?.let { drawable ->
      applyAndroidCursorDrawable(editText, drawable, Color.parseColor(defaultCursorColor))
    }
    editText.setTextColor(Color.BLACK)

    // Top-left gravity, no padding and no minimum height keep the measured height equal to the
    // text height. applyTextareaTextDirection later replaces the horizontal gravity.
    editText.setGravity(Gravity.TOP or Gravity.LEFT)
    editText.setPadding(0, 0, 0, 0)
    editText.setMinHeight(0)
    editText.setMinimumHeight(0)
    editText.setSingleLine(false)
    editText.setMinLines(1)
    // Allows up to 100 visible lines. Horizontal scrolling is off, so long lines wrap.
    editText.setMaxLines(100)
    editText.setHorizontallyScrolling(false)

    editText.setInputType(TEXT_INPUT_TYPE_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    // IME_NULL means no special action key. updateConfirmType may replace it.
    editText.setImeOptions(EditorInfo.IME_NULL)
    editText.setRawInputType(TEXT_INPUT_TYPE_NO_SUGGESTIONS)

    editText.setVerticalScrollBarEnabled(true)
    editText.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS)
    editText.setScrollContainer(true)

    setTouchScrollListener()
    adjustPositionHelper?.setCursorBottomOffsetResolver { elementHeight ->
      resolveCursorBottomOffset(elementHeight)
    }
    addTextWatcher()
    setFocusChangeListener()
    setEditorActionListener()
    element.bindAndroidView(editText)
    ensureKeyboardLayoutObserver()
  }

  /**
   * The listener always returns false, so the EditText still handles every touch itself. Each
   * down, up or cancel is recorded in UniAndroidEditorTouchCache for handlePageTouchEndFocus.
   */
  private fun setTouchScrollListener() {
    val editText = this.editText ?: return
    editText.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.actionMasked
        when (action) {
          MotionEvent.ACTION_DOWN,
          MotionEvent.ACTION_UP,
          MotionEvent.ACTION_CANCEL -> UniAndroidEditorTouchCache.recordNativeTouch(element)
        }

        val parent = view.parent
        // When fixed-height content overflows, the parent is told not to intercept from down
        // through move, so drags scroll the text rather than the page; up or cancel releases that
        // hold. In every other case only the release is sent.
        val needsParentTouchControl = !autoHeight && isTextareaContentScrollable()
        if (needsParentTouchControl) {
          when (action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
          }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
          parent?.requestDisallowInterceptTouchEvent(false)
        }
        return false
      }
    })
  }

  /**
   * Compares content height with the current box height, both in logical pixels, with 1 px of
   * slack for rounding. For example, content 121 in a 120 box is not scrollable, but 121.5 is.
   * Auto-height boxes grow to fit and never scroll.
   */
  private fun isTextareaContentScrollable(): Boolean {
    if (editText == null || autoHeight) {
      return false
    }

    val currentHeight = calculateContentHeight()
    val containerHeight = resolveTextareaHeight()
    return currentHeight > containerHeight + 1
  }

  private fun addTextWatcher() {
    if (editText == null) {
      return
    }
    editText!!.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
      ) {}

      override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
      ) {}

      // Text longer than maxLength is cut and written back. setText re-enters this watcher with
      // the shorter text, which passes the check and dispatches input, so input is sent only for
      // the cut value. Example: maxLength 5 and "abcdefg" leads to an input event with "abcde".
      // Otherwise the new value and cursor are dispatched, the height is refreshed, and the cursor
      // is scrolled into view after layout.
      override fun afterTextChanged(s: Editable) {
        var currentValue = s.toString()
        if (maxLength >= 0 && currentValue.length > maxLength) {
          currentValue = currentValue.substring(0, maxLength.toInt())
          editText?.setText(currentValue)
          editText?.setSelection(currentValue.length)
          return
        }

        dispatchInput(currentValue, editText?.getSelectionStart() ?: 0, false)
        refreshTextareaHeightForTextLayoutChange()
        ensureCursorVisibleAfterLayout()
      }
    })
  }

  /**
   * Does nothing if the current manager already observes the same root. Otherwise it acquires a
   * manager for that root, registering this view as client. keyboardHeight is then seeded from the
   * manager, so a keyboard that is already open is known at once.
   */
  private fun ensureKeyboardLayoutObserver() {
    val targetRootView = resolveKeyboardObserverRootView() ?: run {
      trace("ensureKeyboardLayoutObserver skip reason=noRootView")
      return
    }
    if (keyboardManager != null && keyboardManager!!.isObservingRootView(targetRootView)) {
      return
    }

    rootView = targetRootView
    keyboardManager = UniAndroidKeyboardManager.acquire(targetRootView, this)
    keyboardHeight = keyboardManager!!.keyboardHeight
    trace("ensureKeyboardLayoutObserver attached rootHeight=" + targetRootView.height.toString())
  }

  /**
   * The activity decor view is preferred. The EditText's own root is used only when there is no
   * activity.
   */
  private fun resolveKeyboardObserverRootView(): View? {
    val activity = element.androidActivity
    if (activity != null) {
      val activityDecorView = activity.window.decorView
      trace("resolveKeyboardObserverRootView source=decor height=" + activityDecorView.height.toString())
      return activityDecorView
    }
    if (editText == null) {
      return null
    }

    val fallbackRootView = editText!!.getRootView()
    if (fallbackRootView != null) {
      trace("resolveKeyboardObserverRootView source=editTextRoot height=" + fallbackRootView.height.toString())
    }
    return fallbackRootView
  }

  /**
   * On focus gain, it records the starting text, applies the cursor color and makes this view the
   * manager's focused client. It then re-reads keyboardHeight and adjusts position if a keyboard
   * is already up. On focus loss, it clears any pending focus event, tells the manager, restores
   * the element position and sends blur. A change event follows only if the text differs from the
   * focus-time text. Example: focused with "ab", typed "abc", deleted back to "ab", blurred: blur
   * is sent, change is not.
   */
  private fun setFocusChangeListener() {
    if (editText == null) {
      return
    }
    editText!!.setOnFocusChangeListener(object : View.OnFocusChangeListener {
      override fun onFocusChange(
        view: View,
        hasFocus: Boolean
      ) {
        if (destroyed || editText == null) {
          return
        }

        if (hasFocus) {
          isFocusing = true
          applyCursorColorIfNeeded()
          beginEditValue = editText?.getText()?.toString() ?: ""
          trace("focus hasFocus=true keyboardHeight=${keyboardHeight.toString()} adjustPosition=${adjustPosition.toString()} cursorSpacing=${cursorSpacing.toString()}")
          ensureKeyboardLayoutObserver()
          keyboardManager?.setFocusedClient(this@NativeTextareaView)
          // Re-read after ensureKeyboardLayoutObserver, which may have acquired a different
          // manager.
          keyboardHeight = keyboardManager?.keyboardHeight ?: keyboardHeight
          adjustPositionHelper?.prepareForEditing()
          // Must follow the keyboardHeight read above, because dispatchFocusWhenReady sends
          // immediately only when that height is above 0.
          dispatchFocusWhenReady()
          if (keyboardHeight > 0 && adjustPosition) {
            trace("focus invokingAdjust keyboardHeight=${keyboardHeight.toString()} cursorSpacing=${cursorSpacing.toString()}")
            adjustPositionHelper?.adjustForKeyboardHeight(keyboardHeight, cursorSpacing)
            trace("focus invokedAdjust keyboardHeight=${keyboardHeight.toString()} cursorSpacing=${cursorSpacing.toString()}")
          }
        } else {
          isFocusing = false
          pendingFocusDispatch = false
          val currentValue = editText?.getText()?.toString() ?: ""
          val cursorPosition = editText?.getSelectionStart() ?: 0
          trace("focus hasFocus=false keyboardHeight=${keyboardHeight.toString()} adjustPosition=${adjustPosition.toString()} cursorSpacing=${cursorSpacing.toString()} cursor=${cursorPosition.toString()}")
          keyboardManager?.notifyBlur(this@NativeTextareaView)
          adjustPositionHelper?.resetElementPosition()
          dispatchBlur(currentValue, cursorPosition)
          if (beginEditValue != currentValue) {
            dispatchChange(currentValue)
          }
          beginEditValue = ""
        }
      }
    })
  }

  /**
   * Any of the five submit actions sends confirm with the current text and, unless the keyboard is
   * held, hides it. Returning true consumes the action. All other actions fall through to default
   * handling.
   */
  private fun setEditorActionListener() {
    if (editText == null) {
      return
    }
    editText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
      override fun onEditorAction(
        textView: TextView,
        actionId: Int,
        event: KeyEvent?
      ): Boolean {
        when (actionId) {
          EditorInfo.IME_ACTION_GO,
          EditorInfo.IME_ACTION_SEARCH,
          EditorInfo.IME_ACTION_SEND,
          EditorInfo.IME_ACTION_NEXT,
          EditorInfo.IME_ACTION_DONE -> {
            dispatchConfirm(editText?.getText()?.toString() ?: "")
            if (!holdKeyboard) {
              hideKeyboard()
            }
            return true
          }
          else -> return false
        }
      }
    })
  }

  /**
   * Hides the soft keyboard one frame (16 ms) later, using the EditText's window token. The
   * runnable uses the view captured when it was posted.
   */
  private fun hideKeyboard() {
    if (editText == null) {
      return
    }

    val activity = element.androidActivity ?: return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val editText = this.editText ?: return
    editText.postDelayed(object : Runnable {
      override fun run() {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)
      }
    },
    16)
  }

  /**
   * Each call bumps focusRequestRevision and posts a 50 ms task that focuses the field, scrolls it
   * on screen and shows the keyboard. If another focus request or a programmatic blur bumps the
   * counter first, the earlier task sees a mismatch and does nothing. Example: two calls 10 ms
   * apart capture 1 and 2, and only the second task acts.
   */
  private fun showKeyboard() {
    if (editText == null) {
      return
    }

    val activity = element.androidActivity ?: return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (editText == null) {
      return
    }
    focusRequestRevision += 1
    val requestRevision = focusRequestRevision
    editText?.postDelayed(object : Runnable {
      override fun run() {
        val editText = this@NativeTextareaView.editText
        if (destroyed || editText == null || !numberEquals(requestRevision, focusRequestRevision)) {
          return
        }

        editText.requestFocus()
        val rect = Rect()
        editText.getDrawingRect(rect)
        editText.requestRectangleOnScreen(rect, true)

        if (destroyed) {
          return
        }
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
      }
    },
    50)
  }

  /**
   * Sends the focus event now if a keyboard height is known. Otherwise it marks the event pending
   * and waits up to 180 ms for onKeyboardHeightChangedFromManager. If no height arrives by then,
   * focus is sent with the current keyboardHeight, which may still be 0. The task also exits if
   * focus was lost or the event was already sent.
   */
  private fun dispatchFocusWhenReady() {
    if (destroyed || editText == null || !isFocusing) {
      return
    }

    if (keyboardHeight > 0) {
      pendingFocusDispatch = false
      dispatchFocus(keyboardHeight, editText?.text?.toString() ?: "")
      return
    }

    pendingFocusDispatch = true
    editText?.postDelayed(object : Runnable {
      override fun run() {
        if (destroyed || editText == null) {
          return
        }

        if (!pendingFocusDispatch || !isFocusing) {
          return
        }

        pendingFocusDispatch = false
        dispatchFocus(keyboardHeight, editText?.text?.toString() ?: "")
      }
    },
    180)
  }

  fun getEditText(): EditText? {
    return editText
  }

  fun getValue(): String {
    return editText?.text?.toString() ?: ""
  }

  /**
   * Programmatic value update. Equal text is ignored, so echoing the current value back does not
   * move the cursor. The old selection is clamped to the new text, e.g. 4..9 over text of length 6
   * becomes 4..6. setText also runs the text watcher, so maxLength truncation and an input event
   * apply here too.
   */
  fun updateValue(value: String) {
    val editText = this.editText ?: return
    val currentValue = editText.text?.toString() ?: ""
    if (currentValue == value) {
      return
    }

    val selectionStart = editText.selectionStart
    val selectionEnd = editText.selectionEnd
    editText.setText(value)
    if (selectionStart >= 0 && selectionEnd >= 0) {
      val textLength = editText.text?.length ?: 0
      val start = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, selectionStart), textLength)
      val end = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, selectionEnd), textLength)

      editText.setSelection(start.toInt(), end.toInt())
    }
    refreshTextareaHeightForTextLayoutChange()
  }

  /**
   * Disabling also removes focusability, so neither touch nor showKeyboard can focus the field.
   */
  fun updateDisabled(value: Any) {
    if (editText == null) {
      return
    }

    val disabled = toBoolean(value)
    editText!!.setEnabled(!disabled)
    editText!!.setFocusable(!disabled)
    editText!!.setFocusableInTouchMode(!disabled)
  }

  /**
   * The limit is stored before the EditText check so afterTextChanged sees it. A negative value
   * replaces the filter array with an empty one.
   */
  fun updateMaxLength(value: Number) {
    maxLength = value
    val editText = this.editText ?: return
    if (value >= 0) {
      editText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(value.toInt())))
    } else {
      editText.setFilters(arrayOf<InputFilter>())
    }
  }

  /**
   * A new spacing takes effect at once if the keyboard is up and this field is focused with
   * adjustPosition on.
   */
  fun updateCursorSpacing(value: Number) {
    cursorSpacing = value
    trace("updateCursorSpacing cursorSpacing=${cursorSpacing.toString()} keyboardHeight=${keyboardHeight.toString()} isFocusing=${isFocusing.toString()} adjustPosition=${adjustPosition.toString()}")
    if (keyboardHeight > 0 && adjustPosition && isFocusing) {
      adjustPositionHelper?.adjustForKeyboardHeight(keyboardHeight, cursorSpacing)
    }
  }

  /**
   * Uses cursorColorValue when it is set, otherwise the default. An unparseable value is logged,
   * and the cursor keeps its previous color.
   */
  private fun applyCursorColorIfNeeded() {
    if (editText == null || cursorDrawable == null) {
      return
    }

    val colorValue = if (cursorColorValue != "") cursorColorValue else defaultCursorColor
    val color = parseAndroidColorValue(colorValue)
    if (color == null) {
      console.error("Invalid color value: " + colorValue)
      return
    }

    applyAndroidCursorDrawable(editText!!, cursorDrawable!!, color)
  }

  fun updateCursorColor(value: String) {
    cursorColorValue = value
    if (editText == null) {
      return
    }

    applyCursorColorIfNeeded()
  }

  fun updateAutoFocus(value: Any) {
    if (toBoolean(value) && editText != null) {
      showKeyboard()
    }
  }

  /**
   * Focusing goes through the delayed showKeyboard path. Blurring is skipped when this field is
   * not focused. Otherwise the revision is bumped first, so a pending showKeyboard task cannot
   * refocus the field after the blur.
   */
  fun updateFocus(value: Any) {
    if (editText == null) {
      return
    }

    val shouldFocus = toBoolean(value)
    if (shouldFocus) {
      showKeyboard()
    } else {
      if (!isFocusing && !editText!!.isFocused()) {
        return
      }

      focusRequestRevision += 1
      blurFocusSink = blurAndroidEditor(editText!!, blurFocusSink)
      hideKeyboard()
    }
  }

  /**
   * Looks the confirm type up in CONFIRM_TYPES. Unknown names give IME_ACTION_NONE.
   */
  fun updateConfirmType(value: String) {
    val editText = this.editText ?: return
    val actionValue = CONFIRM_TYPES[value]
    if (actionValue != null) {
      editText.setImeOptions(actionValue)
    } else {
      editText.setImeOptions(EditorInfo.IME_ACTION_NONE)
    }
  }

  fun updateConfirmHold(value: Any) {
    holdKeyboard = toBoolean(value)
  }

  /**
   * Starts a batch and clears both pending flags, so only work requested inside this batch is
   * replayed.
   */
  fun beginUpdateBatch() {
    isBatchUpdating = true
    pendingBatchHeightRefresh = false
    pendingBatchTypefaceApply = false
  }

  /**
   * Ends the batch. A pending typeface apply wins, and the height flag is dropped because
   * applyTypeface refreshes height itself. Example: a batch that changes both font weight and line
   * height runs applyTypeface once and refreshes height once.
   */
  fun endUpdateBatch() {
    isBatchUpdating = false
    if (pendingBatchTypefaceApply) {
      pendingBatchTypefaceApply = false
      pendingBatchHeightRefresh = false
      applyTypeface()
      return
    }

    if (pendingBatchHeightRefresh) {
      pendingBatchHeightRefresh = false
      refreshTextareaHeightForTextLayoutChange()
    }
  }

  /**
   * Also records that auto-height was received, which enables height refreshes from then on. The
   * scroll bar shows only for fixed height.
   */
  fun updateAutoHeight(value: Any) {
    hasReceivedAutoHeightProp = true
    autoHeight = toBoolean(value)
    trace("updateAutoHeight autoHeight=" + autoHeight.toString())
    editText?.setVerticalScrollBarEnabled(!autoHeight)
    refreshTextareaHeightForTextLayoutChange()
  }

  /**
   * The selection setters only store values and post a single apply. Several setters called in the
   * same pass, such as selection start then selection end, are read together by
   * applySelectionRequest.
   */
  fun updateCursor(value: Number) {
    pendingCursorPosition = value
    scheduleApplySelectionRequest()
  }

  /**
   * Negative values are stored but do not schedule an apply.
   */
  fun updateSelectionStart(value: Number) {
    pendingSelectionStart = value
    if (value >= 0) {
      scheduleApplySelectionRequest()
    }
  }

  fun updateSelectionEnd(value: Number) {
    pendingSelectionEnd = value
    if (value >= 0) {
      scheduleApplySelectionRequest()
    }
  }

  /**
   * Turning adjustment on while focused with a keyboard up moves the element now. Turning it off
   * restores the element position at once.
   */
  fun updateAdjustPosition(value: Any) {
    adjustPosition = toBoolean(value)
    trace("updateAdjustPosition adjustPosition=" + adjustPosition.toString() + " keyboardHeight=" + keyboardHeight.toString() + " isFocusing=" + isFocusing.toString() + " cursorSpacing=" + cursorSpacing.toString())
    if (adjustPosition && keyboardHeight > 0 && isFocusing) {
      adjustPositionHelper?.adjustForKeyboardHeight(keyboardHeight, cursorSpacing)
    } else if (!adjustPosition) {
      adjustPositionHelper?.resetElementPosition()
    }
  }

  fun updateHoldKeyboard(value: Any) {
    holdKeyboard = toBoolean(value)
  }

  /**
   * Accepts "Npx" or a bare number in logical pixels, converts it to native pixels and sets the
   * size in raw px. The line height is reapplied because its extra spacing depends on the text
   * size. The raw string is cached only after success, so a repeated identical value is skipped
   * but a failed one is tried again.
   */
  fun updateFontSize(value: String?) {
    if (editText == null || value == null || value == "") {
      return
    }

    if (fontSizeStyleValue == value) {
      return
    }

    try {
      var fontSizePx: Number = 16
      if (value.endsWith("px")) {
        val pxValue = value.substring(0, value.length - 2)
        fontSizePx = parseFloat(pxValue)
      } else {
        fontSizePx = parseFloat(value)
      }

      if (isNaN(fontSizePx)) {
        console.error("Invalid font size value: " + value)
        return
      }

      val nativeFontSizePx = convertAndroidLogicalToNativePx(
        fontSizePx,
        resolveNativeWindowHeight(),
        getKeyboardLogicalWindowHeight()
      )
      fontSizeStyleValue = value
      editText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, nativeFontSizePx.toFloat())
      applyLineHeight()
      refreshTextareaHeightForTextLayoutChange()
    } catch (_: Exception) {
      console.error("Invalid font size value: " + value)
    }
  }

  fun updateColor(value: String?) {
    if (editText == null || value == null || value == "") {
      return
    }

    val color = parseAndroidColorValue(value)
    if (color == null) {
      console.error("Invalid color value: " + value)
      return
    }

    editText!!.setTextColor(color)
  }

  /**
   * An "em" value multiplies the current native text size, e.g. 1.5em at 32 px gives 48 px. Any
   * other value is parsed as logical pixels and converted. Null or empty resets to default
   * spacing. The string is cached before parsing, so an unparseable value is remembered while
   * lineHeight keeps its old number.
   */
  fun updateLineHeight(value: String?) {
    if (lineHeightStyleValue == value) {
      return
    }

    lineHeightStyleValue = value
    if (value != null && value != "") {
      val lineHeightNumber = parseFloat(value)
      if (isNaN(lineHeightNumber)) {
        return
      }

      if (value.endsWith("em")) {
        val currentFontSize: Number = editText?.getTextSize() ?: 16
        lineHeight = lineHeightNumber * currentFontSize
      } else {
        lineHeight = convertAndroidLogicalToNativePx(
          lineHeightNumber,
          resolveNativeWindowHeight(),
          getKeyboardLogicalWindowHeight()
        )
      }
    } else {
      lineHeight = 0
    }

    applyLineHeight()
    refreshTextareaHeightForTextLayoutChange()
  }

  /**
   * Android letter spacing is measured in ems, so a pixel amount is divided by the native text
   * size. Example: 4 native px at a 32 px text size gives 0.125. An "em" value is first multiplied
   * by the text size, so 0.1em ends up as 0.1. Null or empty resets spacing to 0.
   */
  fun updateLetterSpacing(value: String?) {
    if (letterSpacingStyleValue == value) {
      return
    }

    if (editText == null || value == null || value == "") {
      letterSpacingStyleValue = value
      letterSpacing = 0
      if (editText != null) {
        editText!!.setLetterSpacing(0f)
        refreshTextareaHeightForTextLayoutChange()
      }
      return
    }

    try {
      var letterSpacingPx: Number = 0
      if (value.endsWith("em")) {
        val emValue = value.substring(0, value.length - 2)
        val letterSpacingEm = parseFloat(emValue)
        letterSpacingPx = letterSpacingEm * editText!!.getTextSize()
      } else if (value.endsWith("px")) {
        val letterSpacingLogicalPx = parseFloat(value.substring(0, value.length - 2))
        letterSpacingPx = convertAndroidLogicalToNativePx(
          letterSpacingLogicalPx,
          resolveNativeWindowHeight(),
          getKeyboardLogicalWindowHeight()
        )
      } else {
        val letterSpacingLogicalPx = parseFloat(value)
        letterSpacingPx = convertAndroidLogicalToNativePx(
          letterSpacingLogicalPx,
          resolveNativeWindowHeight(),
          getKeyboardLogicalWindowHeight()
        )
      }

      if (isNaN(letterSpacingPx)) {
        console.error("Invalid letter spacing value: " + value)
        return
      }

      letterSpacingStyleValue = value
      letterSpacing = letterSpacingPx
      val textSizePx = editText!!.getTextSize()
      if (textSizePx > 0) {
        editText!!.setLetterSpacing((letterSpacingPx / textSizePx).toFloat())
      }
      refreshTextareaHeightForTextLayoutChange()
    } catch (_: Exception) {
      console.error("Invalid letter spacing value: " + value)
    }
  }

  /**
   * Each of the three font setters only stores its string and calls applyTypeface, which resolves
   * family, weight and style together.
   */
  fun updateFontWeight(value: String?) {
    if (editText == null) {
      return
    }
    if (fontWeightStyleValue == value) {
      return
    }
    fontWeightStyleValue = value
    applyTypeface()
  }

  fun updateFontStyle(value: String?) {
    if (editText == null) {
      return
    }
    if (fontStyleStyleValue == value) {
      return
    }
    fontStyleStyleValue = value
    applyTypeface()
  }

  fun updateFontFamily(value: String?) {
    if (editText == null) {
      return
    }
    if (fontFamilyStyleValue == value) {
      return
    }
    fontFamilyStyleValue = value
    applyTypeface()
  }

  /**
   * Inside a batch it only flags the work for endUpdateBatch.
   */
  private fun applyTypeface() {
    if (editText == null) {
      return
    }
    if (isBatchUpdating) {
      pendingBatchTypefaceApply = true
      return
    }
    try {
      editText!!.setTypeface(
        resolveAndroidTypeface(fontFamilyStyleValue, fontWeightStyleValue, fontStyleStyleValue)
      )
      refreshTextareaHeightForTextLayoutChange()
    } catch (_: Exception) {
      console.error("Invalid font style: " + fontFamilyStyleValue)
    }
  }

  /**
   * Only left, center and right are kept. Anything else, or null, clears the alignment so the
   * direction default applies.
   */
  fun updateTextAlign(value: String?) {
    if (editText == null) {
      return
    }
    var newValue: String? = null
    if (value != null) {
      if (value == "left") {
        newValue = "left"
      } else if (value == "center") {
        newValue = "center"
      } else if (value == "right") {
        newValue = "right"
      }
    }
    textAlignValue = newValue
    applyTextareaTextDirection()
  }

  fun updateDirection(value: String?) {
    if (editText == null) {
      return
    }
    directionValue = if (value == "rtl") "rtl" else "ltr"
    applyTextareaTextDirection()
  }

  /**
   * Horizontal gravity defaults to the writing side (right for rtl, left otherwise), and an
   * explicit text-align overrides it. Top gravity is always kept. Example: rtl with no align gives
   * RIGHT|TOP, and rtl with left gives LEFT|TOP.
   */
  private fun applyTextareaTextDirection() {
    if (editText == null) {
      return
    }
    var isRtl = false
    if (directionValue == "rtl") {
      isRtl = true
    }
    editText!!.setLayoutDirection(if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR)
    editText!!.setTextDirection(if (isRtl) View.TEXT_DIRECTION_FIRST_STRONG_RTL else View.TEXT_DIRECTION_FIRST_STRONG_LTR)
    var gravity: Int = if (isRtl) Gravity.RIGHT else Gravity.LEFT
    if (textAlignValue == "center") {
      gravity = Gravity.CENTER_HORIZONTAL
    } else if (textAlignValue == "left") {
      gravity = Gravity.LEFT
    } else if (textAlignValue == "right") {
      gravity = Gravity.RIGHT
    }
    editText!!.setGravity(gravity or Gravity.TOP)
  }

  /**
   * Records where a touch ended, so handlePageTouchEndFocus can tell whether the latest touch fell
   * inside this element.
   */
  fun cacheEditorTouchEnd(clientX: Number, clientY: Number) {
    UniAndroidEditorTouchCache.recordTouchEnd(element, clientX, clientY)
  }

  /**
   * Runs on a page touch end. If this field is focused and the last touch was outside it, focus is
   * dropped and the keyboard hidden, unless holdKeyboard is set. The revision bump cancels any
   * pending showKeyboard task.
   */
  fun handlePageTouchEndFocus() {
    val editText = this.editText ?: return
    if (!isFocusing && !editText.isFocused) {
      return
    }

    val isCurrentFocus = isAndroidCurrentFocusView(element, editText)
    if (UniAndroidEditorTouchCache.isRecentTouchInsideElement(element)) {
      return
    }

    if (!holdKeyboard && isCurrentFocus) {
      focusRequestRevision += 1
      blurFocusSink = blurAndroidEditor(editText, blurFocusSink)
      hideKeyboard()
    }
  }

  /**
   * Sets destroyed first, so posted tasks that check it stop. The ancestor's weak reference is
   * cleared only if it still points to this instance, so another view registered on the same
   * ancestor is left alone.
   */
  fun destroy() {
    destroyed = true
    pendingFocusDispatch = false
    if (editText != null) {
      editText!!.setOnFocusChangeListener(null)
      editText!!.setOnEditorActionListener(null)
      editText!!.setOnTouchListener(null)
    }
    if (keyboardManager != null) {
      keyboardManager!!.unregisterClient(this)
    }
    keyboardManager = null
    if (adjustPositionHelper != null) {
      adjustPositionHelper?.destroy()
    }
    adjustPositionHelper = null
    removeAndroidEditorFocusSink(blurFocusSink)
    blurFocusSink = null

    var ancestor = element.parentElement
    while (ancestor != null) {
      if (ancestor is UniTextareaElement) {
        if (ancestor.textareaView?.get() === this) {
          ancestor.textareaView = null
        }
        break
      }
      ancestor = ancestor.parentElement
    }
    this.rootView = null
    this.editText = null
    UTSAndroid.destroyInstance(this)
  }

  /**
   * Posting defers the apply until after the current pass of property calls. The flag keeps it to
   * one pending task.
   */
  private fun scheduleApplySelectionRequest() {
    if (editText == null) {
      return
    }
    if (pendingSelectionApply) {
      return
    }
    pendingSelectionApply = true
    editText!!.post(object : Runnable {
      override fun run() {
        applySelectionRequest()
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
   * Order of precedence: both ends set, then start alone, then end alone, then cursor. A range is
   * applied only when start is not after end, and every value is clamped to the text length.
   * Example: with text length 5, start 3 and end 10 select 3..5, while start 4 and end 2 change
   * nothing. All requests are cleared afterwards, whichever branch ran.
   */
  private fun applySelectionRequest() {
    pendingSelectionApply = false
    if (editText == null) {
      clearSelectionRequest()
      return
    }

    val textLength = editText!!.text?.length ?: run {
      clearSelectionRequest()
      return
    }

    if (pendingSelectionStart >= 0 && pendingSelectionEnd >= 0) {
      if (pendingSelectionStart <= pendingSelectionEnd) {
        val start = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, pendingSelectionStart), textLength)
        val end = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, pendingSelectionEnd), textLength)

        editText!!.setSelection(start.toInt(), end.toInt())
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
    }

    clearSelectionRequest()
  }

  /**
   * Clamps to 0..text length, e.g. 20 in a 7-character text puts the cursor at 7.
   */
  private fun applyCursorPosition(value: Number) {
    if (editText == null) {
      return
    }

    val textLength = editText!!.text?.length ?: return
    val cursor = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, value), textLength)

    editText!!.setSelection(cursor.toInt())
  }

  /**
   * Turns the target line height into extra spacing added to each line. Example: a 48 px line
   * height with 32 px text adds 16 px. A line height below the text size adds 0.
   */
  private fun applyLineHeight() {
    if (editText == null) {
      return
    }

    if (lineHeight <= 0) {
      editText!!.setLineSpacing(0f, 1f)
      return
    }

    val fontSize = editText!!.getTextSize()
    val extraSpacing = io.dcloud.uts.Math.max(0, lineHeight - fontSize)

    editText!!.setLineSpacing(extraSpacing.toFloat(), 1.0f)
  }

  /**
   * Native content height at the current view width, converted to logical pixels and clamped at 0.
   */
  private fun calculateContentHeight(): Number {
    val measureWidth = if (editText != null) editText!!.width else 0
    val contentHeight = calculateContentNativeHeightForMeasureWidth(measureWidth)
    val convertedLogicalHeight = convertAndroidNativePxToLogicalPx(
      contentHeight,
      resolveNativeWindowHeight(),
      getKeyboardLogicalWindowHeight()
    )
    return io.dcloud.uts.Math.max(0, convertedLogicalHeight)
  }

  /**
   * First asks the EditText to measure itself at the exact width with unconstrained height, and
   * uses that result if it is positive. Otherwise it builds the height from the text layout, or
   * from the last measured height minus padding, or from line count times line height. It then
   * adds back the top and bottom compound padding. A width of 0 skips measuring.
   */
  private fun calculateContentNativeHeightForMeasureWidth(measureWidth: Number): Number {
    if (editText == null) {
      return 0
    }

    var nativeTextHeight: Number
    if (measureWidth > 0) {
      val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measureWidth.toInt(), View.MeasureSpec.EXACTLY)
      val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
      editText!!.measure(widthMeasureSpec, heightMeasureSpec)
      if (editText!!.measuredHeight > 0) {
        return editText!!.measuredHeight
      }
    }

    val textLayout = editText!!.getLayout()
    if (textLayout != null && textLayout.lineCount > 0) {
      nativeTextHeight = textLayout.getLineTop(textLayout.lineCount)
      // In auto-height with no padding, the last line is counted from its top by the larger of
      // line height and text size, instead of by its layout bottom.
      if (editText!!.compoundPaddingTop == 0 && editText!!.compoundPaddingBottom == 0 && autoHeight) {
        nativeTextHeight = textLayout.getLineTop(textLayout.lineCount - 1) +
          io.dcloud.uts.Math.max(editText!!.lineHeight, editText!!.getTextSize())
      }
    } else if (editText!!.measuredHeight > 0 && measureWidth > 0) {
      nativeTextHeight = editText!!.measuredHeight - editText!!.compoundPaddingTop - editText!!.compoundPaddingBottom
    } else {
      val lineCount = io.dcloud.uts.Math.max(1, editText!!.getLineCount())
      val lineHeight = io.dcloud.uts.Math.max(editText!!.lineHeight, editText!!.getTextSize())
      nativeTextHeight = lineCount * lineHeight
    }
    val nativeContentHeight =
      io.dcloud.uts.Math.max(0, nativeTextHeight) + editText!!.compoundPaddingTop + editText!!.compoundPaddingBottom
    return io.dcloud.uts.Math.max(0, nativeContentHeight)
  }

  /**
   * Auto-height uses the content height. Fixed height uses the laid-out view height converted to
   * logical pixels, or 0 before layout.
   */
  private fun resolveTextareaHeight(): Number {
    if (autoHeight) {
      return calculateContentHeight()
    }

    val height = if (editText != null) editText!!.height else 0
    if (height > 0) {
      return convertAndroidNativePxToLogicalPx(
        height,
        resolveNativeWindowHeight(),
        getKeyboardLogicalWindowHeight()
      )
    }

    return 0
  }

  /**
   * An exact spec is returned as given. Without auto-height, a non-exact spec gives 0. With
   * auto-height, content is measured at the offered width, retried at width 0 if that gives
   * nothing, and capped by an at-most limit. Example: content 180 with AtMost 120 returns 120.
   */
  private fun resolveMeasuredTextareaHeight(spec: UniNativeMeasureSpecification): Number {
    val isExactHeight = spec.heightMode.toString() == "Exactly"
    if (isExactHeight) {
      return io.dcloud.uts.Math.max(0, spec.height)
    }
    if (!autoHeight) {
      return 0
    }

    var measuredHeight = calculateContentNativeHeightForMeasureWidth(spec.width)
    if (measuredHeight <= 0) {
      measuredHeight = calculateContentNativeHeightForMeasureWidth(0)
    }
    if (spec.heightMode.toString() == "AtMost" && spec.height >= 0) {
      measuredHeight = io.dcloud.uts.Math.min(measuredHeight, spec.height)
    }
    return io.dcloud.uts.Math.max(0, measuredHeight)
  }

  /**
   * Marks the element dirty so its measure callback runs again, then asks Android for a new layout
   * and a redraw.
   */
  private fun invalidateTextareaMeasure() {
    element.setDirty()
    if (editText == null) {
      return
    }
    editText!!.requestLayout()
    editText!!.invalidate()
  }

  /**
   * Posted so the cursor position is read from the layout that follows the text change.
   * Auto-height fields are skipped.
   */
  private fun ensureCursorVisibleAfterLayout() {
    if (editText == null || autoHeight) {
      return
    }
    editText!!.post(object : Runnable {
      override fun run() {
        scrollCursorIntoView()
      }
    })
  }

  /**
   * Scrolls only as far as needed to show the cursor line, then clamps to the scrollable range.
   * Example: with visible height 100, scrollY 0 and the cursor line spanning 120 to 140, scrollY
   * becomes 40. A cursor line above the view scrolls up to that line's top.
   */
  private fun scrollCursorIntoView() {
    if (destroyed || editText == null || autoHeight) {
      return
    }

    val layout = editText!!.getLayout() ?: return
    val selectionEnd = editText!!.getSelectionEnd()
    val textLength = editText!!.text?.length ?: 0
    val cursorOffset = io.dcloud.uts.Math.min(
      io.dcloud.uts.Math.max(0, if (selectionEnd >= 0) selectionEnd else textLength),
      textLength
    ).toInt()
    val cursorLine = layout.getLineForOffset(cursorOffset)
    val cursorTop = layout.getLineTop(cursorLine)
    val cursorBottom = layout.getLineBottom(cursorLine)
    val visibleHeight = editText!!.height - editText!!.compoundPaddingTop - editText!!.compoundPaddingBottom
    if (visibleHeight <= 0) {
      return
    }

    var nextScrollY = editText!!.scrollY
    if (cursorBottom - nextScrollY > visibleHeight) {
      nextScrollY = cursorBottom - visibleHeight
    } else if (cursorTop < nextScrollY) {
      nextScrollY = cursorTop
    }

    val maxScrollY = io.dcloud.uts.Math.max(0, layout.height - visibleHeight)

    val clampedNextScrollY = io.dcloud.uts.Math.min(io.dcloud.uts.Math.max(0, nextScrollY), maxScrollY)

    if (clampedNextScrollY.toInt() != editText!!.scrollY) {
      editText!!.scrollTo(editText!!.scrollX, clampedNextScrollY.toInt())
    }
  }

  /**
   * Single entry point for height work after text or style changes. Inside a batch it is deferred,
   * and until auto-height has been received it is ignored. Otherwise it remeasures and sends
   * linechange.
   */
  private fun refreshTextareaHeightForTextLayoutChange() {
    if (isBatchUpdating) {
      pendingBatchHeightRefresh = true
      return
    }
    if (!hasReceivedAutoHeightProp) {
      return
    }
    updateTextareaHeight()
    dispatchLineChange()
  }

  /**
   * When an auto-height box already fits its content, with 1 px of slack, any leftover internal
   * scroll is reset to the top.
   */
  private fun resetTextareaScrollIfContentFits(height: Number) {
    if (!autoHeight || editText == null) {
      return
    }

    val contentHeight = calculateContentHeight()
    if (contentHeight <= height + 1) {
      editText!!.scrollTo(0, 0)
    }
  }

  private fun updateTextareaHeight() {
    val height = resolveTextareaHeight()
    val lineCount = if (editText != null) editText!!.lineCount else -1
    val nativeLineHeight = if (editText != null) editText!!.lineHeight else -1
    trace("updateTextareaHeight resolved=" + height.toString() + " autoHeight=" + autoHeight.toString() + " lineCount=" + lineCount.toString() + " nativeLineHeight=" + nativeLineHeight.toString())

    invalidateTextareaMeasure()
    resetTextareaScrollIfContentFits(height)
  }

  /**
   * Each event helper below builds a UTSJSONObject detail and dispatches a UniNativeViewEvent with
   * the given name on the element.
   */
  private fun dispatchInput(value: String, cursor: Number, composing: Boolean) {
    val detail = UTSJSONObject()
    detail.set(
      "value",
      value
    )
    detail.set(
      "cursor",
      cursor
    )
    detail.set(
      "composing",
      composing
    )

    val event = UniNativeViewEvent("input", detail)
    element.dispatchEvent(event)
  }

  private fun dispatchFocus(height: Number, value: String) {
    val detail = UTSJSONObject()
    detail.set(
      "height",
      height
    )
    detail.set(
      "value",
      value
    )

    val event = UniNativeViewEvent("focus", detail)
    element.dispatchEvent(event)
  }

  private fun dispatchBlur(value: String, cursor: Number) {
    val detail = UTSJSONObject()
    detail.set(
      "value",
      value
    )
    detail.set(
      "cursor",
      cursor
    )

    val event = UniNativeViewEvent("blur", detail)
    element.dispatchEvent(event)
  }

  private fun dispatchChange(value: String) {
    val detail = UTSJSONObject()
    detail.set(
      "value",
      value
    )

    val event = UniNativeViewEvent("change", detail)
    element.dispatchEvent(event)
  }

  private fun dispatchConfirm(value: String) {
    val detail = UTSJSONObject()
    detail.set(
      "value",
      value
    )

    val event = UniNativeViewEvent("confirm", detail)
    element.dispatchEvent(event)
  }

  private fun dispatchKeyboardHeightChange(height: Number, duration: Number) {
    val detail = UTSJSONObject()
    detail.set(
      "height",
      height
    )
    detail.set(
      "duration",
      duration
    )

    val event = UniNativeViewEvent("keyboardheightchange", detail)
    element.dispatchEvent(event)
  }

  /**
   * Sends the current line count and the logical content height. It runs on every refresh, even
   * when the line count did not change.
   */
  private fun dispatchLineChange() {
    if (editText == null) {
      return
    }

    val lineCount = editText!!.lineCount
    val height = calculateContentHeight()
    trace("dispatchLineChange lineCount=" + lineCount.toString() + " height=" + height.toString())

    val detail = UTSJSONObject()
    detail.set(
      "lineCount",
      lineCount
    )
    detail.set(
      "height",
      height
    )

    val event = UniNativeViewEvent("linechange", detail)
    element.dispatchEvent(event)
  }
}

/*
 * Routes calls that arrive from the script side under the module name "_uni-form" to Kotlin
 * objects. One lambda registered with UTSBridge receives a numeric methodId and an argument array,
 * and a chain of id checks picks a single target member. Ids 0–34 build or drive NativeInputView,
 * 35–55 reach UniInputElement, 56–89 build or drive NativeTextareaView, and 90–108 reach
 * UniTextareaElement. For every non-constructor id, args[0] is the receiver and the real
 * parameters follow, so length checks count the receiver while error messages subtract it.
 * Constructor ids pass the new object to UTSBridge.registerJavaScriptClassInstance and return
 * whatever that gives back; an id that matches no check ends in a UTSError.
 */
package uts.sdk.modules.DCloudUniForm

import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString
import java.lang.ref.WeakReference

/**
 * The class has no fields and no instance members, so callers reach it only through the
 * companion's registerUTSMethod, without creating an instance.
 */
public class UniUTSMethodRegister {
    companion object {
        /**
         * Each call builds a new lambda and registers it under "_uni-form". The lambda keeps no
         * state between calls, so every object it touches arrives through args, either as
         * constructor input or as the receiver at args[0]. Nothing below is reachable through this
         * module name until this function has run.
         */
        public fun registerUTSMethod() {
            // The lambda's result is what the script side gets back: a member's return value, the
            // registered instance for a constructor, or true for a property setter. Ids are tested
            // from 0 upward and every block ends in a return or a throw, so the first match
            // decides; an id of 108 passes 108 failed checks first. An as cast throws before the
            // member runs when an argument has another type, and a null fails any cast to a
            // non-nullable type.
            UTSBridge.registerUTSMethod("_uni-form", { methodId: Number, args: Array<Any?> ->
                if (methodId.numberEquals(0)) {
                    // NativeInputView constructor
                    if (args.size != 25) {
                        // A constructor has no receiver, so this message reports args.size itself:
                        // a call with 24 values reads "got 24 parameters". The member ids below
                        // subtract one instead.
                        throw UTSError("NativeInputView.constructor parameters length error, got " + args.size + " parameters")
                    }
                    // Each of the 25 positions is cast to the type the constructor takes. Position
                    // 0 must be the UniNativeViewElement, and positions 1–8 may be null. Positions
                    // 9, 10, 17 and 23 must be non-null strings, and positions 12, 13, 16, 22 and
                    // 24 must be numbers. Positions 11, 14, 15 and 18–21 accept any non-null
                    // value. Reordering any position here changes which constructor parameter a
                    // script value lands in.
                    return@registerUTSMethod UTSBridge.registerJavaScriptClassInstance(
                        NativeInputView(
                            args[0] as UniNativeViewElement,
                            args[1] as String?,
                            args[2] as String?,
                            args[3] as String?,
                            args[4] as String?,
                            args[5] as String?,
                            args[6] as String?,
                            args[7] as String?,
                            args[8] as String?,
                            args[9] as String,
                            args[10] as String,
                            args[11] as Any,
                            args[12] as Number,
                            args[13] as Number,
                            args[14] as Any,
                            args[15] as Any,
                            args[16] as Number,
                            args[17] as String,
                            args[18] as Any,
                            args[19] as Any,
                            args[20] as Any,
                            args[21] as Any,
                            args[22] as Number,
                            args[23] as String,
                            args[24] as Number
                        ),
                    )
                }
                // From here through id 34 the NativeInputView itself sits at args[0], so args.size
                // is one more than the member's parameter count; a member with no parameters, like
                // this one, needs exactly 1 element.
                if (methodId.numberEquals(1)) {
                    // NativeInputView getKeyboardLogicalWindowHeight
                    if (args.size != 1) {
                        // The reported count leaves out the receiver: an array of 3 elements
                        // produces "got 2 parameters", which matches what the script author
                        // passed.
                        throw UTSError("NativeInputView.getKeyboardLogicalWindowHeight parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // The member's return value is passed back unchanged; this dispatcher does no
                    // conversion of any result.
                    return@registerUTSMethod (args[0] as NativeInputView).getKeyboardLogicalWindowHeight()
                }
                // Two values follow the receiver, so exactly 3 elements are required. Both are
                // cast to Number and forwarded in the order they arrived.
                if (methodId.numberEquals(2)) {
                    // NativeInputView onKeyboardHeightChangedFromManager
                    if (args.size != 3) {
                        throw UTSError("NativeInputView.onKeyboardHeightChangedFromManager parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // Any Number subtype passes the cast, so an Int and a Double are both accepted
                    // here without conversion.
                    return@registerUTSMethod (args[0] as NativeInputView).onKeyboardHeightChangedFromManager(
                        args[1] as Number,
                        args[2] as Number
                    )
                }
                // This reads from the native view object. UniInputElement.value (id 41) is a
                // separate member, and nothing in this dispatcher keeps the two in step.
                if (methodId.numberEquals(3)) {
                    // NativeInputView getValue
                    if (args.size != 1) {
                        throw UTSError("NativeInputView.getValue parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // With a one-element array the receiver is the only input, so the result
                    // depends entirely on the view's own state.
                    return@registerUTSMethod (args[0] as NativeInputView).getValue()
                }
                // The object returned by getEditText crosses the bridge as is; its type is
                // whatever NativeInputView declares.
                if (methodId.numberEquals(4)) {
                    // NativeInputView getEditText
                    if (args.size != 1) {
                        throw UTSError("NativeInputView.getEditText parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).getEditText()
                }
                // The new text must be a non-null String. A null at args[1] fails the cast and
                // getValue is never reached.
                if (methodId.numberEquals(5)) {
                    // NativeInputView updateValue
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateValue parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // The value is forwarded without trimming or length checks; any limit such as
                    // the one set through id 9 is up to NativeInputView.
                    return@registerUTSMethod (args[0] as NativeInputView).updateValue(args[1] as String)
                }
                // The flag is cast only to non-null Any, so a Boolean, number or string all reach
                // updateDisabled, and that method decides how to read it. The element setter at id
                // 48 instead insists on a real Boolean.
                if (methodId.numberEquals(6)) {
                    // NativeInputView updateDisabled
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateDisabled parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateDisabled(args[1] as Any)
                }
                // The input view alone has a type update, with no counterpart among the textarea
                // ids. For that reason the textarea numbering does not run parallel to this one.
                if (methodId.numberEquals(7)) {
                    // NativeInputView updateType
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateType parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // The type arrives as a non-null String, and a null value fails the cast.
                    return@registerUTSMethod (args[0] as NativeInputView).updateType(args[1] as String)
                }
                // Like the type update, the password update has no textarea counterpart, and the
                // flag is cast only to non-null Any.
                if (methodId.numberEquals(8)) {
                    // NativeInputView updatePassword
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updatePassword parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updatePassword(args[1] as Any)
                }
                // Takes one Number after the receiver. Any numeric subtype passes, and range
                // checks, if any, belong to updateMaxLength.
                if (methodId.numberEquals(9)) {
                    // NativeInputView updateMaxLength
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateMaxLength parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateMaxLength(args[1] as Number)
                }
                // Cursor spacing takes a single Number, so a string such as a CSS length fails the
                // cast here.
                if (methodId.numberEquals(10)) {
                    // NativeInputView updateCursorSpacing
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateCursorSpacing parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateCursorSpacing(args[1] as Number)
                }
                // The cursor colour must be a non-null String; how it is parsed is left to the
                // view.
                if (methodId.numberEquals(11)) {
                    // NativeInputView updateCursorColor
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateCursorColor parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateCursorColor(args[1] as String)
                }
                // The autofocus flag, like the other flags passed to the native view, is cast only
                // to non-null Any.
                if (methodId.numberEquals(12)) {
                    // NativeInputView updateAutoFocus
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateAutoFocus parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateAutoFocus(args[1] as Any)
                }
                // The focus update takes one non-null value of any type, while element-level
                // focusing uses the separate parameterless ids 54 and 55.
                if (methodId.numberEquals(13)) {
                    // NativeInputView updateFocus
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateFocus parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateFocus(args[1] as Any)
                }
                // The confirm type is a non-null String forwarded without checks.
                if (methodId.numberEquals(14)) {
                    // NativeInputView updateConfirmType
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateConfirmType parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateConfirmType(args[1] as String)
                }
                // The confirm-hold flag accepts any non-null value, matching the other native-view
                // flags.
                if (methodId.numberEquals(15)) {
                    // NativeInputView updateConfirmHold
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateConfirmHold parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateConfirmHold(args[1] as Any)
                }
                // Cursor position arrives as one Number and is forwarded without being clamped to
                // the text length.
                if (methodId.numberEquals(16)) {
                    // NativeInputView updateCursor
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateCursor parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateCursor(args[1] as Number)
                }
                // Selection start and end have separate ids, so setting both takes two bridge
                // calls, and the order of those calls is chosen by the caller, not here.
                if (methodId.numberEquals(17)) {
                    // NativeInputView updateSelectionStart
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateSelectionStart parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateSelectionStart(args[1] as Number)
                }
                // Each bound is forwarded on its own; this dispatcher never compares start against
                // end.
                if (methodId.numberEquals(18)) {
                    // NativeInputView updateSelectionEnd
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateSelectionEnd parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateSelectionEnd(args[1] as Number)
                }
                // This id is meant to pair with id 20 on the same receiver. The dispatcher keeps
                // no count of its own, so any balance or nesting rule lives in NativeInputView.
                if (methodId.numberEquals(19)) {
                    // NativeInputView beginUpdateBatch
                    if (args.size != 1) {
                        throw UTSError("NativeInputView.beginUpdateBatch parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).beginUpdateBatch()
                }
                // Like id 19, this takes only the receiver; an extra value makes args.size 2 and
                // is rejected as "got 1 parameters".
                if (methodId.numberEquals(20)) {
                    // NativeInputView endUpdateBatch
                    if (args.size != 1) {
                        throw UTSError("NativeInputView.endUpdateBatch parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).endUpdateBatch()
                }
                // The adjust-position flag accepts any non-null value.
                if (methodId.numberEquals(21)) {
                    // NativeInputView updateAdjustPosition
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateAdjustPosition parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateAdjustPosition(args[1] as Any)
                }
                // The hold-keyboard flag accepts any non-null value, the same as the
                // adjust-position flag.
                if (methodId.numberEquals(22)) {
                    // NativeInputView updateHoldKeyboard
                    if (args.size != 2) {
                        throw UTSError("NativeInputView.updateHoldKeyboard parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).updateHoldKeyboard(args[1] as Any)
                }
                // Ids 23–31 take an optional string. A call with only the receiver passes an
                // explicit null, and a call with one value passes it through a String? cast, so
                // both shapes reach the same member.
                if (methodId.numberEquals(23)) {
                    // NativeInputView updateFontSize
                    when (args.size) {
                        // One element means the value was left out, so null is supplied in its
                        // place.
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateFontSize(null)
                        }
                        2 -> {
                            // A value that is present but null also passes the String? cast, so an
                            // omitted value and a null one end the same way.
                            return@registerUTSMethod (args[0] as NativeInputView).updateFontSize(args[1] as String?)
                        }
                        else -> {
                            // Three or more elements are rejected; for example, 3 elements report
                            // "got 2 parameters".
                            throw UTSError("NativeInputView.updateFontSize parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // The colour has the same optional shape as the font size: a missing value or a
                // null value both pass null to updateColor.
                if (methodId.numberEquals(24)) {
                    // NativeInputView updateColor
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateColor(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateColor(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeInputView.updateColor parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Line height arrives as an optional String, not a Number, so a numeric value
                // fails the String? cast.
                if (methodId.numberEquals(25)) {
                    // NativeInputView updateLineHeight
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateLineHeight(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateLineHeight(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeInputView.updateLineHeight parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Letter spacing follows the same one-or-two-element rule as the other style ids.
                if (methodId.numberEquals(26)) {
                    // NativeInputView updateLetterSpacing
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateLetterSpacing(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateLetterSpacing(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeInputView.updateLetterSpacing parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Font weight is passed as an optional String, so a numeric weight sent as a
                // number fails the cast.
                if (methodId.numberEquals(27)) {
                    // NativeInputView updateFontWeight
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateFontWeight(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateFontWeight(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeInputView.updateFontWeight parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Font style uses the same optional-string pattern; passing null here and sending
                // no value are indistinguishable to updateFontStyle.
                if (methodId.numberEquals(28)) {
                    // NativeInputView updateFontStyle
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateFontStyle(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateFontStyle(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeInputView.updateFontStyle parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Font family follows the same optional-string pattern.
                if (methodId.numberEquals(29)) {
                    // NativeInputView updateFontFamily
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateFontFamily(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateFontFamily(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeInputView.updateFontFamily parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Text alignment follows the same optional-string pattern.
                if (methodId.numberEquals(30)) {
                    // NativeInputView updateTextAlign
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateTextAlign(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateTextAlign(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeInputView.updateTextAlign parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Direction is the last of the optional style ids for the input view, and it uses
                // the same pattern.
                if (methodId.numberEquals(31)) {
                    // NativeInputView updateDirection
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateDirection(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeInputView).updateDirection(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeInputView.updateDirection parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Two numbers follow the receiver and are forwarded in order; a missing second
                // number makes args.size 2 and reports "got 1 parameters".
                if (methodId.numberEquals(32)) {
                    // NativeInputView cacheEditorTouchEnd
                    if (args.size != 3) {
                        throw UTSError("NativeInputView.cacheEditorTouchEnd parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // Each coordinate must be a Number, so a null at either position fails its
                    // cast before cacheEditorTouchEnd runs.
                    return@registerUTSMethod (args[0] as NativeInputView).cacheEditorTouchEnd(
                        args[1] as Number,
                        args[2] as Number
                    )
                }
                // Takes only the receiver, so any touch data it uses must already be held by the
                // view, for instance from id 32.
                if (methodId.numberEquals(33)) {
                    // NativeInputView handlePageTouchEndFocus
                    if (args.size != 1) {
                        throw UTSError("NativeInputView.handlePageTouchEndFocus parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).handlePageTouchEndFocus()
                }
                // Destroy takes only the receiver. The dispatcher keeps no registry of views, so
                // later ids on the same receiver are still dispatched to it.
                if (methodId.numberEquals(34)) {
                    // NativeInputView destroy
                    if (args.size != 1) {
                        throw UTSError("NativeInputView.destroy parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeInputView).destroy()
                }
                // Property ids skip the length check. Getters read args[0] directly and setters
                // read args[0] and args[1], so the caller must always supply them.
                if (methodId.numberEquals(35)) {
                    // UniInputElement getter inputView
                    return@registerUTSMethod (args[0] as UniInputElement).inputView
                }
                // The cast to WeakReference<NativeInputView>? checks only that the value is a
                // WeakReference or null. Generic types are erased on the JVM, so the type of the
                // referenced object is not checked here.
                if (methodId.numberEquals(36)) {
                    // UniInputElement setter inputView
                    (args[0] as UniInputElement).inputView = args[1] as WeakReference<NativeInputView>?
                    return@registerUTSMethod true
                }
                // Reads tagName from the element receiver; the getter pattern matches id 35.
                if (methodId.numberEquals(37)) {
                    // UniInputElement getter tagName
                    return@registerUTSMethod (args[0] as UniInputElement).tagName
                }
                // The new tag name must be a non-null String.
                if (methodId.numberEquals(38)) {
                    // UniInputElement setter tagName
                    (args[0] as UniInputElement).tagName = args[1] as String
                    // A setter answers true once the assignment returns, which gives the script
                    // side a value to receive; a failed cast throws before this point.
                    return@registerUTSMethod true
                }
                // Reads nodeName; like the other getters, this id reads args[0] without a length
                // check.
                if (methodId.numberEquals(39)) {
                    // UniInputElement getter nodeName
                    return@registerUTSMethod (args[0] as UniInputElement).nodeName
                }
                // The node name must be a non-null String, and a null fails the cast.
                if (methodId.numberEquals(40)) {
                    // UniInputElement setter nodeName
                    (args[0] as UniInputElement).nodeName = args[1] as String
                    // The setter's true result carries no information beyond the fact that the
                    // assignment ran.
                    return@registerUTSMethod true
                }
                // This is the element's value property, a separate path from
                // NativeInputView.getValue at id 3.
                if (methodId.numberEquals(41)) {
                    // UniInputElement getter value
                    return@registerUTSMethod (args[0] as UniInputElement).value
                }
                // The value must be a non-null String; a null fails the cast and leaves the
                // property unchanged.
                if (methodId.numberEquals(42)) {
                    // UniInputElement setter value
                    (args[0] as UniInputElement).value = args[1] as String
                    // The setter result is true, as for every property setter in this dispatcher.
                    return@registerUTSMethod true
                }
                // Reads the element's name property.
                if (methodId.numberEquals(43)) {
                    // UniInputElement getter name
                    return@registerUTSMethod (args[0] as UniInputElement).name
                }
                // The name must be a non-null String.
                if (methodId.numberEquals(44)) {
                    // UniInputElement setter name
                    (args[0] as UniInputElement).name = args[1] as String
                    // The result is true after the name has been assigned.
                    return@registerUTSMethod true
                }
                // The type property exists only on UniInputElement; UniTextareaElement has no
                // matching id.
                if (methodId.numberEquals(45)) {
                    // UniInputElement getter type
                    return@registerUTSMethod (args[0] as UniInputElement).type
                }
                // The new type must be a non-null String.
                if (methodId.numberEquals(46)) {
                    // UniInputElement setter type
                    (args[0] as UniInputElement).type = args[1] as String
                    // The result is true after the type has been assigned.
                    return@registerUTSMethod true
                }
                // Reads the disabled property as stored on the element.
                if (methodId.numberEquals(47)) {
                    // UniInputElement getter disabled
                    return@registerUTSMethod (args[0] as UniInputElement).disabled
                }
                // Requires a real Boolean; a number or string at args[1] fails the cast, unlike
                // the Any flag used by id 6.
                if (methodId.numberEquals(48)) {
                    // UniInputElement setter disabled
                    (args[0] as UniInputElement).disabled = args[1] as Boolean
                    // The result is true after disabled has been assigned.
                    return@registerUTSMethod true
                }
                // Reads the autofocus property.
                if (methodId.numberEquals(49)) {
                    // UniInputElement getter autofocus
                    return@registerUTSMethod (args[0] as UniInputElement).autofocus
                }
                // Autofocus must be a real Boolean, as disabled must be.
                if (methodId.numberEquals(50)) {
                    // UniInputElement setter autofocus
                    (args[0] as UniInputElement).autofocus = args[1] as Boolean
                    // The result is true after autofocus has been assigned.
                    return@registerUTSMethod true
                }
                // Method ids on the element check the length again: one attribute name after the
                // receiver gives exactly 2 elements.
                if (methodId.numberEquals(51)) {
                    // UniInputElement getAttribute
                    if (args.size != 2) {
                        throw UTSError("UniInputElement.getAttribute parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // The name must be a non-null String; whatever getAttribute returns is passed
                    // back unchanged.
                    return@registerUTSMethod (args[0] as UniInputElement).getAttribute(args[1] as String)
                }
                // Same shape as getAttribute, but calls getAnyAttribute.
                if (methodId.numberEquals(52)) {
                    // UniInputElement getAnyAttribute
                    if (args.size != 2) {
                        throw UTSError("UniInputElement.getAnyAttribute parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // The result of getAnyAttribute is passed back without any cast to a narrower
                    // type.
                    return@registerUTSMethod (args[0] as UniInputElement).getAnyAttribute(args[1] as String)
                }
                // Both a name and a value must follow the receiver. Three elements pass; leaving
                // out the value gives 2 elements and "got 1 parameters".
                if (methodId.numberEquals(53)) {
                    // UniInputElement setAttribute
                    if (args.size != 3) {
                        throw UTSError("UniInputElement.setAttribute parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // Both positions must be non-null Strings, so a value of another type has to
                    // be turned into a string before it is sent.
                    return@registerUTSMethod (args[0] as UniInputElement).setAttribute(
                        args[1] as String,
                        args[2] as String
                    )
                }
                // Focus takes no parameters beyond the receiver; this is separate from the native
                // view's focus update at id 13.
                if (methodId.numberEquals(54)) {
                    // UniInputElement focus
                    if (args.size != 1) {
                        throw UTSError("UniInputElement.focus parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as UniInputElement).focus()
                }
                // Blur takes only the receiver, the same as focus.
                if (methodId.numberEquals(55)) {
                    // UniInputElement blur
                    if (args.size != 1) {
                        throw UTSError("UniInputElement.blur parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as UniInputElement).blur()
                }
                // The textarea view is built from the element alone, so exactly one value is
                // required, and any other count is reported as args.size with nothing subtracted.
                if (methodId.numberEquals(56)) {
                    // NativeTextareaView constructor
                    if (args.size != 1) {
                        throw UTSError("NativeTextareaView.constructor parameters length error, got " + args.size + " parameters")
                    }
                    // As with id 0, the new view goes through registerJavaScriptClassInstance, and
                    // that call's result is what the script side receives.
                    return@registerUTSMethod UTSBridge.registerJavaScriptClassInstance(
                        NativeTextareaView(
                            args[0] as UniNativeViewElement
                        ),
                    )
                }
                // This mirrors id 1 but casts the receiver to NativeTextareaView, so passing an
                // input view here fails the cast.
                if (methodId.numberEquals(57)) {
                    // NativeTextareaView getKeyboardLogicalWindowHeight
                    if (args.size != 1) {
                        throw UTSError("NativeTextareaView.getKeyboardLogicalWindowHeight parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).getKeyboardLogicalWindowHeight()
                }
                // Two numbers follow the receiver, the same as id 2, and must be Numbers.
                if (methodId.numberEquals(58)) {
                    // NativeTextareaView onKeyboardHeightChangedFromManager
                    if (args.size != 3) {
                        throw UTSError("NativeTextareaView.onKeyboardHeightChangedFromManager parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).onKeyboardHeightChangedFromManager(
                        args[1] as Number,
                        args[2] as Number
                    )
                }
                // This reads from the textarea view, not from UniTextareaElement.value at id 96.
                if (methodId.numberEquals(59)) {
                    // NativeTextareaView getValue
                    if (args.size != 1) {
                        throw UTSError("NativeTextareaView.getValue parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).getValue()
                }
                // The result of getEditText is returned without change.
                if (methodId.numberEquals(60)) {
                    // NativeTextareaView getEditText
                    if (args.size != 1) {
                        throw UTSError("NativeTextareaView.getEditText parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).getEditText()
                }
                // The new text must be a non-null String, the same as id 5.
                if (methodId.numberEquals(61)) {
                    // NativeTextareaView updateValue
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateValue parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateValue(args[1] as String)
                }
                // The disabled flag accepts any non-null value, while the element setter at id 101
                // requires a Boolean.
                if (methodId.numberEquals(62)) {
                    // NativeTextareaView updateDisabled
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateDisabled parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateDisabled(args[1] as Any)
                }
                // Max length takes one Number after the receiver.
                if (methodId.numberEquals(63)) {
                    // NativeTextareaView updateMaxLength
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateMaxLength parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateMaxLength(args[1] as Number)
                }
                // Cursor spacing takes one Number.
                if (methodId.numberEquals(64)) {
                    // NativeTextareaView updateCursorSpacing
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateCursorSpacing parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateCursorSpacing(args[1] as Number)
                }
                // The cursor colour must be a non-null String.
                if (methodId.numberEquals(65)) {
                    // NativeTextareaView updateCursorColor
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateCursorColor parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateCursorColor(args[1] as String)
                }
                // The autofocus flag accepts any non-null value.
                if (methodId.numberEquals(66)) {
                    // NativeTextareaView updateAutoFocus
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateAutoFocus parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateAutoFocus(args[1] as Any)
                }
                // The focus flag accepts any non-null value.
                if (methodId.numberEquals(67)) {
                    // NativeTextareaView updateFocus
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateFocus parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateFocus(args[1] as Any)
                }
                // The confirm type must be a non-null String.
                if (methodId.numberEquals(68)) {
                    // NativeTextareaView updateConfirmType
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateConfirmType parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateConfirmType(args[1] as String)
                }
                // The confirm-hold flag accepts any non-null value.
                if (methodId.numberEquals(69)) {
                    // NativeTextareaView updateConfirmHold
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateConfirmHold parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateConfirmHold(args[1] as Any)
                }
                // This is meant to pair with id 71 on the same textarea view; balancing the pair
                // is left to NativeTextareaView.
                if (methodId.numberEquals(70)) {
                    // NativeTextareaView beginUpdateBatch
                    if (args.size != 1) {
                        throw UTSError("NativeTextareaView.beginUpdateBatch parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).beginUpdateBatch()
                }
                // Takes only the receiver, like id 70.
                if (methodId.numberEquals(71)) {
                    // NativeTextareaView endUpdateBatch
                    if (args.size != 1) {
                        throw UTSError("NativeTextareaView.endUpdateBatch parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).endUpdateBatch()
                }
                // Auto height exists only for the textarea and takes one non-null value of any
                // type.
                if (methodId.numberEquals(72)) {
                    // NativeTextareaView updateAutoHeight
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateAutoHeight parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateAutoHeight(args[1] as Any)
                }
                // Cursor position takes one Number, forwarded unchanged.
                if (methodId.numberEquals(73)) {
                    // NativeTextareaView updateCursor
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateCursor parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateCursor(args[1] as Number)
                }
                // Selection start and end are separate ids here too, so each bound is forwarded on
                // its own.
                if (methodId.numberEquals(74)) {
                    // NativeTextareaView updateSelectionStart
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateSelectionStart parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateSelectionStart(args[1] as Number)
                }
                if (methodId.numberEquals(75)) {
                    // NativeTextareaView updateSelectionEnd
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateSelectionEnd parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateSelectionEnd(args[1] as Number)
                }
                // The adjust-position flag accepts any non-null value.
                if (methodId.numberEquals(76)) {
                    // NativeTextareaView updateAdjustPosition
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateAdjustPosition parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateAdjustPosition(args[1] as Any)
                }
                // The hold-keyboard flag accepts any non-null value.
                if (methodId.numberEquals(77)) {
                    // NativeTextareaView updateHoldKeyboard
                    if (args.size != 2) {
                        throw UTSError("NativeTextareaView.updateHoldKeyboard parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).updateHoldKeyboard(args[1] as Any)
                }
                // Ids 78–86 repeat the optional-string style pattern of ids 23–31: one element
                // passes null, and two elements pass args[1] through a String? cast.
                if (methodId.numberEquals(78)) {
                    // NativeTextareaView updateFontSize
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateFontSize(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateFontSize(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateFontSize parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // The colour may be left out or be null, and either way updateColor receives null.
                if (methodId.numberEquals(79)) {
                    // NativeTextareaView updateColor
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateColor(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateColor(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateColor parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Line height is an optional String.
                if (methodId.numberEquals(80)) {
                    // NativeTextareaView updateLineHeight
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateLineHeight(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateLineHeight(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateLineHeight parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Letter spacing is an optional String.
                if (methodId.numberEquals(81)) {
                    // NativeTextareaView updateLetterSpacing
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateLetterSpacing(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateLetterSpacing(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateLetterSpacing parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Font weight is an optional String.
                if (methodId.numberEquals(82)) {
                    // NativeTextareaView updateFontWeight
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateFontWeight(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateFontWeight(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateFontWeight parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Font style is an optional String.
                if (methodId.numberEquals(83)) {
                    // NativeTextareaView updateFontStyle
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateFontStyle(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateFontStyle(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateFontStyle parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Font family is an optional String.
                if (methodId.numberEquals(84)) {
                    // NativeTextareaView updateFontFamily
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateFontFamily(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateFontFamily(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateFontFamily parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Text alignment is an optional String.
                if (methodId.numberEquals(85)) {
                    // NativeTextareaView updateTextAlign
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateTextAlign(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateTextAlign(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateTextAlign parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Direction is an optional String; more than one value after the receiver is
                // rejected.
                if (methodId.numberEquals(86)) {
                    // NativeTextareaView updateDirection
                    when (args.size) {
                        1 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateDirection(null)
                        }
                        2 -> {
                            return@registerUTSMethod (args[0] as NativeTextareaView).updateDirection(args[1] as String?)
                        }
                        else -> {
                            throw UTSError("NativeTextareaView.updateDirection parameters length error, got " + (args.size - 1) + " parameters")
                        }
                    }
                }
                // Two Number coordinates follow the receiver, the same as id 32.
                if (methodId.numberEquals(87)) {
                    // NativeTextareaView cacheEditorTouchEnd
                    if (args.size != 3) {
                        throw UTSError("NativeTextareaView.cacheEditorTouchEnd parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).cacheEditorTouchEnd(
                        args[1] as Number,
                        args[2] as Number
                    )
                }
                // Takes only the receiver, the same as id 33.
                if (methodId.numberEquals(88)) {
                    // NativeTextareaView handlePageTouchEndFocus
                    if (args.size != 1) {
                        throw UTSError("NativeTextareaView.handlePageTouchEndFocus parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).handlePageTouchEndFocus()
                }
                // As with id 34, no registry is cleared here, so the receiver can still be passed
                // to later ids.
                if (methodId.numberEquals(89)) {
                    // NativeTextareaView destroy
                    if (args.size != 1) {
                        throw UTSError("NativeTextareaView.destroy parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as NativeTextareaView).destroy()
                }
                // Property ids for the textarea element also skip the length check, so args[0]
                // must be present.
                if (methodId.numberEquals(90)) {
                    // UniTextareaElement getter textareaView
                    return@registerUTSMethod (args[0] as UniTextareaElement).textareaView
                }
                // Only the WeakReference itself is checked; the erased type argument
                // NativeTextareaView is not verified at runtime.
                if (methodId.numberEquals(91)) {
                    // UniTextareaElement setter textareaView
                    (args[0] as UniTextareaElement).textareaView = args[1] as WeakReference<NativeTextareaView>?
                    return@registerUTSMethod true
                }
                // Reads tagName from the textarea element.
                if (methodId.numberEquals(92)) {
                    // UniTextareaElement getter tagName
                    return@registerUTSMethod (args[0] as UniTextareaElement).tagName
                }
                // The new tag name must be a non-null String.
                if (methodId.numberEquals(93)) {
                    // UniTextareaElement setter tagName
                    (args[0] as UniTextareaElement).tagName = args[1] as String
                    return@registerUTSMethod true
                }
                // Reads nodeName.
                if (methodId.numberEquals(94)) {
                    // UniTextareaElement getter nodeName
                    return@registerUTSMethod (args[0] as UniTextareaElement).nodeName
                }
                // The node name must be a non-null String.
                if (methodId.numberEquals(95)) {
                    // UniTextareaElement setter nodeName
                    (args[0] as UniTextareaElement).nodeName = args[1] as String
                    return@registerUTSMethod true
                }
                // This is the element's value property, separate from NativeTextareaView.getValue
                // at id 59.
                if (methodId.numberEquals(96)) {
                    // UniTextareaElement getter value
                    return@registerUTSMethod (args[0] as UniTextareaElement).value
                }
                // The value must be a non-null String.
                if (methodId.numberEquals(97)) {
                    // UniTextareaElement setter value
                    (args[0] as UniTextareaElement).value = args[1] as String
                    return@registerUTSMethod true
                }
                // Reads the element's name property.
                if (methodId.numberEquals(98)) {
                    // UniTextareaElement getter name
                    return@registerUTSMethod (args[0] as UniTextareaElement).name
                }
                // The name must be a non-null String.
                if (methodId.numberEquals(99)) {
                    // UniTextareaElement setter name
                    (args[0] as UniTextareaElement).name = args[1] as String
                    return@registerUTSMethod true
                }
                // Reads the disabled property.
                if (methodId.numberEquals(100)) {
                    // UniTextareaElement getter disabled
                    return@registerUTSMethod (args[0] as UniTextareaElement).disabled
                }
                // Requires a real Boolean, unlike the Any flag of id 62.
                if (methodId.numberEquals(101)) {
                    // UniTextareaElement setter disabled
                    (args[0] as UniTextareaElement).disabled = args[1] as Boolean
                    return@registerUTSMethod true
                }
                // Reads the autofocus property.
                if (methodId.numberEquals(102)) {
                    // UniTextareaElement getter autofocus
                    return@registerUTSMethod (args[0] as UniTextareaElement).autofocus
                }
                // Autofocus must be a real Boolean.
                if (methodId.numberEquals(103)) {
                    // UniTextareaElement setter autofocus
                    (args[0] as UniTextareaElement).autofocus = args[1] as Boolean
                    return@registerUTSMethod true
                }
                // One attribute name after the receiver gives exactly 2 elements.
                if (methodId.numberEquals(104)) {
                    // UniTextareaElement getAttribute
                    if (args.size != 2) {
                        throw UTSError("UniTextareaElement.getAttribute parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as UniTextareaElement).getAttribute(args[1] as String)
                }
                // Same shape as id 104, but calls getAnyAttribute.
                if (methodId.numberEquals(105)) {
                    // UniTextareaElement getAnyAttribute
                    if (args.size != 2) {
                        throw UTSError("UniTextareaElement.getAnyAttribute parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as UniTextareaElement).getAnyAttribute(args[1] as String)
                }
                // Name and value must both be present, so exactly 3 elements are required.
                if (methodId.numberEquals(106)) {
                    // UniTextareaElement setAttribute
                    if (args.size != 3) {
                        throw UTSError("UniTextareaElement.setAttribute parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    // Both positions must be non-null Strings.
                    return@registerUTSMethod (args[0] as UniTextareaElement).setAttribute(args[1] as String, args[2] as String)
                }
                // Focus takes only the receiver.
                if (methodId.numberEquals(107)) {
                    // UniTextareaElement focus
                    if (args.size != 1) {
                        throw UTSError("UniTextareaElement.focus parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as UniTextareaElement).focus()
                }
                // Blur takes only the receiver; this is the last id in the chain.
                if (methodId.numberEquals(108)) {
                    // UniTextareaElement blur
                    if (args.size != 1) {
                        throw UTSError("UniTextareaElement.blur parameters length error, got " + (args.size - 1) + " parameters")
                    }
                    return@registerUTSMethod (args[0] as UniTextareaElement).blur()
                }
                // Reached only when no check above matched. The id is rendered with radix 10 so
                // that the message names the id that was not found.
                throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-form")
            })
        }

    }
}

/*
 * Shows and hides a modal dialog built from a bundled dialog page. It fills the page's template
 * through shared data and wires native views for the buttons and the optional edit box. showModal
 * opens each page and adds it to a module-level list, which both the button handler and hideModal
 * consume, so a modal is reported and closed once, by whichever comes first. All of this work runs
 * on the main thread.
 */
package uts.sdk.modules.DCloudUniModal

import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniapp.extapi.nativeCloseDialogPage
import io.dcloud.uniappxv.runtime.UniDialogPage
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.ExtApiSharedDataNativeFactory
import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.nextElement
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject
import uts.sdk.modules.DCloudUniDialogPage.CloseDialogPageOptions
import uts.sdk.modules.DCloudUniDialogPage.OpenDialogPageOptions
import uts.sdk.modules.DCloudUniDialogPage.openDialogPage

open class ShowModalOptions(
    open var title: String? = null,
    open var content: String? = null,
    open var showCancel: Boolean? = null,
    open var cancelText: String? = null,
    open var cancelColor: String? = null,
    open var confirmText: String? = null,
    open var confirmColor: String? = null,
    open var editable: Boolean? = null,
    open var placeholderText: String? = null,
    open var success: ((res: ShowModalSuccess) -> Unit)? = null,
    open var fail: ((res: ShowModalFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()

open class HideModalOptions(
    open var modalPage: UniPage? = null,
    open var success: ((res: HideModalSuccess) -> Unit)? = null,
    open var fail: ((res: HideModalFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()

interface ShowModalSuccess

interface ShowModalFail

interface HideModalSuccess

interface HideModalFail

/** confirm or cancel, and the text in the edit box when the modal is editable. */
open class ShowModalSuccessImpl(open var cancel: Boolean, open var confirm: Boolean, open var content: String?, open var errMsg: String = "showModal:ok") : UTSObject(), ShowModalSuccess

open class ShowModalFailImpl(errMsg: String = "showModal:fail", open var errCode: Number = 1) : UniError(), ShowModalFail {
    init {
        this.errSubject = "uni-modal"
        this.errMsg = errMsg
    }
}

open class HideModalSuccessImpl(open var errMsg: String = "hideModal:ok") : UTSObject(), HideModalSuccess

open class HideModalFailImpl(errMsg: String = "hideModal:fail", open var errCode: Number = 1) : UniError(), HideModalFail {
    init {
        this.errSubject = "uni-modal"
        this.errMsg = errMsg
    }
}

/** The modal pages on show, the latest last. */
private val modals = ArrayList<UniPage>()

private const val MODAL_URL = "uni_modules/uni-modal/pages/uniModal/uniModal"

/**
 * Creates shared data by class name for a page or a scope; the non-null assertion throws if the
 * factory gives null.
 */
private fun make(name: String, scope: Any): UniSharedData = ExtApiSharedDataNativeFactory.createFromNative(name, scope, UniSharedDataComponentOptions())!!

/**
 * Walks an element's children from the first one through nextElement, stopping at the first null
 * or at any exception, so the list ends quietly after the last child.
 */
private fun children(e: UniElement) = generateSequence(childElement(e)) { runCatching { nextElement(it) }.getOrNull() }.toList()

/**
 * Opens the modal page as a dialog page over the current page: the title, the content (or, when
 * editable, an edit box holding it, with the placeholder shown while it is empty), the cancel
 * button unless showCancel is false, and the confirm button, each button's text in its colour.
 * A press on either closes the modal and reports which one, with the edit box's text. Returns the
 * modal's page. A call from another thread is sent to the main thread, where the page is made, and
 * returns null.
 */
fun showModal(options: ShowModalOptions?): Any? {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        UTSAndroid.getDispatcher("main").async({ showModal(options) }, null)
        return null
    }
    // With no page open there is nothing to host the dialog, so fail and complete run and nothing
    // is opened.
    if (getCurrentPages().isEmpty()) {
        val res = ShowModalFailImpl("showModal:fail no page to show it on")
        options?.fail?.invoke(res)
        options?.complete?.invoke(res)
        return null
    }
    val page = openDialogPage(OpenDialogPageOptions(MODAL_URL))
    val content = options?.content ?: ""
    // editable must be true to show the edit box, while only an explicit false hides cancel; null
    // keeps it.
    val editable = options?.editable == true
    val showCancel = options?.showCancel != false
    // The input data is made first because the modal's "d" key takes it as its value. Its own "a"
    // key tracks whether the text is empty.
    val input = if (editable) make("UniInputComponentSharedData", page.scope) else null
    input?._setData("a", content.isEmpty())
    input?._setData("d", options?.placeholderText ?: "")
    val modal = make("UniUniModalPageSharedData", page)
    // Keys are set as given: "a" gets whether a title exists, "e" whether the content is
    // non-empty, and "h" and "l" both get showCancel. Missing button texts fall back to Cancel and
    // OK.
    listOf("a" to !options?.title.isNullOrEmpty(), "b" to (options?.title ?: ""), "c" to editable, "d" to input, "e" to content.isNotEmpty(),
        "g" to content, "h" to showCancel, "k" to (options?.cancelText ?: "Cancel"), "l" to showCancel, "s" to (options?.confirmText ?: "OK"),
    ).forEach { (key, value) -> modal._setData(key, value) }
    // Mounting comes after all data is set, and the page joins modals only once it is mounted.
    page.mount(modal as UniSharedDataComponent)
    modals.add(page)

    // The template: root > view > box > [title, content, line, buttons [cancel?, <!-->, divider?, <!-->, confirm]].
    val box = childElement(childElement(childElement(page.body)))
    // Index 3 is the buttons row in the template order above. A change to the template's child
    // order breaks this and the edit-box lookup.
    val buttons = children(box)[3]
    val edit = if (editable) EditText(page.activity).also { field ->
        field.setText(content)
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Keeps the input's "a" flag equal to whether the box is empty: false after typing one
            // letter, true again after deleting it.
            override fun afterTextChanged(s: Editable?) = input!!._setData("a", s.isNullOrEmpty())
        })
        // The content box holds the input: input > view > [placeholder?, <!-->, native view].
        (children(childElement(childElement(children(box)[1]))).last() as UniNativeViewElement).bindAndroidView(field)
    } else null
    // remove returns false once the page has left modals, whether through an earlier press or
    // through hideModal, so success and complete fire at most once per modal.
    val press = { confirm: Boolean ->
        if (modals.remove(page)) {
            nativeCloseDialogPage(CloseDialogPageOptions(page), {}, {})
            // cancel is the opposite of confirm, and content is null when the modal is not
            // editable.
            val res = ShowModalSuccessImpl(!confirm, confirm, edit?.text?.toString())
            options?.success?.invoke(res)
            options?.complete?.invoke(res)
        }
    }
    // A colour goes to the text view inside the button, while the click listener goes on the
    // button's own view.
    val button = { view: UniElement, color: String?, confirm: Boolean ->
        color?.let { childElement(view).getAndroidView<TextView>()!!.setTextColor(UTSAndroid.colorWithString(it)) }
        view.getAndroidView<View>()!!.setOnClickListener { press(confirm) }
    }
    // Cancel is the first child of the row and confirm the last, so when cancel is hidden the
    // confirm button is still found.
    if (showCancel) button(childElement(buttons), options?.cancelColor, false)
    button(children(buttons).last(), options?.confirmColor, true)
    return page
}

/**
 * Closes `modalPage`, by default the latest modal on show; fails when it is not a modal on show (one
 * closed as a dialog page is not). Runs on the main thread; a call from another thread is sent there.
 */
fun hideModal(options: HideModalOptions?) {
    if (Looper.myLooper() != Looper.getMainLooper()) return UTSAndroid.getDispatcher("main").async({ hideModal(options) }, null)
    // Drops dialog pages that are no longer listed among their parent's dialog pages, so a modal
    // closed some other way no longer counts as on show.
    modals.removeAll { it is UniDialogPage && it !in it.parentPage.getDialogPages() }
    val page = options?.modalPage ?: modals.lastOrNull()
    // remove fails for a page never shown by showModal or already closed, which gives the fail
    // result; complete runs in both cases.
    val res: Any = if (page != null && modals.remove(page)) {
        nativeCloseDialogPage(CloseDialogPageOptions(page), {}, {})
        HideModalSuccessImpl().also { options?.success?.invoke(it) }
    } else {
        HideModalFailImpl("hideModal:fail no modal is open").also { options?.fail?.invoke(it) }
    }
    options?.complete?.invoke(res)
}

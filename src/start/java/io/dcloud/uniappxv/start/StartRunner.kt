/*
 * Drives the app's runtime under Robolectric from files of JSON lines. The key present in each
 * line picks an action in runLine, and everything observable is printed to standard output. run
 * builds the launcher Activity, then runs each file's lines in turn, letting the main looper
 * settle after each one. State carries across lines and files: named holds values saved by "as",
 * by callbacks and by elements for later "ref:" lookups, while last and lastRender keep the latest
 * render for "set" lines. printed counts output, so settle can tell when the app has gone quiet.
 */
package io.dcloud.uniappxv.start

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniapp.extapi.openedPages
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uniappxv.json_bridge.compat.JSCallback
import io.dcloud.uniappxv.json_bridge.compat.NativeCallbackOwner
import io.dcloud.uniappxv.json_bridge.core.JsonBridgeFacade
import io.dcloud.uts.ArrayBuffer
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.ExtApiSharedDataNativeFactory
import io.dcloud.uniappxv.shareddata.UniSharedData
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.nodesOf
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.dynamic.TemplateRenderFactoryCompiledOp
import io.dcloud.uniappxv.vue.dynamic.TemplateRenderNativeViewFactoryExecutor
import io.dcloud.uniappxv.vue.dynamic.TemplateRenderNativeViewPageHostAdapter
import io.dcloud.uniappxv.vue.dynamic.TemplateRenderNativeViewTemplateRenderContext
import io.dcloud.uniappxv.vue.dynamic.decodeTemplateRenderTextLayoutSectionBytes
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The script engine's stand-in: starts the launcher Activity and runs the call files named by
 * -Dcalls (comma-separated), one JSON line each, printing every return value, callback and log line,
 * and renders templates on the current page, printing their element trees.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for the "draw" lines
@Config(shadows = [WebEngine::class])
class StartRunner {
    /**
     * Filled by "as", "el", "element" and callback arguments; toScript reads values back through
     * "ref:".
     */
    private val named = HashMap<String, Any?>()
    /**
     * Incremented by every out call; settle watches it to detect quiet.
     */
    private var printed = 0
    /**
     * The shared data that a "set" line without "on" changes.
     */
    private var last: UniSharedData? = null
    /**
     * The page and the mounted result of the latest render, reprinted after each "set".
     */
    private var lastRender: Pair<UniPage, Any>? = null

    /** The script side of the JSON bridge: prints each message, the terminal one and the release. */
    private val bridgeCallback = object : JSCallback, NativeCallbackOwner {
        override fun invoke(data: Any?) = out("message " + show(data))
        override fun invokeTerminal(message: Map<String, Any?>) = out("terminal " + show(message))
        override fun releaseInvocation() = out("released")
    }

    /**
     * All printed lines go through here, so printed stays in step with the output; ShadowLog lines
     * bypass it.
     */
    private fun out(text: String) {
        printed++
        println(text)
    }

    @Test
    fun run() {
        // setup() takes the Activity through create, start and resume, so the first page exists
        // before any line runs.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Android log output also goes to stdout, interleaved with the printed lines.
        ShadowLog.stream = System.out
        // For example, -Dcalls=a.json,b.json runs two files; blank entries from a stray comma are
        // dropped, and without the property nothing runs.
        for ((n, path) in System.getProperty("calls", "").split(',').filter { it.isNotBlank() }.withIndex()) {
            out("## $path")
            // Each later file runs on a page of its own, opened over the first, so node ids count from its start.
            if (n > 0) UniPage(activity).also { openedPages.add(it); activity.setContentView(it.rootView) }
            // Lines are trimmed, and blank lines or lines starting with # are skipped.
            File(path).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
                out("> $line")
                try {
                    // OrderedField keeps the keys in the order written, so data keys are applied
                    // and printed in that order.
                    runLine(com.alibaba.fastjson.JSON.parseObject(line, com.alibaba.fastjson.parser.Feature.OrderedField))
                } catch (e: Throwable) {
                    // Reflective calls wrap the real error in InvocationTargetException; its
                    // target is printed instead, so the line shows the script-facing exception.
                    val cause = if (e is java.lang.reflect.InvocationTargetException) e.targetException else e
                    // A failing line is printed, and the run continues with the next line.
                    out("!! ${cause.javaClass.simpleName}: ${cause.message}")
                }
                // Parsed again to read "advance", "settle" and "wait"; this still happens when the
                // line itself failed.
                val options = JSON.parseObject(line)
                // "advance" moves the main looper's clock forward by that many milliseconds,
                // running the tasks that fall due.
                options?.getNumber("advance")?.let { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it.toLong())) }
                // Settling is on unless the line says "settle": false; for example, "wait": 500
                // idles for at least 500 ms.
                if (options?.getBoolean("settle") != false) settle(options?.getNumber("wait")?.toLong() ?: 0L)
            }
        }
    }

    private fun runLine(line: JSONObject) {
        when {
            line.containsKey("call") -> {
                // Params are re-parsed into UTS types, then toScript turns the special strings
                // into callbacks, references and buffers; missing params give an empty list.
                val params = (JSON.parse(line.getJSONArray("params")?.toJSONString() ?: "[]") as UTSArray<*>).map { toScript(it) }
                // A missing "id" reads as 0 through getIntValue.
                val result = UTSBridge.callMethod(line.getString("call"), line.getIntValue("id"), params.toTypedArray())
                line.getString("as")?.let { named[it] = result }
                out("= " + show(result))
            }
            // Header events print through out during the draw, so they appear before the "="
            // result.
            line.containsKey("draw") -> out("= " + show(drawLine(line, ::out)))
            line.containsKey("json") -> {
                // "request" may be JSON text or an object; an object is serialized back to text.
                val request = line["request"].let { it as? String ?: com.alibaba.fastjson.JSON.toJSONString(it) }
                val sync = line.getString("json") == "sync"
                // A sync call prints the returned json; an async call prints its return, and later
                // messages arrive through bridgeCallback.
                out("= " + if (sync) JsonBridgeFacade.invokeSync("start", request, bridgeCallback).json else JsonBridgeFacade.invokeAsync("start", request, bridgeCallback))
            }
            line.containsKey("render") -> {
                // Uses the topmost page, which is the page opened for the current file.
                val page = getCurrentPages().last()
                val data = make(line.getString("render"), line.getJSONObject("data"), line.getIntValue("flatten")) as UniSharedDataComponent
                line.getString("as")?.let { named[it] = data }
                // Each slot is a factory that makes a fresh text node holding the given text every
                // time mount calls it.
                val slots = line.getJSONObject("slots")?.mapValues { (_, text) -> { page.createTextNode().also { setElementText(it, text.toString()) } } }
                // Kept so that later "set" lines reprint this mount.
                lastRender = page to page.mount(data, slots)
                last = data
                // "id" gives the template's root element an id, as a page does; "el" names that element.
                nodesOf(lastRender!!.second).firstOrNull()?.let { root ->
                    line.getString("id")?.let { root.setId(it) }
                    line.getString("el")?.let { named[it] = root }
                }
                // The printed tree carries the node ids that "node:" strings refer to.
                out(page.dump(lastRender!!.second))
            }
            line.containsKey("set") -> {
                // "on" names saved shared data; without it, the last render is changed, and before
                // any render the !! throws and the line fails.
                val target = line.getString("on")?.let { named[it] } as UniSharedData? ?: last!!
                line.getJSONObject("set").forEach { (k, v) -> target._setData(k, toData(v)) }
                // Runs pending main-thread work, so the dump shows the views after the data
                // change.
                shadowOf(Looper.getMainLooper()).idle()
                // Throws if no render has happened yet, even when "on" named some data.
                out(lastRender!!.first.dump(lastRender!!.second))
            }
            // The same adapter is passed for all three roles of the render context, and it counts
            // the native views made.
            line.containsKey("ops") -> TemplateRenderNativeViewPageHostAdapter(getCurrentPages().last()).let { a ->
                // Numbers as the render line converts them (a fraction comes as a BigDecimal).
                val ops = line.getObject("ops", Array<TemplateRenderFactoryCompiledOp>::class.java).also { all -> all.forEach { op -> (op.value as? java.math.BigDecimal)?.let { op.value = it.toDouble() } } }
                val roots = TemplateRenderNativeViewFactoryExecutor(line.getIntValue("template"), line.getObject("roots", IntArray::class.java), line.getIntValue("slots"), ops).render(TemplateRenderNativeViewTemplateRenderContext(a, a, a, line.getIntValue("flatten")))
                // Prints one root or each root of an array: the class name without its UniNative
                // prefix, then the props, or "none" for null. For example, UniNativeTextView
                // prints as TextView followed by its props.
                out((roots as? Array<*> ?: arrayOf(roots)).joinToString(" ") { v -> (v as UniNativeBaseView?)?.let { it.javaClass.simpleName.removePrefix("UniNative") + it.props } ?: "none" } + ", counted ${a.nativeViewCount}")
            }
            // "textLayout" is hex text with two digits per byte; for example, "0a1f" gives the
            // bytes 10 and 31.
            line.containsKey("textLayout") -> out(decodeTemplateRenderTextLayoutSectionBytes(line.getString("textLayout").chunked(2).map { it.toInt(16).toByte() }.toByteArray()).toString())
            // Collects every view under the window's decor view in tree order, so later-added
            // views come last.
            line.containsKey("type") || line.containsKey("click") -> views(getCurrentPages().last().activity.window.decorView).let { all ->
                line.getString("type")?.let { text -> all.filterIsInstance<EditText>().last().setText(text) }
                // Finds the last TextView whose text matches exactly, then walks up its parents to
                // the first one with a click listener and clicks it. If no such view is found,
                // this throws NoSuchElementException.
                line.getString("click")?.let { text -> generateSequence(all.last { it is TextView && it.text.toString() == text }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
            }
            line.containsKey("element") -> {
                val page = getCurrentPages().last()
                // An unknown name creates a native-view element in the page body; a known name
                // reuses the saved element, so the line only prints it.
                val element = named[line.getString("element")] as? UniElement ?: page.createNativeViewElement().also { page.body.appendChild(it) }
                named[line.getString("element")] = element
                out(page.dump(element))
            }
            line.containsKey("tts") -> {
                // The most recently created TextToSpeech in this process.
                val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
                // "spoken" prints what has been spoken; a number is passed to the engine's init
                // listener as the status, for example 0 for TextToSpeech.SUCCESS.
                if (line["tts"] == "spoken") out("= " + show(engine.spokenTextList)) else engine.onInitListener.onInit(line.getIntValue("tts"))
            }
            line.containsKey("listen") -> line.getJSONArray("events").forEach { type ->
                ((named[line.getString("listen")] ?: toScript(line.getString("listen"))) as UniNativeViewElement).addEventListener(type.toString()) { out("event ${it.type} " + show(it.detail)) }
            }
            line.containsKey("post") -> {
                // The named element must hold a WebView; "to" and the message text go to the
                // WebEngine shadow's callFromPage.
                val web = (named[line.getString("post")] as UniElement).getAndroidView<WebView>()!!
                Shadow.extract<WebEngine>(web).callFromPage(line.getString("to"), line["message"].let { it as? String ?: com.alibaba.fastjson.JSON.toJSONString(it) })
            }
            // Does nothing itself; run's settle step uses the line's "wait" value.
            line.containsKey("wait") -> {}
            line.containsKey("commit") -> editorOf(line.getString("on")).let {
                // Commits through a fresh input connection, as a keyboard would; newCursorPosition
                // 1 places the cursor after the text.
                it.onCreateInputConnection(EditorInfo())!!.commitText(line.getString("commit"), 1)
                // "shown" applies the transformation, such as a password mask, so the printed text
                // matches what is displayed.
                out("= " + show(mapOf("shown" to (it.transformationMethod?.getTransformation(it.text, it) ?: it.text).toString(), "inputType" to it.inputType)))
            }
            // Performs the editor's own action, taken from imeOptions with the action mask, such
            // as search or done.
            line.containsKey("imeAction") -> editorOf(line.getString("imeAction")).let { it.onCreateInputConnection(EditorInfo())!!.performEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
            line.containsKey("keyboard") -> {
                val page = getCurrentPages().last()
                // Shrinks the display by the keyboard height in pixels, then lays out and idles so
                // the page body reflects the change.
                shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(page.activity.window.decorView.height - line.getIntValue("keyboard"))
                page.activity.window.decorView.requestLayout()
                shadowOf(Looper.getMainLooper()).idle()
                out("= page body " + show(page.pageBody))
            }
            line.containsKey("qualifiers") -> {
                // Switches resource qualifiers, for example "night" or "land", then tells the
                // Application so configuration listeners react.
                RuntimeEnvironment.setQualifiers(line.getString("qualifiers"))
                RuntimeEnvironment.getApplication().onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
            }
            else -> out("!! unknown line")
        }
    }

    /** A template's or list item's shared data, made by the factory on the current page, with its data set. */
    private fun make(name: String, data: Map<String, Any?>?, flatten: Int = 0): UniSharedData {
        // A null from the factory fails the line through !!.
        val made = ExtApiSharedDataNativeFactory.createFromNative(name, getCurrentPages().last().scope, UniSharedDataComponentOptions(flatten))!!
        // An "as" key inside data names the made object instead of setting a data key.
        data?.forEach { (k, v) -> if (k == "as") named[v.toString()] = made else made._setData(k, toData(v)) }
        return made
    }

    /** Data values: {"render": …} is a child template, {"for": item class, "items": […]} a list. */
    private fun toData(v: Any?): Any? = when {
        v is JSONObject && v.containsKey("render") -> make(v.getString("render"), v.getJSONObject("data"))
        // Each item first goes through toData; a plain object returns null there, so it becomes a
        // made instance of the "for" class.
        v is JSONObject && v.containsKey("for") -> UniSharedDataVFor(v.getJSONArray("items").map { toData(it) ?: make(v.getString("for"), it as JSONObject) })
        // Other objects become null.
        v is JSONObject -> null
        // fastjson reads fractions as BigDecimal, and they are turned into Double for script.
        v is java.math.BigDecimal -> v.toDouble()
        else -> toScript(v)
    }

    /**
     * Script values from JSON: "cb:NAME" becomes a printing callback that names its first argument
     * NAME and returns NAME, "ref:NAME" a named value, "ref:NAME.key" a key of a named object,
     * "buf:N" an ArrayBuffer of N bytes and "path:P" the absolute path of P in the project.
     */
    private fun toScript(v: Any?): Any? = when {
        // Each call overwrites the saved value, so "ref:NAME" sees the argument of the latest
        // call.
        v is String && v.startsWith("cb:") -> UTSCallback { args -> named[v.substring(3)] = args.firstOrNull(); out(v.substring(3) + " " + show(args.toList())); v.substring(3) }
        v is String && v.startsWith("ref:") -> ref(v.substring(4))
        v is String && v.startsWith("buf:") -> ArrayBuffer(v.substring(4).toInt())
        v is String && v.startsWith("path:") -> File(v.substring(5)).absolutePath
        // "node:N" searches from the document root for node id N; if none matches, the result is
        // null.
        v is String && v.startsWith("node:") -> nodeOf(getCurrentPages().last().document, v.substring(5).toInt())
        // Objects and arrays are rebuilt value by value, so special strings work at any depth.
        v is UTSJSONObject -> UTSJSONObject().also { o -> v.forEach { (k, x) -> o[k] = toScript(x) } }
        v is UTSArray<*> -> UTSArray<Any?>().also { a -> v.forEach { a.add(toScript(it)) } }
        else -> v
    }

    /** The element with that node id (as the tree prints it) on the page. */
    private fun nodeOf(e: UniElement, id: Int): UniElement? = if (e.nodeId == id) e else e.children.firstNotNullOfOrNull { nodeOf(it, id) }

    /** The editor of an element, as a keyboard types into it. */
    private fun editorOf(element: String): EditText = (toScript(element) as UniElement).getAndroidView<EditText>()!!

    /**
     * An exact saved name wins, so a name containing dots can be saved and read whole. Otherwise
     * the part after the last dot is a key of whatever the rest resolves to; for example, "a.b.c"
     * reads c of a.b, which reads b of a. Any missing step gives null.
     */
    private fun ref(name: String): Any? =
        if (name in named || '.' !in name) named[name] else (ref(name.substringBeforeLast('.')) as? UTSJSONObject)?.get(name.substringAfterLast('.'))

    /** Every view under v, the topmost last. */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun show(v: Any?): String = when {
        // Unit prints as "undefined", matching how a void call looks to script.
        v is Unit -> "undefined"
        v is UniPage -> v.dump(v.body)
        // Registered bridge instances print their class name, followed by their JSON when
        // stringify returns one.
        v != null && UTSBridge.isRegisteredInstance(v) -> "<${v.javaClass.simpleName}>" + (JSON.stringify(v)?.let { " $it" } ?: "")
        else -> JSON.stringify(v) ?: v.toString()
    }

    /** Runs the main looper until nothing new is printed for a while (at least waitMs). */
    private fun settle(waitMs: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val start = System.currentTimeMillis()
        var quietSince = System.currentTimeMillis()
        var seen = printed
        // Loops while output came within the last 150 ms or waitMs has not yet passed; for
        // example, with wait 0 and output at 40 ms, it stops near 190 ms.
        while (System.currentTimeMillis() - quietSince < 150 || System.currentTimeMillis() - start < waitMs) {
            looper.idle()
            // A real sleep lets other threads post work before the next idle.
            Thread.sleep(10)
            // New output restarts the quiet window.
            if (printed != seen) {
                seen = printed
                quietSince = System.currentTimeMillis()
            }
        }
    }
}

/*
 * Runs one "draw" line from a start script against the real rendering classes and returns a value
 * to print. The line's "draw" kind picks the case. Drawable cases return the result of pixels, and
 * image cases return the result of image. The header case drives a RefreshLayout through the
 * listed moves and returns the header's last pull offset. All of it runs inside a TraceUtil
 * section named after the kind.
 */
package io.dcloud.uniappxv.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.caverock.androidsvg.SVG
import com.facebook.imagepipeline.image.BaseCloseableImage
import io.dcloud.common.unix.util.TraceUtil
import io.dcloud.uniappxv.BitmapImage
import io.dcloud.uniappxv.ComponentContext
import io.dcloud.uniappxv.RefresherEventSink
import io.dcloud.uniappxv.RefresherHeaderView
import io.dcloud.uniappxv.RichTextThemeConfig
import io.dcloud.uniappxv.ShadowDrawable
import io.dcloud.uniappxv.SvgDrawable
import io.dcloud.uniappxv.SvgImage
import io.dcloud.uniappxv.runtime.UniNativeBoxShadow
import io.dcloud.uniappxv.runtime.UniRefresherEvent
import io.dcloud.uniappxv.ui.refresh.RefreshLayout
import io.dcloud.uts.UTSAndroid

/**
 * The start's "draw" lines: a drawable, image or refresher header used as the renderer uses it, on
 * the started Activity, inside a trace section. Drawables are a view's background drawn into a
 * bitmap of "size"; the result gives the painted pixel count and the colours at the "at" points.
 */
internal fun drawLine(line: JSONObject, out: (String) -> Unit): Any? = TraceUtil.recordSection("draw:" + line.getString("draw")) {
    // The started Activity must exist; with none, !! throws and the line fails.
    val activity = UTSAndroid.getUniActivity()!!
    val size = line.getJSONArray("size")
    // An unknown kind throws IllegalStateException through error, which is printed as the line's
    // failure.
    when (line.getString("draw")) {
        "shadow" -> pixels(activity, line, ShadowDrawable().apply {
            val s = line.getJSONObject("shadow")
            // A color the line does not give falls back to the transparent #0000.
            shadow = UniNativeBoxShadow(s.getFloatValue("offsetX"), s.getFloatValue("offsetY"), s.getFloatValue("blurRadius"),
                s.getFloatValue("spreadRadius"), UTSAndroid.colorWithString(s.getString("color") ?: "#0000"))
            // FloatArray(8) reads indices 0 to 7, so "radii" needs at least eight numbers or the
            // read throws.
            line.getJSONArray("radii")?.let { r -> cornerRadii = FloatArray(8) { r.getFloatValue(it) } }
        })
        "svg" -> SvgDrawable(SVG.getFromString(line.getString("svg"))).let { d ->
            line.getInteger("alpha")?.let { d.alpha = it }
            // The intrinsic size is reported next to the pixel result, with "intrinsic" as the
            // first key.
            mapOf("intrinsic" to listOf(d.intrinsicWidth, d.intrinsicHeight)) + pixels(activity, line, d)
        }
        "svgImage" -> image(SvgImage(SVG.getFromString(line.getString("svg"))))
        "bitmapImage" -> Bitmap.createBitmap(activity.resources.displayMetrics, size.getIntValue(0), size.getIntValue(1), Bitmap.Config.ARGB_8888).let { b ->
            BitmapImage(b).let { image(it) + mapOf("recycled" to b.isRecycled) }
        }
        "header" -> {
            val host = ComponentContext().apply {
                // containsKotlinEvent answers the line's "listen" flag. Each dispatched event
                // prints its id and value, then the event's type and distance, or "-" when there
                // is no event.
                eventSink = object : RefresherEventSink {
                    override fun containsKotlinEvent(name: String) = line.getBooleanValue("listen")

                    override fun dispatchRefresherEventRaw(eventId: Int, value: Float, event: UniRefresherEvent?) =
                        out("event $eventId $value " + (event?.let { "${it.type} {distance: ${it.detail.distance}}" } ?: "-"))
                }
            }
            val header = object : RefresherHeaderView(activity, host) {}
            val layout = RefreshLayout(activity).apply { setRefreshHeader(header) }
            // For example, [40, 80, "release"] calls pull(40), then pull(80), then release(); any
            // other non-number entry fails the cast.
            line.getJSONArray("moves").forEach { if (it == "release") layout.release() else layout.pull((it as Number).toInt()) }
            header.lastPullOffset
        }
        "theme" -> RichTextThemeConfig().let { mapOf("text" to it.toString(), "hash" to it.hashCode(), "equal" to (it == RichTextThemeConfig())) }
        else -> error("unknown draw " + line.getString("draw"))
    }
}

/**
 * Draws the drawable as a plain View's background into a bitmap of "size". "painted" counts the
 * pixels that are not all-zero. "at" gives each [x, y] point's ARGB as eight hex digits; for
 * example, size [10, 10] gives "of" 100.
 */
private fun pixels(activity: Activity, line: JSONObject, drawable: Drawable): Map<String, Any> {
    val size = line.getJSONArray("size")
    val bitmap = Bitmap.createBitmap(size.getIntValue(0), size.getIntValue(1), Bitmap.Config.ARGB_8888)
    // layout gives the view the bitmap's bounds; otherwise it stays 0 by 0 and the background
    // draws nothing.
    View(activity).apply { background = drawable; layout(0, 0, bitmap.width, bitmap.height) }.draw(Canvas(bitmap))
    val all = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    // A point outside the bitmap makes getPixel throw, failing the whole line.
    val at = (line.getJSONArray("at") ?: emptyList<Any>()).map { p -> (p as List<*>).let { "%08x".format(bitmap.getPixel((it[0] as Number).toInt(), (it[1] as Number).toInt())) } }
    return mapOf("painted" to all.count { it != 0 }, "of" to all.size, "at" to at)
}

/** A closeable image's info, then closed: what the image pipeline reads and does. */
private fun image(image: BaseCloseableImage): Map<String, Any> {
    // "infoIsItself" shows whether imageInfo returns the image object itself.
    val info = mapOf("width" to image.width, "height" to image.height, "bytes" to image.sizeInBytes, "infoIsItself" to (image.imageInfo === image))
    image.close()
    // "closed" is read after close, so it shows whether close took effect.
    return info + mapOf("closed" to image.isClosed)
}

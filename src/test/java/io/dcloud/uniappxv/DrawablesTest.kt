/*
 * Draws the app's ShadowDrawable and SvgDrawable into real bitmaps and checks single pixels and
 * the reported sizes. It also checks the sizes BitmapImage reports for a bitmap and what its close
 * does. Each drawable is set as the background of a bare View laid out to the bitmap's size and
 * then drawn, so the drawable gets its bounds from layout, as it would on screen. A fresh
 * ARGB_8888 bitmap starts with every pixel 0, so 0 means nothing was painted there.
 */
package io.dcloud.uniappxv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.caverock.androidsvg.SVG
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Real pixels: Robolectric's default (legacy) graphics draws nothing into a Bitmap, so NATIVE. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawablesTest {
    private lateinit var activity: Activity

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The drawable as a view's background, as the renderer shows it, drawn into a w x h bitmap. */
    private fun drawAsBackground(drawable: Drawable, w: Int, h: Int): Bitmap {
        // Without layout the view would be 0 by 0 and the background would get no bounds to draw
        // into.
        val view = View(activity).apply { background = drawable; layout(0, 0, w, h) }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    @Test
    fun boxShadowPaintsABandInsideTheBoundsAndAnEmptyOneNothing() {
        val hard = ShadowDrawable().apply { shadow.spreadRadius = 10f; shadow.color = Color.BLUE }
        val bitmap = drawAsBackground(hard, 100, 60)
        assertEquals(Color.BLUE, bitmap.getPixel(5, 30))
        assertEquals(Color.BLUE, bitmap.getPixel(50, 55))
        // With a spread of 10 on a 100 by 60 box, (5,30) lies in the left band and (50,55) in the
        // bottom band, while the centre (50,30) stays clear.
        assertEquals(0, bitmap.getPixel(50, 30))
        val empty = drawAsBackground(ShadowDrawable().apply { shadow.color = Color.RED }, 100, 60)
        // With no spread and no blur nothing is drawn, so the result equals a fresh empty bitmap.
        assertTrue(empty.sameAs(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun blurredShadowFadesFromItsColorAndStaysInsideTheRoundedCorners() {
        val blurred = ShadowDrawable().apply {
            shadow.blurRadius = 4f
            shadow.spreadRadius = 20f
            shadow.color = Color.RED
            cornerRadii = FloatArray(8) { 30f }
        }
        val bitmap = drawAsBackground(blurred, 100, 100)
        val edge = bitmap.getPixel(0, 50)
        val inner = bitmap.getPixel(15, 50)
        // Setting full alpha on the edge pixel gives pure red, so the blur fades only alpha and
        // keeps the colour.
        assertEquals(Color.RED, edge or 0xff000000.toInt())
        assertTrue(Color.alpha(edge) > Color.alpha(inner))
        // (1,1) lies outside the 30-pixel corner curve, so it stays clear; the centre lies inside
        // the band's inner edge.
        assertEquals(0, bitmap.getPixel(1, 1))
        assertEquals(0, bitmap.getPixel(50, 50))
    }

    @Test
    fun svgReportsItsSizeAndDrawsScaledToTheBounds() {
        val svg = SVG.getFromString("""<svg xmlns="http://www.w3.org/2000/svg" width="24" height="24"><rect width="24" height="12" fill="#00f"/></svg>""")
        val drawable = SvgDrawable(svg)
        assertEquals(24, drawable.intrinsicWidth)
        assertEquals(24, drawable.intrinsicHeight)
        val bitmap = drawAsBackground(drawable, 48, 48)
        // Scaled from 24 to 48, the rect covers y below 24, so (46,22) is blue and (46,26) is
        // clear.
        assertEquals(Color.BLUE, bitmap.getPixel(46, 22))
        assertEquals(0, bitmap.getPixel(46, 26))
    }

    @Test
    fun svgWithOnlyAViewBoxTakesItsSizeFromItAndFillsTheBoundsAtTheGivenAlpha() {
        val svg = SVG.getFromString("""<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 10.5 5"><rect width="10.5" height="5" fill="#f00"/></svg>""")
        val drawable = SvgDrawable(svg).apply { alpha = 128 }
        // A viewBox width of 10.5 is reported as 11.
        assertEquals(11, drawable.intrinsicWidth)
        assertEquals(5, drawable.intrinsicHeight)
        // 42 by 20 is four times the 10.5 by 5 box. (40,18) lies inside the red rect, so it
        // carries alpha 128 and full red.
        val corner = drawAsBackground(drawable, 42, 20).getPixel(40, 18)
        assertEquals(128, Color.alpha(corner))
        assertEquals(255, Color.red(corner))
    }

    @Test
    fun bitmapImageReportsSizeAndBytesAndRecyclesItsBitmapOnClose() {
        val bitmap = Bitmap.createBitmap(activity.resources.displayMetrics, 30, 20, Bitmap.Config.ARGB_8888)
        val image = BitmapImage(bitmap)
        assertSame(image, image.imageInfo)
        // The image is its own imageInfo. At 4 bytes per pixel, 30 by 20 gives 2400 bytes.
        assertEquals(listOf(30, 20, 30 * 20 * 4), listOf(image.width, image.height, image.sizeInBytes))
        image.close()
        assertTrue(bitmap.isRecycled && image.isClosed)
    }
}

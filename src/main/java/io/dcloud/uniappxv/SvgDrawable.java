/*
 * Draws a parsed SVG document by re-rendering it to a Picture whenever the bounds change and
 * replaying that picture clipped to the bounds. An offscreen alpha layer is used only when alpha
 * is below 255. Documents that report no width or height are switched to 100% so the render fills
 * the requested size, while the -1 kept in the fields turns off scaling in draw. Intrinsic size
 * comes from the document size or else its viewBox.
 */
package io.dcloud.uniappxv;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public final class SvgDrawable extends PictureDrawable {
    public final SVG svg;
    public Picture picture;
    public final float documentWidth;
    public final float documentHeight;
    public int alpha;

    public SvgDrawable(SVG svg) {
        super(null);
        this.svg = svg;
        this.documentWidth = svg.getDocumentWidth();
        this.documentHeight = svg.getDocumentHeight();
        this.alpha = 255;

        if (this.documentWidth == -1f || this.documentHeight == -1f) {
            try {
                svg.setDocumentWidth("100%");
                svg.setDocumentHeight("100%");
            } catch (SVGParseException ignored) {
            }
        }
    }

    @Override
    public void setAlpha(int value) {
        this.alpha = value;
        super.setAlpha(value);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Until the first bounds change, picture stays null and draw paints nothing.
        picture = svg.renderToPicture(bounds.width(), bounds.height());
    }

    @Override
    public void draw(Canvas canvas) {
        Picture picture = this.picture;
        if (picture == null) {
            return;
        }
        Rect bounds = getBounds();
        canvas.save();
        canvas.clipRect(bounds);

        int alphaCount = -1;
        if (alpha < 255) {
            // restoreToCount pops this layer together with the later translate and scale; the
            // final restore then drops the clip save.
            alphaCount = canvas.saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, alpha);
        }

        canvas.translate(bounds.left, bounds.top);
        if (documentWidth > 0f && documentHeight > 0f) {
            // Example: bounds of 200 by 100 over a 100 by 50 document scale by 2 on both axes.
            canvas.scale(bounds.width() / documentWidth, bounds.height() / documentHeight);
        }
        canvas.drawPicture(picture);

        if (alphaCount >= 0) {
            canvas.restoreToCount(alphaCount);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        if (documentWidth > 0f) {
            return (int) Math.ceil(documentWidth);
        }
        RectF documentViewBox = svg.getDocumentViewBox();

        // ceil rounds up, e.g. 24.3 to 25; without a viewBox this gives -1, the Drawable value for
        // no intrinsic size.
        return (int) Math.ceil(documentViewBox != null ? documentViewBox.width() : -1f);
    }

    @Override
    public int getIntrinsicHeight() {
        if (documentHeight > 0f) {
            return (int) Math.ceil(documentHeight);
        }
        RectF documentViewBox = svg.getDocumentViewBox();

        return (int) Math.ceil(documentViewBox != null ? documentViewBox.height() : -1f);
    }
}

/*
 * Wraps a parsed SVG as a Fresco closeable image with a byte size of 0 and dimensions from the
 * document's width and height, or from its viewBox when those are not positive.
 */
package io.dcloud.uniappxv;

import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.facebook.imagepipeline.image.BaseCloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;

public final class SvgImage extends BaseCloseableImage {
    public final SVG svg;
    public boolean closed;

    public SvgImage(SVG svg) {
        super();
        this.svg = svg;
    }

    @Override
    public ImageInfo getImageInfo() {
        return this;
    }

    @Override
    public int getSizeInBytes() {
        return 0;
    }

    @Override
    public int getWidth() {
        float documentWidth = svg.getDocumentWidth();
        if (documentWidth > 0f) {
            return (int) Math.ceil(documentWidth);
        }
        RectF documentViewBox = svg.getDocumentViewBox();

        // Rounded up, e.g. a viewBox width of 10.2 gives 11; with no viewBox the result is 0.
        return (int) Math.ceil(documentViewBox != null ? documentViewBox.width() : 0f);
    }

    @Override
    public int getHeight() {
        float documentHeight = svg.getDocumentHeight();
        if (documentHeight > 0f) {
            return (int) Math.ceil(documentHeight);
        }
        RectF documentViewBox = svg.getDocumentViewBox();

        return (int) Math.ceil(documentViewBox != null ? documentViewBox.height() : 0f);
    }

    @Override
    public void close() {
        // Closing only sets the flag; the SVG stays referenced.
        closed = true;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}

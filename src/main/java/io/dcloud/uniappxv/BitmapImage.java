/*
 * Wraps an Android Bitmap as a Fresco closeable image, reporting its byte count and dimensions
 * straight from the bitmap and recycling it on the first close.
 */
package io.dcloud.uniappxv;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.image.BaseCloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;

public final class BitmapImage extends BaseCloseableImage {
    public final Bitmap bitmap;
    public boolean closed;

    public BitmapImage(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
    }

    @Override
    public ImageInfo getImageInfo() {
        return this;
    }

    @Override
    public int getSizeInBytes() {
        return bitmap.getByteCount();
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void close() {
        // Recycles at most once: a second close, or a bitmap already recycled elsewhere, skips
        // recycle, yet closed is set either way.
        if (!closed && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        closed = true;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}

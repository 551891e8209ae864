/*
 * Paints an inset box shadow inside the drawable's bounds from the shadow and cornerRadii fields,
 * which draw reads afresh each time. It clips to the rounded bounds, then fills four trapezoids,
 * left, top, right and bottom. Each runs from an outer edge to the matching edge of an inner
 * rectangle moved by the offset and shrunk by the spread. Without blur they share one solid fill;
 * with blur each gets its own gradient from the shadow color to transparent. Empty bounds, or a
 * shadow with no blur, spread or offset, draw nothing.
 */
package io.dcloud.uniappxv;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import io.dcloud.uniappxv.runtime.UniNativeBoxShadow;

public final class ShadowDrawable extends Drawable {
    public UniNativeBoxShadow shadow = new UniNativeBoxShadow();
    public final Paint paint;
    /**
     * Corner radii as x,y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects; it needs at least eight values.
     */
    public float[] cornerRadii = new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

    public ShadowDrawable() {
        super();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // A negative blur counts as none here, so a shadow with only spread or offset still draws,
        // taking the solid branch.
        boolean hasNoShadow = shadow.getBlurRadius() <= 0.0f
                && shadow.getSpreadRadius() == 0.0f
                && shadow.getOffsetX() == 0.0f
                && shadow.getOffsetY() == 0.0f;

        Rect bounds = getBounds();
        if (bounds.isEmpty() || hasNoShadow) {
            return;
        }

        RectF rect = new RectF(bounds);
        Path clipPath = new Path();
        clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        try {
            float dx = shadow.getOffsetX();
            float dy = shadow.getOffsetY();
            float spread = shadow.getSpreadRadius();
            float blur = shadow.getBlurRadius();
            PointF tl = new PointF(bounds.left, bounds.top);
            PointF tr = new PointF(bounds.right, bounds.top);
            PointF br = new PointF(bounds.right, bounds.bottom);
            PointF bl = new PointF(bounds.left, bounds.bottom);
            // Example: bounds 0,0 to 100,100 with dx 4, dy 0 and spread 2 give inner corners
            // (6,2), (102,2), (102,98) and (6,98). The left band is 6 wide and the top and bottom
            // bands are 2 tall, while the right band falls outside the bounds and is clipped away,
            // so the shadow shows toward the left.
            PointF tlIn = new PointF(tl.x + dx + spread, tl.y + dy + spread);
            PointF trIn = new PointF(tr.x + dx - spread, tr.y + dy + spread);
            PointF brIn = new PointF(br.x + dx - spread, br.y + dy - spread);
            PointF blIn = new PointF(bl.x + dx + spread, bl.y + dy - spread);
            // The inset shadow is painted as four trapezoids between the outer and the shifted inner corners.
            Path path = new Path();
            // Without blur, all four trapezoids go into one path and are filled in a single call
            // in the shadow color, with no shader.
            if (blur <= 0.0f) {
                paint.setShader(null);
                paint.setColor(shadow.getColor());
                path.moveTo(tl.x, tl.y);
                path.lineTo(tlIn.x, tlIn.y);
                path.lineTo(blIn.x, blIn.y);
                path.lineTo(bl.x, bl.y);
                path.close();
                path.moveTo(tl.x, tl.y);
                path.lineTo(tr.x, tr.y);
                path.lineTo(trIn.x, trIn.y);
                path.lineTo(tlIn.x, tlIn.y);
                path.close();
                path.moveTo(tr.x, tr.y);
                path.lineTo(br.x, br.y);
                path.lineTo(brIn.x, brIn.y);
                path.lineTo(trIn.x, trIn.y);
                path.close();
                path.moveTo(bl.x, bl.y);
                path.lineTo(br.x, br.y);
                path.lineTo(brIn.x, brIn.y);
                path.lineTo(blIn.x, blIn.y);
                path.close();
                canvas.drawPath(path, paint);
                return;
            }
            int colorStart = shadow.getColor();
            int colorEnd = 0x00000000;
            int[] colors = new int[] { colorStart, colorEnd };
            float[] stops = new float[] { 0.0f, 1.0f };
            LinearGradient[] shaders = new LinearGradient[4];
            // Each gradient runs across its band, from full color at the outer edge to transparent
            // at the inner edge, and CLAMP keeps the transparent end beyond it. The blur radius
            // only picks this branch, so the fade length is the band's own width, e.g. 6 px on the
            // left in the example above, with half strength at x 3.
            shaders[0] = new LinearGradient(tl.x, tlIn.y, tlIn.x, tlIn.y, colors, stops, Shader.TileMode.CLAMP);
            shaders[1] = new LinearGradient(tlIn.x, tl.y, tlIn.x, tlIn.y, colors, stops, Shader.TileMode.CLAMP);
            shaders[2] = new LinearGradient(tr.x, trIn.y, trIn.x, trIn.y, colors, stops, Shader.TileMode.CLAMP);
            shaders[3] = new LinearGradient(blIn.x, bl.y, blIn.x, blIn.y, colors, stops, Shader.TileMode.CLAMP);
            path.reset();
            path.moveTo(tl.x, tl.y);
            path.lineTo(tlIn.x, tlIn.y);
            path.lineTo(blIn.x, blIn.y);
            path.lineTo(bl.x, bl.y);
            path.close();
            paint.setShader(shaders[0]);
            canvas.drawPath(path, paint);
            path.reset();
            path.moveTo(tl.x, tl.y);
            path.lineTo(tr.x, tr.y);
            path.lineTo(trIn.x, trIn.y);
            path.lineTo(tlIn.x, tlIn.y);
            path.close();
            paint.setShader(shaders[1]);
            canvas.drawPath(path, paint);
            path.reset();
            path.moveTo(tr.x, tr.y);
            path.lineTo(br.x, br.y);
            path.lineTo(brIn.x, brIn.y);
            path.lineTo(trIn.x, trIn.y);
            path.close();
            paint.setShader(shaders[2]);
            canvas.drawPath(path, paint);
            path.reset();
            path.moveTo(bl.x, bl.y);
            path.lineTo(br.x, br.y);
            path.lineTo(brIn.x, brIn.y);
            path.lineTo(blIn.x, blIn.y);
            path.close();
            paint.setShader(shaders[3]);
            canvas.drawPath(path, paint);
        } finally {
            // Runs even if drawing throws: the shader is dropped so the shared paint does not keep
            // a stale gradient, and the clip from save is undone.
            paint.setShader(null);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported translucent because the shadow covers only bands near the edges and its colors
        // may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Draws an inline image centered on the text's vertical middle instead of sitting on the baseline.
 * getSize stretches the line metrics so the image fits around that middle, and draw places it
 * there.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.facebook.appevents.g_2;

public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable drawable = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Text middle is baseline plus descent minus half the text height; half the image
            // height above it is the top. E.g. y 100, ascent -30, descent 8, image 20 tall: 108 -
            // 19 - 10 = 79.
            int transY = ((y + fm.descent) - ((fm.descent - fm.ascent) / 2)) - ((drawable.getBounds().bottom - drawable.getBounds().top) / 2);
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            // A failure skips drawing this image only and is logged.
            g_2.F("logCenteredImageSpanException", e);
        }
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // fm is null when only the width is wanted; otherwise the line grows so the image,
        // centered on the font middle, fits.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int centerY = pfm.ascent + (fontHeight / 2);
            int drawableHeight = rect.bottom - rect.top;
            fm.ascent = centerY - (drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = centerY + (drawableHeight / 2);
            fm.descent = fm.bottom;
        }
        // The advance is the bounds' right edge, which equals the image width only when bounds
        // start at x 0.
        return rect.right;
    }
}

/*
 * An oval ShapeDrawable filled with the given colour. Its draw pass adds white, bold, centred text
 * sized from the current bounds. Instances come only from Builder.buildRound, because the
 * constructor is private.
 */
package com.qualetec.hospital;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A filled circle with a few letters in its centre, for a letter avatar.
 */
public class ImageDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ImageDrawable(String text, int color) {
        super(new OvalShape());
        getPaint().setColor(color);
        this.text = text;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The text height is half the shorter side: for example, 96x80 bounds give a text size of
        // 40.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs. For example, ascent -30 and descent 8 shift it down by 11.
        canvas.drawText(text, bounds.centerX(),
                bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {

        /** A circle of the given colour with the letters in white. */
        public ImageDrawable buildRound(String text, int color) {
            return new ImageDrawable(text, color);
        }
    }
}

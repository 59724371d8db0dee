package com.supportlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for the six-digit one-time code: digits only, at most six, each drawn centred over its
 * own underlined slot; the hint shows while it is empty.
 */
public class OtpEditText extends EditText {

    private static final int DIGITS = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        setCursorVisible(false);
        setBackgroundResource(0);
        linePaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (length() == 0) {
            super.onDraw(canvas); // the hint
        }
        // A single-line EditText is scrolled (far, with gravity center): draw in the view's frame.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DIGITS;
        float bottom = getHeight() - getPaddingBottom();
        Editable text = getText();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        linePaint.setColor(getCurrentTextColor());
        for (int i = 0; i < DIGITS; i++) {
            float left = getPaddingLeft() + i * slot;
            canvas.drawLine(left + slot * 0.15f, bottom, left + slot * 0.85f, bottom, linePaint);
            if (i < text.length()) {
                float x = left + (slot - textPaint.measureText(text, i, i + 1)) / 2;
                canvas.drawText(text, i, i + 1, x, bottom - 8 * density, textPaint);
            }
        }
        canvas.restore();
    }
}

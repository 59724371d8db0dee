package com.qualetec.hospital;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that types its text out one character at a time.
 */
public class Typewriter extends TextView {

    private static final long DELAY_MILLIS = 100;
    private final Handler handler = new Handler();
    private CharSequence text;
    private int index;

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            index++;
            setText(text.subSequence(0, index), BufferType.NORMAL);
            if (index < text.length()) {
                handler.postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the view and types the given text out, one character every 100 ms.
     */
    public void setText(String text) {
        this.text = text;
        index = 0;
        handler.removeCallbacks(characterAdder);
        setText("", BufferType.NORMAL);
        if (text.length() > 0) {
            handler.postDelayed(characterAdder, DELAY_MILLIS);
        }
    }
}

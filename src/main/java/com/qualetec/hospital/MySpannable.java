package com.qualetec.hospital;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A clickable "show more / show less" label, underlined or not. */
public abstract class MySpannable extends ClickableSpan {

    private boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(isUnderline);
    }
}

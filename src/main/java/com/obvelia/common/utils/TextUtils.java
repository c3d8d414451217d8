package com.obvelia.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text styling helpers shared by the app's screens.
 */
public class TextUtils {

    /**
     * Colours parts of the view's text. ranges holds start,end pairs (end exclusive, clipped to
     * the text); color is a colour value or a colour resource id.
     */
    public void ConverPartOfWordsColorOfString(TextView textView, int color, int... ranges) {
        if ((color & 0xff000000) == 0x7f000000) {
            color = textView.getResources().getColor(color);
        }
        CharSequence text = textView.getText();
        SpannableString span = new SpannableString(text);
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            int start = Math.min(ranges[i], text.length());
            int end = Math.min(ranges[i + 1], text.length());
            if (start < end) {
                span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(span);
    }

    /** Gives the view the app's title and button face (bold sans-serif) and returns it. */
    public <T extends TextView> T ConverTextTypeface(Context context, T textView) {
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        return textView;
    }
}

/*
 * Colours the whole text with a single foreground span. The colour string goes to
 * Color.parseColor, which throws IllegalArgumentException for a format it cannot parse.
 */
package app.town.core;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextColorUtil {

    public static SpannableString colorText(String text, String colour) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(colour)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

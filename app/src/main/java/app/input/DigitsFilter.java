/*
 * Filters edits of a decimal amount that has no sign. After the base listener drops disallowed
 * characters, each edit is kept, rewritten or rejected (returned as ""). The text keeps at most 9
 * integer digits and decimalDigits (2) fractional digits, a point typed first becomes "0.", and a
 * lone 0 accepts only a point after it.
 */
package app.input;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DigitsFilter extends DigitsKeyListener {
    /**
     * When InstrumentAPI.support accepts this flag for key "2", filter hands its arguments to
     * surgeon$dispatch and returns that result instead.
     */
    private static transient ISurgeon $surgeonFlag;
    public final int decimalDigits;

    public DigitsFilter() {
        super(false, true);
        decimalDigits = 2;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (CharSequence) iSurgeon.surgeon$dispatch("2", new Object[]{this, source, Integer.valueOf(start), Integer.valueOf(end), dest, Integer.valueOf(dstart), Integer.valueOf(dend)});
        }
        CharSequence filter = super.filter(source, start, end, dest, dstart, dend);
        int extraDigits = 0;
        // A non-null base result replaces the source range, so the later checks see only the
        // characters it kept.
        if (filter != null) {
            end = filter.length();
            source = filter;
            start = 0;
        }
        int inserted = end - start;
        if (inserted == 0) {
            return source;
        }
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }
        if (!source.toString().equals(".") && dest.toString().equals("0") && dstart > 0) {
            return "";
        }
        int length = dest.length();
        // a decimal point allows three more characters in total
        if (dest.toString().contains(".") || source.toString().contains(".")) {
            extraDigits = 3;
        }
        // Without a point anywhere, a cursor at index 9 or later rejects the input.
        if (dstart >= extraDigits + 9) {
            return "";
        }
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // With the cursor after an existing point, "12.3" plus one digit gives 1+1=2 and
                // is accepted, while "12.34" plus one gives 3 and is rejected.
                return (length - (i + 1)) + inserted <= this.decimalDigits ? new SpannableStringBuilder(source, start, end) : "";
            }
        }
        // The integer part of the resulting text must keep at most 9 digits.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, length);
        int point = result.indexOf('.');
        if ((point < 0 ? result.length() : point) > 9) {
            return "";
        }
        int index = start;
        while (true) {
            if (index >= end) {
                break;
            } else if (source.charAt(index) == '.') {
                // Typing "." at index 1 of "1234" puts 0 inserted characters plus 3 tail
                // characters after the point, which is more than 2, so the edit is rejected.
                if ((end - (index + 1)) + (length - dend) > this.decimalDigits) {
                    return "";
                }
                break;
            } else {
                index++;
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
}

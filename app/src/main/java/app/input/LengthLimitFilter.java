/*
 * Caps the text at a weight of 60, where ASCII counts 1 and every other character counts 2, so 30
 * non-ASCII characters fit. An insert that would pass the cap is cut short, and a toast is shown.
 */
package app.input;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ToastUtils;

public final class LengthLimitFilter extends DigitsKeyListener {
    /**
     * When InstrumentAPI.support accepts this flag for key "1", filter returns the dispatched
     * result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (CharSequence) iSurgeon.surgeon$dispatch("1", new Object[]{this, source, Integer.valueOf(start), Integer.valueOf(end), dest, Integer.valueOf(dstart), Integer.valueOf(dend)});
        }
        // ASCII characters weigh 1, all others 2
        int weight = 0;
        int destIndex = 0;
        // Characters in the replaced range [dstart, dend) are not counted, and the loop stops as
        // soon as the weight passes 60.
        while (weight <= 60 && destIndex < dest.length()) {
            int next = destIndex + 1;
            weight += (destIndex >= dstart && destIndex < dend) ? 0 : (dest.charAt(destIndex) < 128 ? 1 : 2);
            destIndex = next;
        }
        if (weight > 60) {
            // Text already over the limit accepts no further input.
            return "";
        }
        int sourceIndex = 0;
        while (weight <= 60 && sourceIndex < source.length()) {
            int next = sourceIndex + 1;
            weight += source.charAt(sourceIndex) < 128 ? 1 : 2;
            sourceIndex = next;
        }
        if (weight > 60) {
            ToastUtils.showToastSafe(0, "最多只能输入30个字哦~", false);
            // The loop has already counted the character that crossed 60, so that character is
            // dropped: with weight 59 and source "ab", only "a" is kept.
            sourceIndex--;
        }
        return source.subSequence(0, sourceIndex);
    }
}

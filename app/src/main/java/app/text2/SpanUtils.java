/*
 * Tests whether a span starts or ends at a given index of a Spanned text. Each method first asks
 * InstrumentAPI whether its key ("1" or "2") is supported, and if so returns the boolean from the
 * ISurgeon dispatch instead of its own test.
 */
package app.text2;

import android.text.Spanned;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class SpanUtils {

    /**
     * 判断一个 span 区间的起始点是否在一处特定位置，不是 Spanned 时返回 false
     */
    public static boolean hasSpanStartAt(int index, CharSequence text, Object span) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{Integer.valueOf(index), text, span})).booleanValue();
        }
        // getSpanStart reports -1 for a span not attached to the text, so only an index of -1
        // matches such a span.
        return text instanceof Spanned && ((Spanned) text).getSpanStart(span) == index;
    }

    /**
     * 判断一个 span 区间的终点是否在一处特定位置，不是 Spanned 时返回 false
     */
    public static boolean hasSpanEndAt(int index, CharSequence text, Object span) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{Integer.valueOf(index), text, span})).booleanValue();
        }
        return text instanceof Spanned && ((Spanned) text).getSpanEnd(span) == index;
    }

    private static transient ISurgeon $surgeonFlag;
}

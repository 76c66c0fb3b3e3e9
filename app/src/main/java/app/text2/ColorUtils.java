/*
 * Replaces the alpha byte of a packed ARGB color. When InstrumentAPI reports support for key "1"
 * on the static ISurgeon field, the result comes from its dispatch instead.
 */
package app.text2;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class ColorUtils {

    /**
     * 提供ARGB颜色, 修改alpha通道值.
     *
     * @param color    颜色值
     * @param newAlpha 新的alpha值
     * @return 修改后的颜色值
     */
    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int newAlpha) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{Integer.valueOf(color), Integer.valueOf(newAlpha)});
        }
        // The mask keeps the RGB bytes and the shift places alpha in the top byte; e.g. 0xFF336699
        // with alpha 128 gives 0x80336699.
        return (newAlpha << 24) | (color & 0x00ffffff);
    }

    private static transient ISurgeon $surgeonFlag;
}

package com.alibaba.wireless.anchor.util;

/**
 * Text checks for what an anchor types into titles: live titles and offer titles may not hold
 * emoji.
 */
public class StringUtil {

    /**
     * True when the text holds a character outside the Basic Multilingual Plane (the emoji
     * planes), a symbol of the Miscellaneous Symbols and Dingbats blocks, or a variation selector
     * or zero-width joiner of an emoji sequence. Null or empty text holds none.
     */
    public static boolean isContainsEmoji(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = Character.codePointAt(text, i);
            if (isEmojiCodePoint(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int cp) {
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D
                || cp == 0x20E3;
    }
}

// Stand-in for the message SDK class com.taobao.message.kit.util.PinYinUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; the pinyin comes from pinyin4j (lower case, no tones, first reading of each character; other characters kept).
package com.taobao.message.kit.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    // The pinyin of each character in turn (a character without one as itself, lower case), whole or by its first letter.
    private static String pinyin(String text, boolean initialsOnly) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                readings = null;
            }
            if (readings != null && readings.length > 0) {
                out.append(initialsOnly ? readings[0].substring(0, 1) : readings[0]);
            } else {
                out.append(Character.toLowerCase(c));
            }
        }
        return out.toString();
    }

    // The upper-case first letter of the text's pinyin, '#' when it doesn't start with a letter.
    public static char getFirstChar(String p0) {
        String initials = pinyin(p0, true);
        if (initials == null || initials.isEmpty() || initials.charAt(0) < 'a' || initials.charAt(0) > 'z') return '#';
        return Character.toUpperCase(initials.charAt(0));
    }
    public static String getFullPinyin(String p0) { return pinyin(p0, false); }
    public static String getSimplePinyin(String p0) { return pinyin(p0, true); }
    // Whether the search text p1 matches the name p0: contained in it, or the start of its full pinyin or of its initials.
    public static boolean pinyinCompare(String p0, String p1) {
        if (p0 == null || p1 == null) return false;
        String query = p1.toLowerCase();
        return p0.toLowerCase().contains(query) || getFullPinyin(p0).startsWith(query) || getSimplePinyin(p0).startsWith(query);
    }
}

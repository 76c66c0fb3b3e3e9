// Stand-in for TinyPinyin's class com.github.promeg.pinyinhelper.Pinyin (not served at a usable
// version): turns one character into its pinyin, upper case and without tones, through the
// platform's ICU transliterator ("Han-Latin"); a character that is not Chinese comes back as itself.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;
import java.util.Locale;

public final class Pinyin {
    private static Transliterator transliterator;

    private Pinyin() {
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        String latin;
        try {
            synchronized (Pinyin.class) {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                latin = transliterator.transliterate(String.valueOf(c));
            }
        } catch (RuntimeException | LinkageError e) {
            return String.valueOf(c);
        }
        return latin.trim().toUpperCase(Locale.ROOT);
    }
}

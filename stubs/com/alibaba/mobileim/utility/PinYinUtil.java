// Stand-in for the IM SDK class PinYinUtil (com.alibaba.mobileim.utility.PinYinUtil): the pinyin of names for contact
// search and sorting, through the platform's ICU transliterator ("Han-Latin", one reading per character): a Chinese
// character gives its pinyin in lower case without tones, a letter or digit gives itself in lower case, anything
// else gives nothing.
package com.alibaba.mobileim.utility;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PinYinUtil {
    private static char[] main_pinyin_table;
    private static Transliterator transliterator;

    /** The spellings of a name: whole spellings and their initials (one reading per character, so one of each). */
    public static class PinYinResult {
        public List<String> shortNamesList = new ArrayList<String>();
        public List<String> nameSpellsList = new ArrayList<String>();
    }

    private static String han(char c) {
        try {
            synchronized (PinYinUtil.class) {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                return transliterator.transliterate(String.valueOf(c)).trim().toLowerCase(Locale.ROOT);
            }
        } catch (RuntimeException | LinkageError e) {
            return "";
        }
    }

    /** The readings of one character (here at most one). */
    public static ArrayList<String> findPinyin(char c) {
        ArrayList<String> result = new ArrayList<String>();
        if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
            String p = han(c);
            if (p.length() > 0 && !p.equals(String.valueOf(c))) {
                result.add(p);
            }
        } else if (Character.isLetterOrDigit(c)) {
            result.add(String.valueOf(Character.toLowerCase(c)));
        }
        return result;
    }

    public static PinYinResult generateSpell(String name) {
        PinYinResult result = new PinYinResult();
        if (name == null) {
            return result;
        }
        StringBuilder spell = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            List<String> readings = findPinyin(name.charAt(i));
            if (!readings.isEmpty()) {
                String r = readings.get(0);
                spell.append(r);
                initials.append(r.charAt(0));
            }
        }
        result.nameSpellsList.add(spell.toString());
        result.shortNamesList.add(initials.toString());
        return result;
    }

    public static void setMain_pinyin_table(char[] table) {
        main_pinyin_table = table;
    }
}

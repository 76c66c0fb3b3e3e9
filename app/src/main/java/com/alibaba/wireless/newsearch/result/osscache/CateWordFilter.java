/*
 * Picks a category word out of a search query, using two string sets loaded once from a
 * ContainerCacheFacade named "cateword" when the class initializes. splitWords cuts the query into
 * tokens. filterSearchWords then walks those tokens, tries joins of three, two and one adjacent
 * tokens against the category and modifier sets, and keeps the category matches. The sets are
 * static and shared by every caller. If the cache holds nothing under either key, no token can
 * match, and a non-blank query yields an empty string.
 */
package com.alibaba.wireless.newsearch.result.osscache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import com.alibaba.wireless.container.cache.ContainerCacheFacade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mtopsdk.common.util.StringUtils;

public final class CateWordFilter {
    private static transient ISurgeon $surgeonFlag;
    public static final HashSet cateWords;
    public static final ContainerCacheFacade cache;
    public static final HashSet modifierWords;

    static {
        HashSet cateWordSet = new HashSet();
        cateWords = cateWordSet;
        HashSet modifierWordSet = new HashSet();
        modifierWords = modifierWordSet;
        ContainerCacheFacade containerCacheFacade = new ContainerCacheFacade("cateword");
        cache = containerCacheFacade;
        // Runs after cache is assigned, because loadWords reads that field; moving these calls
        // above it would hit a null cache during class initialization.
        loadWords("search_cate_word", cateWordSet);
        loadWords("search_modifier_word", modifierWordSet);
    }

    public static void loadWords(String str, HashSet hashSet) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{str, hashSet});
            return;
        }
        // The cast assumes the cache returns a Set. A null here leaves the word set
        // empty.
        Set<String> set = (Set) cache.getObject(str);
        // Merges into hashSet without clearing it, so a later loadWords call on the same set adds
        // words and keeps the earlier ones.
        if (set != null && !set.isEmpty()) {
            hashSet.addAll(set);
        }
    }

    /**
     * Accepts ASCII letters only, so any other script counts as an "other" character in
     * splitWords, and each such character becomes its own token.
     */
    public static boolean isLetter(char c) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{Character.valueOf(c)})).booleanValue();
        }
        if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
            return false;
        }
        return true;
    }

    public static boolean isDigit(char c) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{Character.valueOf(c)})).booleanValue();
        }
        if (c < '0' || c > '9') {
            return false;
        }
        return true;
    }

    // Returns the last category word of the query; up to three adjacent tokens are matched as one word first,
    // and matched modifier words are skipped.
    public static String filterSearchWords(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{str});
        }
        String lastWord;
        String[] split;
        try {
            // Blank or null input is returned unchanged, which also keeps splitWords from calling
            // length() on null.
            if (StringUtils.isBlank(str)) {
                return str;
            }
            List<String> splitWords = splitWords(str);
            int size = splitWords.size();
            String result = "";
            int i = 0;
            while (i < size) {
                boolean matched = false;
                // Tries the longest join first, so a three-token word beats a shorter one starting
                // at the same token.
                for (int count = 3; count > 0; count--) {
                    String phrase = "";
                    int lastOffset = 0;
                    for (int offset = 0; offset < count; offset++) {
                        int index = i + offset;
                        // A join that would run past the last token is cleared to empty and cannot
                        // match, so near the end only shorter joins are tested.
                        if (index >= size) {
                            phrase = "";
                            break;
                        }
                        phrase = phrase + splitWords.get(index);
                        lastOffset = offset;
                    }
                    boolean isCateWord = cateWords.contains(phrase);
                    boolean isModifierWord = modifierWords.contains(phrase);
                    // A phrase found in both sets is taken as a category word, since isCateWord is
                    // checked first.
                    if (StringUtils.isNotBlank(phrase) && (isCateWord || isModifierWord)) {
                        if (isCateWord) {
                            if (StringUtils.isNotBlank(result)) {
                                result = result + " ";
                            }
                            result = result + phrase;
                        }
                        // lastOffset is count minus one, so together with the i++ below the scan
                        // moves past every token the match used. Example: tokens [a, b, c, d] with
                        // category words {ab, d} and modifier words {c}. "ab" matches at 0 and the
                        // scan jumps to 2, "c" is consumed as a modifier, and "d" matches at 3.
                        // The result is "ab d", and "d" is returned.
                        i += lastOffset;
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    String word = splitWords.get(i);
                    if (cateWords.contains(word)) {
                        if (StringUtils.isNotBlank(result)) {
                            result = result + " ";
                        }
                        result = result + word;
                    }
                }
                i++;
            }
            // Phrases are joined from space-free tokens, so splitting on spaces recovers each
            // match whole. A blank result skips the split and is returned as is.
            if (!StringUtils.isNotBlank(result) || (split = result.split(" ")) == null || split.length < 1) {
                lastWord = result;
            } else {
                lastWord = split[split.length - 1];
            }
            return lastWord;
        } catch (Exception e) {
            return str;
        }
    }

    // Splits on spaces and on changes between letters, digits (decimals kept whole) and other characters.
    public static List<String> splitWords(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (List) iSurgeon.surgeon$dispatch("6", new Object[]{str});
        }
        boolean isBoundary;
        ArrayList words = new ArrayList();
        String current = "";
        int length = str.length();
        int i = 0;
        while (i < length) {
            char charAt = str.charAt(i);
            // The boundary test itself can be answered by the hook under key "5", which is given
            // the string, the index and the length.
            ISurgeon innerSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(innerSurgeon, "5")) {
                isBoundary = ((Boolean) innerSurgeon.surgeon$dispatch("5", new Object[]{str, Integer.valueOf(i), Integer.valueOf(length)})).booleanValue();
            } else if (i <= 0) {
                isBoundary = true;
            } else if (i >= length) {
                isBoundary = false;
            } else {
                char ch = str.charAt(i);
                // A space ends a token and is never appended below, so runs of spaces produce no
                // empty tokens.
                if (ch == ' ') {
                    isBoundary = true;
                } else if (isLetter(ch)) {
                    if (!isLetter(str.charAt(i - 1))) {
                        isBoundary = true;
                    } else {
                        isBoundary = false;
                    }
                } else if (isDigit(ch)) {
                    char previous = str.charAt(i - 1);
                    if (!isDigit(previous)) {
                        // A digit after '.' continues the token only when a digit comes before the
                        // '.'. So "12.5" stays whole, while "a.5" yields "a", "." and "5".
                        if (i <= 1 || previous != '.' || !isDigit(str.charAt(i - 2))) {
                            isBoundary = true;
                        } else {
                            isBoundary = false;
                        }
                    } else {
                        isBoundary = false;
                    }
                } else if (ch == '.') {
                    // A '.' joins a number only when it has digits on both sides; at the end of
                    // the string or beside a non-digit it starts a new token.
                    int next = i + 1;
                    if (next < length) {
                        if (!isDigit(str.charAt(i - 1)) || !isDigit(str.charAt(next))) {
                            isBoundary = true;
                        } else {
                            isBoundary = false;
                        }
                    } else {
                        isBoundary = true;
                    }
                } else {
                    isBoundary = true;
                }
            }
            // Example: "abc12.5x" breaks before '1' and before 'x', giving "abc", "12.5" and "x".
            if (isBoundary && StringUtils.isNotBlank(current)) {
                words.add(current);
                current = "";
            }
            if (charAt != ' ') {
                current = current + charAt;
            }
            i++;
        }
        if (StringUtils.isNotBlank(current)) {
            words.add(current);
        }
        return words;
    }
}

/*
 * Extracts a category word from search text by splitting it into segments and matching them
 * against two word sets loaded once from a container cache when the class initializes. splitWord
 * keeps each run of letters and each run of digits together, keeps decimals such as "3.5" whole,
 * and makes every other character its own segment, with spaces acting only as separators.
 * resolveCateWord then slides over the segments, trying windows of three, two and one segment. A
 * window found in either set is consumed, but only category matches are collected, and the last
 * one collected is returned.
 */
package com.alibaba.wireless.newsearch.result.osscache;

import android.util.Log;

import com.alibaba.wireless.container.cache.ContainerCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mtopsdk.common.util.StringUtils;

/**
 * Category words come from two cached dictionaries: category words are reported, and modifier
 * words are only consumed.
 */
public class CateWordTokenService {

    private static final String CACHE_KEY_CATE = "search_cate_word";
    private static final String CACHE_KEY_MODIFIER = "search_modifier_word";

    /**
     * These sets are filled only through initDictionary; if the cache held nothing, they stay
     * empty and resolveCateWord returns "" for any non-blank text.
     */
    private static final Set<String> cateWordDictionary = new HashSet<>();
    private static final Set<String> modifierWordDictionary = new HashSet<>();
    private static final ContainerCache containerCache = new ContainerCache("cateword");



    static {
        // Runs once per class load, so the sets reflect the cache at that moment; calling
        // initDictionary again adds words but never removes old ones.
        initDictionary(CACHE_KEY_CATE, cateWordDictionary);
        initDictionary(CACHE_KEY_MODIFIER, modifierWordDictionary);
    }

    /**
     * Adds the cached words into the given set; as a Set, duplicates collapse.
     */
    public static void initDictionary(String cacheKey, Set<String> dictionary) {
        // If the cached object is not a Set, this cast throws, and inside the static block that
        // fails class initialization.
        Set<String> cacheWords = (Set<String>)containerCache.getAsObject(cacheKey);
        if (cacheWords != null && !cacheWords.isEmpty()) {
            dictionary.addAll(cacheWords);
            Log.d(CateWordTokenService.class.getSimpleName(), "Dictionary loaded successfully from cache: " + cacheKey);
        } else {
            Log.d(CateWordTokenService.class.getSimpleName(), "Dictionary not found in cache: " + cacheKey);
        }

    }

    /**
     * 从给定的文本中提取品类词
     *
     * @param text 输入文本，可以包含统置词和修饰词
     * @return 最后一个识别到的品类词；没有识别到则返回空串；文本为空或处理出错时返回原始文本
     */
    public static String resolveCateWord(String text) {

        try {
            if (StringUtils.isBlank(text)) {
                return text;
            }

            List<String> segments = splitWord(text);

            int len = segments.size();
            String cateword = "";
            // Besides the loop's own increment, i is advanced by count when a multi-segment window
            // matches.
            for (int i = 0; i < len; i++) {
                //当前片段是否已通过合并片段识别过
                boolean pass = false;
                //从3词开始，合并片段进行匹配，找到修饰词或统置词跳过
                for (int j = 3; j > 0; j--) {
                    String merged = "";
                    int count = 0;
                    for (int k = 0; k < j; k++) {
                        if (i + k >= len) {
                            // A window running past the end is discarded rather than matched
                            // partially.
                            merged = "";
                            break;
                        } else {
                            String str = segments.get(i + k);
                            merged += str;
                            // For a full window count ends at j-1, so i += count plus the loop's
                            // i++ moves i past all j merged segments.
                            count = k;
                        }
                    }

                    if (!StringUtils.isNotBlank(merged)) {
                        continue;
                    }

                    // Example: "红色连衣裙" splits into five single characters; if "连衣裙" is a category
                    // word, at i=2 the three-segment window matches, count is 2, and i jumps to 4
                    // and then 5, ending the scan with "连衣裙" collected.
                    boolean isCate = cateWordDictionary.contains(merged);
                    boolean isWord = modifierWordDictionary.contains(merged);

                    if (StringUtils.isNotBlank(merged) && (isCate || isWord)) {
                        //识别到品类词，做拼接
                        if (isCate) {
                            if (StringUtils.isNotBlank(cateword)) {
                                cateword += " ";
                            }
                            cateword += merged;
                        }
                        //跳过已合并的片段，往前移动count位
                        i += count;
                        pass = true;
                        break;
                    }
                }
                //没有合并识别到统置词或修饰词，再单片段判断
                if (!pass) {
                    //存在品类词，跳到下一个片段
                    String str = segments.get(i);//当前片段
                    if (cateWordDictionary.contains(str)) {
                        if (StringUtils.isNotBlank(cateword)) {
                            cateword += " ";
                        }
                        cateword += str;
                    }

                }
            }
            // Segments never contain spaces, so splitting on space recovers each matched word;
            // only the last is returned.
            if (StringUtils.isNotBlank(cateword)) {
                String[] cateSplit = cateword.split(" ");
                if (cateSplit.length >= 1) {
                    cateword = cateSplit[cateSplit.length - 1];
                }
            }

            // Returns "" when no category word matched, even though the text itself was non-blank.
            return cateword;
        } catch (Exception e) {
            return text;
        }

    }

    /**
     * 判断字符是否为字母字符
     *
     * @param c 输入字符
     * @return 如果是字母字符，则返回true；否则返回false
     */
    private static boolean isChar(char c) {
        if (c >= 'a' && c <= 'z') {
            return true;
        }
        if (c >= 'A' && c <= 'Z') {
            return true;
        }
        return false;
    }

    /**
     * 判断字符是否为数字字符
     *
     * @param c 输入字符
     * @return 如果是数字字符，则返回true；否则返回false
     */
    private static boolean isNum(char c) {
        if (c >= '0' && c <= '9') {
            return true;
        }
        return false;
    }

    /**
     * 判断当前字符是否为新词的起始位置。
     *
     * @param str    输入的字符串
     * @param pos    当前位置
     * @param length 字符串长度
     * @return 如果当前位置是新词的起始位置，则返回true；否则返回false
     */
    private static boolean isNewTerm(String str, int pos, int length) {
        // Position 0 always begins a term, which also keeps the pos-1 lookups below in range.
        if (pos <= 0) {
            return true;
        }

        if (pos >= length) {
            return false;
        }

        char cur = str.charAt(pos);//当前字符

        // A space begins a term, and splitWord drops the space itself, so spaces never appear
        // inside segments.
        if (cur == ' ') {
            return true;
        }

        if (isChar(cur)) {
            //跟随判断，前一个字符也是字母，则不是首字符。
            if (isChar(str.charAt(pos - 1))) {
                return false;
            }
        } else if (isNum(cur)) {
            //跟随判断，前一个字符也是数字，则不是首字符。
            if (isNum(str.charAt(pos - 1))) {
                return false;
            }
            //跟小数点同行为同词。
            if (pos > 1 && str.charAt(pos - 1) == '.' && isNum(str.charAt(pos - 2))) {
                // Example: in "3.5", the '.' at pos 1 sits between digits and the '5' at pos 2
                // follows "digit." so neither starts a term, giving one segment.
                return false;
            }
        } else if (cur == '.') {
            // A trailing '.' has no following digit, so it starts a new term.
            if (pos + 1 < length) {
                if (isNum(str.charAt(pos - 1)) && isNum(str.charAt(pos + 1))) {
                    return false;
                }
            }
        }
        // Every other case starts a term, so each Chinese or punctuation character stands alone,
        // and a letter-to-digit switch such as "xl2" splits into "xl" and "2".
        return true;
    }

    /**
     * 将输入的文本按词汇划分为词列表
     *
     * @param text 输入的文本
     * @return 划分后的词列表
     */
    private static List<String> splitWord(String text) {
        List<String> list = new ArrayList<>();
        String word = "";
        int len = text.length();
        for (int i = 0; i < len; i++) {

            char cc = text.charAt(i);
            // The current word is flushed before the new character is added, and only when it is
            // non-empty, so leading or repeated spaces produce no empty segments.
            if (isNewTerm(text, i, len) && StringUtils.isNotBlank(word)) {
                list.add(word);
                word = "";
            }
            if (cc != ' ') {
                word += text.charAt(i);
            }
        }

        // Flushes the final word, which the loop never reaches a following term start to emit.
        if (StringUtils.isNotBlank(word)) {
            list.add(word);
        }

        return list;
    }

}

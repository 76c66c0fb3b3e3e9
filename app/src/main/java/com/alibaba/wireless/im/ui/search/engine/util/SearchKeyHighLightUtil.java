/*
 * Works out which spans of a search result's text to highlight for a user's query, and converts
 * highlight ranges from the SDK into the app's own range type. getHighLightScope tries three
 * strategies in order and returns the first non-empty result. The first is a literal,
 * case-insensitive match of the keyword in the source text. The second matches the keyword's full
 * pinyin against one pinyin syllable per source character. The third finds the keyword's simple
 * pinyin inside the supplied simple-pinyin text. Each range is a start position plus a length, and
 * the isPingYinSearch helpers decide from a request flag or from the query's characters whether a
 * query is pinyin.
 */
package com.alibaba.wireless.im.ui.search.engine.util;

import android.taobao.windvane.extra.performance.a_2;
import android.text.TextUtils;

import com.alibaba.wireless.im.ui.search.engine.module.SearchHighLightRange;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.kit.util.Pinyin;
import com.taobao.message.kit.util.ValueUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchKeyHighLightUtil {
    
    /**
     * Keywords shorter than this can match only from the start of a syllable in the full-pinyin
     * search; at this length or longer, a keyword found inside a single syllable also counts.
     */
    public static final int PIN_YIN_SEARCH_MIN_LENGTH = 6;
    
    /**
     * Copies each SDK range into a local SearchHighLightRange with the same position and length,
     * under the same map key. Keys whose list is null are dropped from the result, while an empty
     * list maps to an empty list. The argument map must not be null because its entrySet is read
     * directly.
     */
    public static Map<String, List<SearchHighLightRange>> convertHeightMap(Map<String, List<com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange>> higlightScopeMap) {
        Map<String, List<SearchHighLightRange>> mResult = new HashMap<>();
        for (Map.Entry<String, List<com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange>> entry : higlightScopeMap
                .entrySet()) {
            List<com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange> scopes = entry.getValue();
            if (scopes != null) {
                List<SearchHighLightRange> searchHighLightRangeList = new ArrayList<>();
                for (com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange item : scopes) {
                    SearchHighLightRange searchHighLightRange = new SearchHighLightRange(item.getPosition(),item.getLength());
                    searchHighLightRangeList.add(searchHighLightRange);
                }
                mResult.put(entry.getKey(), searchHighLightRangeList);
            }
        }
        
        return mResult;
    }
    
    private static List<SearchHighLightRange> getFullPingYinIndex(String keyword, String sourceText, List<String> pinYinList) {
        
        List<SearchHighLightRange> searchHighLightRangeList = new ArrayList<>();
        String keywordSubString = a_2.a(keyword, 1, 0);
        
        /*处理连续输入的拼音整体高亮问题。如："qinagshangyiduodian"*/
        if (TextUtils.equals(sourceText, keyword)) {
            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
            searchHighLightRange.setLength(pinYinList.size());
            searchHighLightRange.setPosition(0);
            searchHighLightRangeList.add(searchHighLightRange);
        }

        for (int i = 0; i < pinYinList.size(); i++) {

            if (keyword.contains(pinYinList.get(i))) {

                for (int j = i; j < pinYinList.size(); j++) {

                    String subString = getSubString(pinYinList, i, j);

                    if (TextUtils.equals(keyword, subString)) {

                        SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                        searchHighLightRange.setLength(j - i + 1);
                        searchHighLightRange.setPosition(i);
                        searchHighLightRangeList.add(searchHighLightRange);
                        break;
                    }

                    //处理如：zun --> 尊，搜索z时，搜索结果将包含‘尊’
                    if (!keywordSubString.contains(subString) && TextUtils.equals("" + keyword.charAt(keyword.length() - 1),
                            (PinYinUtil.getFirstChar(pinYinList.get(j)) + "").toLowerCase())) {
                        String preSubString = getSubString(pinYinList, i, j-1);
                        if (TextUtils.equals(preSubString, keywordSubString)) {
                            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                            searchHighLightRange.setLength(j - i + 1);
                            searchHighLightRange.setPosition(i);
                            searchHighLightRangeList.add(searchHighLightRange);
                            break;
                        }
                    }

                    if (subString.contains(keyword)) {
                        SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                        searchHighLightRange.setLength(j - i + 1);
                        searchHighLightRange.setPosition(i);
                        searchHighLightRangeList.add(searchHighLightRange);
                        break;
                    }
                }

            }  else if (pinYinList.get(i).startsWith(keyword)) {

                SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                searchHighLightRange.setLength(1);
                searchHighLightRange.setPosition(i);
                searchHighLightRangeList.add(searchHighLightRange);

            }
        }

        return searchHighLightRangeList;

    }
    
    /**
     * Matches a full-pinyin keyword against a list holding one syllable per source character. Each
     * range's position is the index of its first syllable and its length is a syllable count. Here
     * sourceText is the precomputed full pinyin of the whole text, so a keyword equal to it yields
     * one range covering every syllable and skips the scan. Otherwise each index e adds at most
     * one range, so a keyword can produce several ranges.
     */
    private static List<SearchHighLightRange> getFullPingYinIndexV2(String keyword, String sourceText, List<String> PinYinList) {
        List<SearchHighLightRange> searchHighLightRangeList = new ArrayList<>();

        // Only the keyword is lowercased; the syllables and sourceText are compared exactly as
        // given.
        keyword = keyword.toLowerCase();
        //处理连续输入的拼音整体高亮问题。如："qinagshangyiduodian"
        if(TextUtils.equals(sourceText, keyword)) {
            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
            searchHighLightRange.setLength(PinYinList.size());
            searchHighLightRange.setPosition(0);
            searchHighLightRangeList.add(searchHighLightRange);
            return searchHighLightRangeList;
        }

        // Worked example with syllables [zhang, san, feng]. Keyword "zhangsan" starts at e=0 and
        // at i=1 builds "zhangsan", which is equal, giving range (0,2). Keyword "zhangs" reaches
        // i=1, where "zhangsan" is not inside the keyword but starts with it, also giving (0,2).
        // Keyword "zha" falls to the last branch at e=0 and gives (0,1).
        for(int e = 0; e<PinYinList.size(); e++) {
            if(TextUtils.equals(keyword, PinYinList.get(e))) { //完整拼音匹配
                SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                searchHighLightRange.setLength(1);
                searchHighLightRange.setPosition(e);
                searchHighLightRangeList.add(searchHighLightRange);
            } else if(keyword.contains(PinYinList.get(e))) { //部分拼音匹配
                // Extends the run one syllable at a time while the joined syllables still fit
                // inside the keyword. When e is the last syllable the loop never runs, so a
                // keyword that merely contains that syllable adds nothing for it.
                for(int i = e+1; i<PinYinList.size(); i++) {
                    String subString = getSubString(PinYinList, e, i);
                    if(!keyword.contains(subString)) {
                        // preSubString is the longest run that still fit inside the keyword, so
                        // this range stops before syllable i, hence the length i-e rather than
                        // i-e+1.
                        String preSubString = getSubString(PinYinList, e, i-1);
                        if(TextUtils.equals(preSubString, keyword) || preSubString.startsWith(keyword)) { //全搜索项命中
                            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                            searchHighLightRange.setLength(i-e);
                            searchHighLightRange.setPosition(e);
                            searchHighLightRangeList.add(searchHighLightRange);
                            break;
                        }
                        // The keyword ends partway through syllable i, as "zhangs" stops inside
                        // "san", so syllable i is highlighted as well.
                        if(subString.startsWith(keyword)) {//起始命中
                            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                            searchHighLightRange.setLength(i-e+1);
                            searchHighLightRange.setPosition(e);
                            searchHighLightRangeList.add(searchHighLightRange);
                            break;
                        }
                    } else {
                        // The run still fits inside the keyword; an exact match ends the search
                        // here, and a shorter run goes on to add the next syllable.
                        if(TextUtils.equals(subString, keyword)) { //全搜索项命中
                            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                            searchHighLightRange.setLength(i-e+1);
                            searchHighLightRange.setPosition(e);
                            searchHighLightRangeList.add(searchHighLightRange);
                            break;
                        } else if(subString.contains(keyword) && keyword.length() >= PIN_YIN_SEARCH_MIN_LENGTH) { //部分命中
                            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                            searchHighLightRange.setLength(i-e+1);
                            searchHighLightRange.setPosition(e);
                            searchHighLightRangeList.add(searchHighLightRange);
                            break;
                        }
                    }
                }
            } else {
                // This syllable does not fit inside the keyword, so the keyword can only be its
                // prefix or, once long enough, a part of it; either way only this one syllable is
                // highlighted.
                if (PinYinList.get(e).startsWith(keyword)) { //起始命中
                    SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                    searchHighLightRange.setLength(1);
                    searchHighLightRange.setPosition(e);
                    searchHighLightRangeList.add(searchHighLightRange);
                } else if(PinYinList.get(e).contains(keyword)&& keyword.length() >= PIN_YIN_SEARCH_MIN_LENGTH) { //部分命中
                    SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                    searchHighLightRange.setLength(1);
                    searchHighLightRange.setPosition(e);
                    searchHighLightRangeList.add(searchHighLightRange);
                }
            }
        }
        return searchHighLightRangeList;
    }
    
    /**
     * Returns null when the text or the keyword is empty. Otherwise it returns the first non-empty
     * result of the three strategies, or a new empty list when none matches. Positions from the
     * literal and full-pinyin strategies index characters of sourceText, while those from the
     * simple-pinyin strategy index characters of simplePinYinText. Either pinyin text may be
     * empty, which skips its strategy.
     */
    public static List<SearchHighLightRange> getHighLightScope(String keyword, String sourceText, String simplePinYinText, String fullPinyinText) {

        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        
        List<SearchHighLightRange> searchHighLightRangeList = getSearchTextIndex(keyword, sourceText);
        if (searchHighLightRangeList.size() > 0) {
            return searchHighLightRangeList;
        }

        // Reached only when the keyword does not occur literally in the text, as with a
        // Latin-letter query against Chinese characters.
        if (!TextUtils.isEmpty(fullPinyinText)) {
            searchHighLightRangeList = getSearchTextFullPingYinIndex(keyword, sourceText, fullPinyinText);
            if (searchHighLightRangeList.size() > 0) {
                return searchHighLightRangeList;
            }
        }

        if (!TextUtils.isEmpty(simplePinYinText)) {
            searchHighLightRangeList = getSearchTextSimplePingYinIndex(keyword, simplePinYinText);
            if (searchHighLightRangeList.size() > 0) {
                return searchHighLightRangeList;
            }
        }

        return new ArrayList<>();
    }

    private static List<SearchHighLightRange> getIndex(String keyword, String sourceText, List<String> pinYinList, int highlightType) {

        List<SearchHighLightRange> searchHighLightRangeList = new ArrayList<>();

        if (TextUtils.equals(keyword, sourceText)) {
            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
            searchHighLightRange.setLength(pinYinList.size());
            searchHighLightRange.setPosition(0);
            searchHighLightRangeList.add(searchHighLightRange);
            return searchHighLightRangeList;
        }

        for (int i = 0; i < pinYinList.size(); i++) {

            if (keyword.contains(pinYinList.get(i))) {

                for (int j = i; j < pinYinList.size(); j++) {

                    String subString = getSubString(pinYinList, i, j);

                    if (keyword.contains(subString)) {
                        continue;
                    }

                    if (keyword.equalsIgnoreCase(getSubString(pinYinList, i, j - 1))) {
                        SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
                        searchHighLightRange.setLength(j - i);
                        searchHighLightRange.setPosition(i);
                        searchHighLightRangeList.add(searchHighLightRange);
                    }
                    break;

                }
            }

        }

        return searchHighLightRangeList;

    }

    /**
     * Joins the entries from fromIndex to endIndex inclusive; when endIndex is below fromIndex the
     * loop does not run and the result is an empty string.
     */
    private static String getSubString(List<String> list, int fromIndex, int endIndex) {

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = fromIndex; i <= endIndex; i++) {
            stringBuilder.append(list.get(i));
        }

        return stringBuilder.toString();
    }
    
    /**
     * Finds every non-overlapping, case-insensitive occurrence of the keyword from left to right
     * and returns each as its start offset and length in sourceText. For keyword "ab" and text
     * "xAbab" the ranges are (1,2) and (3,2).
     */
    private static List<SearchHighLightRange> getIndexV2(String keyword, String sourceText) {
        
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        List<SearchHighLightRange> searchHighLightRangeList = new ArrayList<>();
        
        Matcher m = pattern.matcher(sourceText);
        
        while (m.find()) {
            SearchHighLightRange searchHighLightRange = new SearchHighLightRange();
            searchHighLightRange.setPosition(m.start());
            searchHighLightRange.setLength(m.end() - m.start());
            searchHighLightRangeList.add(searchHighLightRange);
        }

        return searchHighLightRangeList;
    }

    /**
     * Converts each source character on its own to full pinyin, so the list has exactly one entry
     * per character and syllable indices equal character offsets. The keyword is converted as a
     * whole, and the caller's precomputed full pinyin is passed only for the whole-text
     * comparison.
     */
    private static List<SearchHighLightRange> getSearchTextFullPingYinIndex(String keyword, String sourceText, String searchStringFullPinYin) {

        List<String> fullPinyinList = new ArrayList<>();

        for (int i = 0; i < sourceText.length(); i++) {
            fullPinyinList.add(PinYinUtil.getFullPinyin(sourceText.charAt(i) + ""));
        }

        return getFullPingYinIndexV2(PinYinUtil.getFullPinyin(keyword), searchStringFullPinYin, fullPinyinList);

    }

    /**
     * The result comes solely from a literal, case-insensitive search for the keyword in
     * sourceText, so offsets are character offsets in that text.
     */
    private static List<SearchHighLightRange> getSearchTextIndex(String keyword, String sourceText) {

        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < sourceText.length(); i++) {
            stringList.add(sourceText.charAt(i) + "");
        }

        return getIndexV2(keyword, sourceText);

    }

    /**
     * Converts the keyword to its simple pinyin and searches for it literally, ignoring case, in
     * the precomputed simple-pinyin text, so the returned offsets refer to that text.
     */
    private static List<SearchHighLightRange> getSearchTextSimplePingYinIndex(String keyword, String searchStringSimplePinYin) {
        List<String> simplePinyinList = new ArrayList<>();

        for (int i = 0; i < searchStringSimplePinYin.length(); i++) {
            simplePinyinList.add(searchStringSimplePinYin.charAt(i) + "");
        }

        return getIndexV2(PinYinUtil.getSimplePinyin(keyword), searchStringSimplePinYin);
    }
    
    /**
     * Reads the value stored under "isPingYinSearch", passing "0" as the default, and treats only
     * the exact string "1" as true.
     */
    public static boolean isPingYinSearch(Map<String, String> data){
        return TextUtils.equals(ValueUtil.getString(data, "isPingYinSearch", "0"),"1");
    }

    /**
     * Returns true only for non-empty content in which every character passes Pinyin.isLetter;
     * null or empty content returns false. The loop checks every character even after one has
     * failed.
     */
    public static boolean isPingYinSearch(String content){

        if(TextUtils.isEmpty(content)){
            return false;
        }

        boolean isAllChar = true;
        for (int i = 0; i < content.length(); i++){
            if (!Pinyin.isLetter(content.charAt(i))){
                isAllChar = false;
            }
        }
        return isAllChar;
    }
}

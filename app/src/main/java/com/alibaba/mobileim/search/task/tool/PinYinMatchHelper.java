/*
 * Supports search matching and highlighting with two stateless static helpers. findPinYinsMatch
 * compares two parallel pinyin arrays against a filter string. On the first hit it appends the
 * candidate to a caller-owned result list and may record where the keyword sits.
 * matcherSearchTitle colors every literal occurrence of a query inside a title.
 */
package com.alibaba.mobileim.search.task.tool;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.mobileim.search.SearchResultData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 匹配帮助类
 */
public class PinYinMatchHelper {
    static {
        ReportUtil.addClassCallTime(-364368578);
    }

    /**
     * 如果用户输入拼音，则查找两个拼音是否匹配
     * 
     * @param args 拼音按空格分隔
     */
    public static boolean findPinYinsMatch(String[] args ,String[] queryPinyins,
            String filterRegular,List<SearchResultData> datas,SearchResultData data) {
        // Only arrays of equal, non-zero length are compared; a null array or a length mismatch
        // returns false without touching datas.
        if (args != null && args.length > 0 && queryPinyins != null
                && args.length == queryPinyins.length) {
            int pinyinsLen = queryPinyins.length;
            for (int i = 0; i < pinyinsLen; i++) {
            	// An index matches when the filter occurs anywhere in either array's element
            	// there, and the loop stops at the first matching index, so data is added at most
            	// once per call.
            	if (( args[i] != null && args[i].contains(filterRegular)) || ( queryPinyins[i] != null && queryPinyins[i].contains(filterRegular))) {
            		if (i == 0){
            			// A keyword position is recorded only for index 0, and only from the first
            			// space-separated token of args[0]: for args[0] = "zhang san" and filter
            			// "zha", indexOf gives 0 and setKeywordPos(0, 3) is called, while filter
            			// "san" occurs only in the second token, so no position is set.
            			String[] splitBeforePinyin = args[i].split(" ");
            			if (splitBeforePinyin != null && splitBeforePinyin.length > 0){
            				int index = splitBeforePinyin[0].indexOf(filterRegular);
            				if (index != -1){
            					data.setKeywordPos(index,index + filterRegular.length());
            				}
            			}
            			
            		}
            		datas.add(data);
            		return true;
            	}
            }
        }
        return false;
    }

    /**
     * Returns data as a SpannableString with a color span over each non-overlapping occurrence of
     * sequence; for sequence "ab" and data "abcab" the spans cover 0–2 and 3–5.
     */
    public static SpannableString matcherSearchTitle(int color, String data, String sequence) {
        SpannableString spannable = new SpannableString(data);
        String regex = sequence;
        if (!TextUtils.isEmpty(sequence)) {
            // The whole sequence is quoted, so every character in it, including regex
            // metacharacters, is matched literally.
            regex = Pattern.quote(sequence);
        }

        try {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(spannable);
            // A new span object is made per match because setting the same span instance again
            // would move it instead of adding a second highlight.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannable.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Throwable e) {
            // Any failure, such as compiling a null pattern, is only printed, and the spannable is
            // still returned with whatever spans were already set.
            e.printStackTrace();
        }
        return spannable;
    }

}

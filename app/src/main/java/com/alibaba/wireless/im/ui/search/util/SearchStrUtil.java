/*
 * Text helpers for search results: building a display label for a data item and coloring the first
 * keyword match in a TextView.
 */
package com.alibaba.wireless.im.ui.search.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class SearchStrUtil {

    /**
     * Builds the label from the item's name and WWAliUtil.getName of its ID, joined with
     * full-width parentheses. For data type 2 the name comes first, so name "Team" and resolved
     * "abc" give "Team（abc）"; otherwise the result is "abc（Team）", or just "abc" when the name is
     * empty or equals it.
     */
    public static String getSearchString(IBaseData iBaseData) {
        String name = iBaseData.getName();
        if( iBaseData.getDataType() == 2 ){
            return String.format("%s（%s）", name, WWAliUtil.getName(iBaseData.getID()));
        }else if (TextUtils.isEmpty(name) || name.equals(WWAliUtil.getName(iBaseData.getID()))) {
            return WWAliUtil.getName(iBaseData.getID());
        } else {
            return String.format("%s（%s）", WWAliUtil.getName(iBaseData.getID()), name);
        }
    }

    public static void showHighlightText(String content, String keyword, TextView textView) {
        // Empty content or keyword clears the view instead of leaving earlier text in it.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword) || textView == null) {
            if (textView != null) {
                textView.setText("");
            }
            return;
        }
        // Case-sensitive search, and only the first match is colored; for content "hello world"
        // and keyword "o" the span covers indexes 4 to 5.
        int start = content.indexOf(keyword);
        if (start < 0) {
            textView.setText(content);
            return;
        }
        int keywordLenth = keyword.length();
        int color = Color.parseColor("#FF4000");

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, start, start + keywordLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

}

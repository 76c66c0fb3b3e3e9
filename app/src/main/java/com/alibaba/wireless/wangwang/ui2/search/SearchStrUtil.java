/*
 * Builds the display strings that search items are matched against, and colours the matched part
 * of a result's text in a TextView.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class SearchStrUtil {
    // Hotpatch hook: when set, it may take over any method call of this class
    private static transient ISurgeon $surgeonFlag;

    public static String getSearchString(IBaseData iBaseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{iBaseData});
        }
        String name = iBaseData.getName();
        // Type 2 puts the item's name first, with the WWAliUtil.getName form of its ID in
        // full-width brackets. Other types show the ID form alone when the name is empty or the
        // same as it, and otherwise the ID form with the name bracketed. Example: ID form "x" and
        // name "y" give "y（x）" for type 2 and "x（y）" for other types.
        if (iBaseData.getDataType() == 2) {
            return String.format("%s（%s）", name, WWAliUtil.getName(iBaseData.getID()));
        } else if (TextUtils.isEmpty(name) || name.equals(WWAliUtil.getName(iBaseData.getID()))) {
            return WWAliUtil.getName(iBaseData.getID());
        } else {
            return String.format("%s（%s）", WWAliUtil.getName(iBaseData.getID()), name);
        }
    }

    public static String getSearchString(AllSearchBaseResultData allSearchBaseResultData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{allSearchBaseResultData});
        }
        return null;
    }

    public static void showHighlightText(String content, String highlightText, TextView textView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{content, highlightText, textView});
            return;
        }
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(highlightText) && textView != null) {
            // Only the first occurrence is coloured, and the search is case-sensitive; for
            // example, content "hello" with "ll" colours indices 2 up to 4, exclusive.
            int indexOf = content.indexOf(highlightText);
            if (indexOf < 0) {
                textView.setText(content);
                return;
            }
            int length = highlightText.length();
            SpannableString spannableString = new SpannableString(content);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge of the
            // span is not coloured.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4482FF")), indexOf, length + indexOf, 33);
            textView.setText(spannableString);
            return;
        }
        // Empty content or an empty highlight clears the view's text rather than leaving the old
        // text in place.
        if (textView != null) {
            textView.setText("");
        }
    }
}

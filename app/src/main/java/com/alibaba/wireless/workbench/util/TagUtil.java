/*
 * Builds text where each tag becomes a padded segment drawn by a TagSpan with white text on a
 * drawable background, separated by two plain spaces.
 */
package com.alibaba.wireless.workbench.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.alibaba.wireless.R;

import java.util.List;

public class TagUtil {
    public static SpannableStringBuilder decoratePrefixStringWithTags(List<String> tags, int textSize, int backgroundHeight) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int curIndex = 0;
        for (int index = 0; index < tags.size(); index += 1) {
            String tag = tags.get(index);
            tag = "   " + tag + "    ";
            builder.append(tag);
            // Span covers all but the last trailing space: "new" becomes 10 characters at 0..9 and
            // the span ends at 9, exclusive.
            builder.setSpan(new TagSpan(textSize, Color.parseColor("#ffffff"), R.drawable.workbench_bg_tag, backgroundHeight), curIndex, curIndex + tag.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append("  ");
            curIndex = builder.length();
        }
        return builder;
    }
}

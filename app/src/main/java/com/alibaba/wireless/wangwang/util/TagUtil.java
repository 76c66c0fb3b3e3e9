/*
 * Builds styled SpannableStringBuilder text for tags in three forms. It makes spaced TagSpan runs
 * from a list of strings, a single colored tag ahead of content text, or padded
 * TagSpanConversationsTags runs whose colors and size come from each TagModel, with defaults for
 * missing values. Each public method starts from a new, empty builder and returns it, empty when
 * there is nothing to show, so callers never receive null.
 */
package com.alibaba.wireless.wangwang.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.util.widget.TagSpan;
import com.alibaba.wireless.wangwang.util.widget.TagSpanConversationsTags;

import java.util.List;

public class TagUtil {
    /**
     * Prefixes each non-empty tag with one plain space and spans only the tag text; null or empty
     * entries are skipped without shifting indices. For tags "a" and "bc" the text is " a bc",
     * with spans 1 to 2 and 3 to 5.
     */
    public static SpannableStringBuilder getContentWithTagList(List<String> tagList) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if(tagList != null) {
            int startIndex = 0;
            for(String tag : tagList) {
                if(!TextUtils.isEmpty(tag)) {
                    stringBuilder.append(" ").append(tag);
                    // Steps over the space just appended, so the span starts at the tag's first
                    // character.
                    startIndex += 1;
                    stringBuilder.setSpan(
                            new TagSpan(
                                    10,
                                    Color.parseColor("#FF6000"), R.drawable.darwin_tag_bg, 16),
                            startIndex,
                            startIndex + tag.length(),
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    startIndex = startIndex + tag.length();
                }
            }
        }

        return stringBuilder;
    }

    /**
     * Uses the default color string with the three-argument overload.
     */
    public static SpannableStringBuilder getContentWithLightTag(String tag, CharSequence content) {
        return getContentWithLightTag(tag, content, "#FF8500");
    }

    /**
     * Colors only the tag; the following space and the content stay unstyled. An empty tag returns
     * an empty builder even when content is present, and the color string must be one
     * Color.parseColor accepts.
     */
    public static SpannableStringBuilder getContentWithLightTag(String tag, CharSequence content, String color) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if(TextUtils.isEmpty(tag)) {
            return stringBuilder;
        }

        stringBuilder.append(tag).append(" ");
        if(!TextUtils.isEmpty(content)) {
            stringBuilder.append(content);
        }

        // With the end-inclusive flag, text later inserted at the tag's end picks up the color,
        // but the space appended before the span was set stays outside it.
        stringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(color)),
                0,
                tag.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     * Same layout and empty-tag rule as getContentWithLightTag, with a fixed color.
     */
    public static SpannableStringBuilder getContentWithDarkTag(String tag, CharSequence content) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if(TextUtils.isEmpty(tag)) {
            return stringBuilder;
        }

        stringBuilder.append(tag).append(" ");
        if(!TextUtils.isEmpty(content)) {
            stringBuilder.append(content);
        }

        stringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                tag.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     * Wraps the tag in brackets and colors the brackets along with it, so the span length is the
     * tag length plus 2. For tag "ab" the text starts "[ab] " and the span covers 0 to 4.
     */
    public static SpannableStringBuilder getContentWithBlueTag(String tag, CharSequence content) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if(TextUtils.isEmpty(tag)) {
            return stringBuilder;
        }

        stringBuilder.append("[").append(tag).append("]").append(" ");
        if(!TextUtils.isEmpty(content)) {
            stringBuilder.append(content);
        }

        stringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#4052D1")),
                0,
                tag.length() + 2,
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     * Pads each tag value with a space on each side, spans the whole padded run, then joins runs
     * with one unspanned space; null models and empty values are skipped. For value "ab" a run
     * adds "  ab " to the builder, with the span over its last four characters.
     */
    public static SpannableStringBuilder getContentWithTags(List<TagModel> tagList) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if(tagList != null) {
            for(TagModel tag : tagList) {
                if(tag != null && !TextUtils.isEmpty(tag.value)) {
                    SpannableStringBuilder formatted = new SpannableStringBuilder();
                    formatted.append(" ").append(tag.value).append(" ");
                    formatted.setSpan(
                            getTagSpan(tag),
                            0,
                            tag.value.length() + 2,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Appending a Spanned to a SpannableStringBuilder copies its spans, so each
                    // run's span moves to its new offset.
                    stringBuilder.append(" ").append(formatted);
                }
            }
        }

        return stringBuilder;
    }

    /**
     * Falls back one attribute at a time: an empty background or font color string, or a font size
     * of 0, keeps the default. A model with only a font color therefore still gets the default
     * background and size 11.
     */
    private static TagSpanConversationsTags getTagSpan(TagModel tag) {
        String backgoundColor = "#FFEFE5";
        String fontColor = "#000000";

        int fontSize = 11;
        if(tag != null) {
            backgoundColor = TextUtils.isEmpty(tag.backgroundColor) ? backgoundColor : tag.backgroundColor;
            fontColor = TextUtils.isEmpty(tag.fontColor) ? fontColor : tag.fontColor;
            fontSize = tag.fontSize == 0 ? fontSize : tag.fontSize;
        }

        // Color strings from the model go straight to Color.parseColor, which throws on a string
        // it cannot parse.
        return new TagSpanConversationsTags(Color.parseColor(backgoundColor), Color.parseColor(fontColor), fontSize, 12, true);
    }
}

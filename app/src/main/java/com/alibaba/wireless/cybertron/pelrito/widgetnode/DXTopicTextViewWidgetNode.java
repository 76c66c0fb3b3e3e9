/*
 * Renders a text view that joins plain text with clickable topic labels taken from a JSON list.
 * The attribute setters store the topic position, the topic list and the original text. When the
 * text attribute arrives, a flat combined string is passed to setText. At render time the view's
 * text is replaced by a spannable version in which each topic carries a TopicClickSpan, and
 * LinkMovementMethod makes those spans clickable. The topic list should be set before the text
 * attribute, because the text setter reads it.
 */
package com.alibaba.wireless.cybertron.pelrito.widgetnode;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.widget.DXTextViewWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * Desc: 话题文本
 */

public class DXTopicTextViewWidgetNode extends DXTextViewWidgetNode {

    /**
     * Attribute keys compared in the setters below; the two int constants are the accepted
     * topicPosition values.
     */
    public static final long DXTOPICTEXTVIEW_TOPICTEXTVIEW = -8270885151439186100L;
    public static final long DXTOPICTEXTVIEW_TOPICLIST = -6849153216351377468L;
    public static final long DXTOPICTEXTVIEW_TOPICPOSITION = 2142895335892743809L;
    public static final int DXTOPICTEXTVIEW_TOPICPOSITION_BEFORE = 0;
    public static final int DXTOPICTEXTVIEW_TOPICPOSITION_AFTER = 1;

    /**
     * 0 puts topics before the text and 1 puts the text first; any other value renders topics
     * without the original text, while the text setter treats it like 0.
     */
    private int topicPosition;
    private JSONArray topicList;
    /**
     * Original text from the text attribute, kept apart from the combined string handed to
     * setText.
     */
    private String orgText;

    @Override
    public DXWidgetNode build(Object view) {
        return new DXTopicTextViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isPrepare) {
        // Only instances of this class are copied; any other node leaves this one untouched,
        // superclass fields included, since the return comes before super.onClone.
        if (widgetNode == null || !(widgetNode instanceof DXTopicTextViewWidgetNode)) return;
        super.onClone(widgetNode, isPrepare);
        DXTopicTextViewWidgetNode impl = (DXTopicTextViewWidgetNode) widgetNode;
        // The list reference is shared with the source node, so both nodes see the same JSONArray.
        topicList = impl.topicList;
        topicPosition = impl.topicPosition;
        orgText = impl.orgText;
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    public void onMeasure(int i, int i1) {
        super.onMeasure(i, i1);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            try {
                // Example with BEFORE, text "hi" and topics "#a", "#bc": "#a" is spanned 0..2,
                // "#bc" is spanned 2..5, then "hi" is appended, giving "#a#bchi".
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                if (topicPosition == DXTOPICTEXTVIEW_TOPICPOSITION_AFTER) {
                    spannableStringBuilder.append(orgText);
                }
                if (topicList != null && topicList.size() > 0) {
                    for (int i = 0; i < topicList.size(); i++) {
                        JSONObject json = topicList.getJSONObject(i);
                        String topicText = json.getString("topicText");
                        if (!TextUtils.isEmpty(topicText)) {
                            spannableStringBuilder.append(json.getString("topicText"));
                            // The span covers only the topic just appended, from the new length
                            // minus the topic length up to the end; entries with empty topicText
                            // are skipped and get no span.
                            spannableStringBuilder.setSpan(new TopicClickSpan(json),
                                    spannableStringBuilder.length() - topicText.length(), spannableStringBuilder.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // With BEFORE the original text follows all topics, and an empty original
                    // becomes a single space.
                    if (topicPosition == DXTOPICTEXTVIEW_TOPICPOSITION_BEFORE) {
                        spannableStringBuilder.append(TextUtils.isEmpty(orgText) ? " " : orgText);
                    }
                    // Text and movement method are set only when the list has entries; otherwise,
                    // or if anything above throws, the text rendered by the superclass stays.
                    textView.setText(spannableStringBuilder);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        if (key == DXTOPICTEXTVIEW_TOPICPOSITION) {
            this.topicPosition = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetListAttribute(long key, JSONArray array) {
        if (key == DXTOPICTEXTVIEW_TOPICLIST) {
            this.topicList = array;
        } else {
            super.onSetListAttribute(key, array);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        // key of the text attribute
        if (38178040921L == key) {
            this.orgText = value;
            StringBuilder topicTextBuilder = new StringBuilder();
            if (topicList != null) {
                // Topic texts are joined with no separator, so the flat string lines up with the
                // spannable built in onRenderView.
                for (JSONObject json : (Iterable<JSONObject>) (Iterable) topicList) {
                    topicTextBuilder.append(json.getString("topicText"));
                }
                StringBuilder tagStr = new StringBuilder();
                // This order matches onRenderView: AFTER puts text first, otherwise topics first.
                if (topicPosition == DXTOPICTEXTVIEW_TOPICPOSITION_AFTER) {
                    tagStr.append(value);
                    tagStr.append((Object) topicTextBuilder);
                } else {
                    tagStr.append((Object) topicTextBuilder);
                    tagStr.append(value);
                }
                // For example, AFTER with value "hi" and topic "#a" sets "hi#a".
                this.setText(tagStr.toString());
            } else {
                // Without a list the plain value is used, so a list set after this call is
                // reflected only at render time.
                this.setText(value);
            }
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Creates fresh nodes; build ignores its argument, as does the instance build above.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object widgetNode) {
            return new DXTopicTextViewWidgetNode();
        }
    }
}

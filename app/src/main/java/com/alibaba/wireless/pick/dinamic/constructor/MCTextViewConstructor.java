/*
 * Extends the Dinamic text view constructor so that a TextView can show clickable topic labels
 * followed by a title. setTopics is bound to the hTopics and hText attributes. It appends each
 * non-empty topicText as a span that opens topicUrl through Nav when tapped and is drawn in
 * topicColor without an underline. It then appends the title. initializeView adds nothing to the
 * parent's view creation unless dispatch takes over.
 */
package com.alibaba.wireless.pick.dinamic.constructor;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Nav;
import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.android.dinamic.dinamic.DinamicAttr;

/**
 * 媒资业务hashTopic构造类
 *
 */
public class MCTextViewConstructor extends DTextViewConstructor {
    private static transient ISurgeon $surgeonFlag;

    private final static String TAG="MCTextViewConstructor";
    @Override
    public View initializeView(String dinamicName, Context context, AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, dinamicName, context, attributeSet});
        }
        return super.initializeView(dinamicName, context, attributeSet);
    }

    /**
     * 显示媒资标题及topic
     *
     * @param suffixText 媒资标题
     */
    @DinamicAttr(attrSet = {"hTopics", "hText"})
    public void setTopics(TextView textView, final JSONArray topics, String suffixText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, textView, topics, suffixText});
            return;
        }
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // With a null or empty topic list only the title text is shown.
            if (topics != null && topics.size() > 0) {
                for (int i = 0, len = topics.size(); i < len; i++) {
                    // A null entry would make topic.getString throw, which sends control to the
                    // outer catch and drops all topics.
                    final JSONObject topic = topics.getJSONObject(i);
                    String topicText = topic.getString("topicText");
                    // A missing or empty text gets no span and adds no characters, so the offsets
                    // of later topics are unaffected.
                    if (TextUtils.isEmpty(topicText)) {
                        continue;
                    }
                    builder.append(topic.getString("topicText"));
                    // The span covers only the text just appended. For example, appending the
                    // 3-character topic "#ab" to a 5-character builder gives a span from 5 to 8.
                    builder.setSpan(new ClickableSpan() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onClick(View v) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, v});
                                return;
                            }
                            // The URL is read from the captured topic object when the tap happens,
                            // not when the span is built.
                            String url = topic.getString("topicUrl");
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            try {
                                // Nav is given a null context, and any error is swallowed so that
                                // a tap cannot crash the view.
                                Nav.from((Context)null).to(Uri.parse(url));
                            } catch (Exception exception) {
                                //不处理
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint textPaint) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, textPaint});
                                return;
                            }
                            super.updateDrawState(textPaint);
                            // Keeps the default link paint from super but turns off the underline.
                            textPaint.setUnderlineText(false);
                            // Color comes from the topic's "topicColor"; a missing or bad value
                            // keeps the default link color.
                            try {
                                textPaint.setColor(Color.parseColor(topic.getString("topicColor")));
                            } catch (Exception exception) {
                                //不处理
                            }
                        }
                    }, builder.length() - topicText.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // A TextView only passes taps to ClickableSpans through a LinkMovementMethod. It
                // is set only when the topic list is non-empty.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // With a null title only the topic spans are shown; the title itself carries no span.
            if (suffixText != null) {
                builder.append(suffixText);
            }
            textView.setText(builder);
        } catch (Exception ex) {
            // After any failure the topics are lost and only the title is shown, and a null title
            // leaves the view empty.
            textView.setText(suffixText);
        }
    }
}

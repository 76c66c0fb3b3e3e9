/*
 * Span for one topic label: clicking opens the topic's topicUrl through NavRouter, and drawing
 * makes the label bold and not underlined, colored by topicColor when that is given.
 */
package com.alibaba.wireless.cybertron.pelrito.widgetnode;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import app.nav2.NavRouter;

/**
 * 话题高亮跳转span
 *
 */
public final class TopicClickSpan extends ClickableSpan {
    /**
     * One JSON entry of the topic list; its fields are read at click and draw time, not in the
     * constructor.
     */
    public final JSONObject topic;

    public TopicClickSpan(JSONObject topic) {
        this.topic = topic;
    }

    @Override
    public void onClick(View widget) {
        String topicUrl = topic.getString("topicUrl");
        // An empty or missing URL does nothing, and navigation exceptions are swallowed, so a
        // failed navigation leaves the click with no effect.
        if (!TextUtils.isEmpty(topicUrl)) {
            try {
                NavRouter.create(null).navigate(Uri.parse(topicUrl));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The superclass applies link color and underline first, and the lines below then override
        // underline, typeface and, when given, color.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
        // An unparsable topicColor keeps the default link color.
        String topicColor = topic.getString("topicColor");
        if (!TextUtils.isEmpty(topicColor)) {
            try {
                ds.setColor(Color.parseColor(topicColor));
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Builds a horizontal, vertically centred row of service badges. Each add method appends new
 * TextViews at the end, so badges appear in call order. Icon badges show only a left compound
 * drawable and choose the drawable variant ending in 32 when their boolean flag is true. The text
 * tag is orange on an outlined background, and the faith badge's icon is followed by a grey 12sp
 * text.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 服务标记布局
 */
public class ServicesTagLayout extends LinearLayout {
    /**
     * Used directly as a LayoutParams margin, so it is in pixels, not dp. The same holds for the
     * literal 5 used in margins and padding.
     */
    private static final int SERVICE_TAG_PADDING = 20;

    static {
        ReportUtil.addClassCallTime(2082110796);
    }

    public ServicesTagLayout(Context context) {
        super(context);
        init();
    }

    public ServicesTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.removeAllViews();
    }

    /**
     * 加入诚信通标签
     */
    public void addPowerImage() {
        addPowerImage(false);
    }

    /**
     * 加入诚信通标签
     */
    public void addPowerImage(boolean powerGrid) {
        TextView textView = new TextView(getContext());
        // MATCH_PARENT height lets an icon badge fill the row height, while text views wrap their
        // content.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = SERVICE_TAG_PADDING;
        textView.setLayoutParams(params);
        int rid = powerGrid ? R.drawable.v6_search_tag_power_32 : R.drawable.v6_search_tag_power;
        textView.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
        this.addView(textView);
    }

    /**
     * 添加成交积分标记和显示
     */
    public void addFaithView(String faithTextTxt) {
        addFaithView(faithTextTxt, false);
    }

    /**
     * 添加成交积分标记和显示
     */
    public void addFaithView(String faithTextTxt, boolean isGrid) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // A 5 px gap keeps the faith icon close to the text that follows it; that text carries the
        // full 20 px margin.
        params.rightMargin = 5;
        textView.setLayoutParams(params);
        int rid = isGrid ? R.drawable.v6_search_tag_faith_32 : R.drawable.v6_search_tag_faith;
        textView.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
        this.addView(textView);
        addFaithTimeTextView(faithTextTxt);
    }

    /**
     * Returns the new tag view so the caller can adjust it further. Grid children get no right
     * margin, and other tags get SERVICE_TAG_PADDING.
     */
    public TextView addTagTextView(String tagText, final boolean isGridChild) {
        TextView tagTextView = new TextView(getContext());
        tagTextView.setText(tagText);
        tagTextView.setTextSize(10);
        tagTextView.setSingleLine(true);
        tagTextView.setTextColor(Color.parseColor("#FF5900"));
        tagTextView.setBackgroundResource(R.drawable.bg_rect_hollow_ff5900);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = isGridChild ? 0 : SERVICE_TAG_PADDING;
        params.rightMargin = margin;
        tagTextView.setLayoutParams(params);
        tagTextView.setPadding(5, 0, 5, 0);
        this.addView(tagTextView);
        return tagTextView;
    }

    private void addFaithTimeTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setTextColor(Color.parseColor("#999999"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // Still takes effect after setLayoutParams, because the same params object is attached to
        // the view.
        params.rightMargin = SERVICE_TAG_PADDING;
        this.addView(textView);
    }
}

/*
 * Lays out a single row of text tags that is cut off at a configured width. setAttr stores the
 * width, spacing and TagModel and rebuilds the children: promotion tags first, then service tags,
 * each built as a TextView. Tags are added until one no longer fits. onMeasure fixes the view's
 * width to that limit, and onLayout places the children left to right, dropping the first child
 * that would overflow.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.dinamic.mode.TagModel;
import com.alibaba.wireless.search.dynamic.dinamic.view.tag.PromotionTagBuilder;
import com.alibaba.wireless.search.dynamic.dinamic.view.tag.ServiceTagBuilder;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:自适应标签排列
 */
public class AdjustTagLayout extends LinearLayout {

    /**
     * Turns one tag string into a styled TextView. PromotionTagBuilder and ServiceTagBuilder
     * supply the two styles used by initViews.
     */
    public interface TagBuilder {
        TextView buildTagText(Context context, String tag);
    }

    /**
     * Pixel width limit, used both to cut the tag list and as this view's measured width.
     */
    private int mMaxWidth;
    /**
     * Pixel gap added after every tag except the last, whose trailing gap is the right padding
     * instead.
     */
    private int mTagSpace;
    private TagModel mTag;

    public AdjustTagLayout(Context context) {
        super(context);
    }

    public AdjustTagLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setAttr(int maxWidth, int tagSpace, TagModel model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, maxWidth, tagSpace, model});
            return;
        }
        // Both values pass through ScreenTool.getPx before being stored, because they are later
        // compared with measured child widths in pixels.
        mMaxWidth = ScreenTool.getPx(getContext(), maxWidth, 0);
        mTagSpace = ScreenTool.getPx(getContext(), tagSpace, 0);
        this.mTag = model;
        initViews();
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // With no model the old children stay in place. Otherwise removeAllViews makes each call
        // replace the row rather than append to it.
        if (mTag == null) {
            return;
        }
        removeAllViews();
        List<View> tags = new ArrayList<>();

        List<String> promotionTags = mTag.promotionTags;
        if (!CollectionUtil.isEmpty(promotionTags)) {
            TagBuilder builder = new PromotionTagBuilder();
            for (String promotionTag : promotionTags) {
                TextView textView = builder.buildTagText(getContext(), promotionTag);
                tags.add(textView);
            }
        }

        List<String> serviceTags = mTag.serviceTags;
        if (!CollectionUtil.isEmpty(serviceTags)) {
            TagBuilder builder = new ServiceTagBuilder();
            for (String serviceTag : serviceTags) {
                TextView textView = builder.buildTagText(getContext(), serviceTag);
                tags.add(textView);
            }
        }

        // add tags in order until the next one no longer fits into mMaxWidth
        int count = 0;
        int size = tags.size();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Example with mMaxWidth 300, mTagSpace 10, right padding 0 and tag widths 120, 100 and
        // 90. The first tag gives 0+120+10=130 and is added, and the second gives 130+100+10=240
        // and is added. The last tag gives 240+90+0=330, which reaches the limit, so only two tags
        // are shown.
        for (int i = 0; i < size; i++) {
            View view = tags.get(i);
            // Measuring with AT_MOST against the display size lets each tag report its natural
            // width before it is attached.
            view.measure(View.MeasureSpec.makeMeasureSpec(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics), View.MeasureSpec.AT_MOST));
            int space = mTagSpace;
            if (i == size - 1) {
                space = getPaddingRight();
            }
            int measureWidth = view.getMeasuredWidth();
            if (count + measureWidth + space >= mMaxWidth) {
                // Returning here also drops every later tag, even a shorter one that would still
                // fit.
                return;
            } else {
                count += measureWidth + space;
                addView(view);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMaxWidth, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, changed, l, t, r, b});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Unlike the check in initViews, this pass starts from the left padding and lets a child
        // end exactly at the edge, so it can reject a child that initViews accepted.
        int maxWidth = getMeasuredWidth();
        int tagWidth = getPaddingLeft();
        View drop = null;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int offset = mTagSpace;
            if (i == count - 1) {
                offset = getPaddingRight();
            }
            int measureW = tagWidth + view.getMeasuredWidth();
            if (measureW + offset > maxWidth) {
                drop = view;
                break;
            } else {
                view.layout(tagWidth, getPaddingTop(), measureW, getPaddingTop() + view.getMeasuredHeight());
                tagWidth += view.getMeasuredWidth() + offset;
            }
        }
        if (drop != null) {
            // Only the first overflowing child is removed, and later children are not positioned
            // in this pass.
            removeView(drop);
        }
    }
    private static transient ISurgeon $surgeonFlag;

}

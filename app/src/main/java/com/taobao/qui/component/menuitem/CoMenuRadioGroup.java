/*
 * Wraps the children of a RadioGroup in one-pixel divider views: a top line, a line before each
 * child after the first, and a bottom line. Their colors, visibility and margins come from styled
 * attributes read in the constructor. The work is done by the layout listener built in
 * initDividerLines, which is registered only while the group is attached, so the lines appear on
 * the first layout pass after attaching. When the child count changes, the listener rebuilds the
 * child order and reapplies the margins through the public setters. On later passes it only makes
 * the line before each RadioButton follow that button's visibility.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class CoMenuRadioGroup extends RadioGroup {
    private int mBackgroundColor;
    private int mDividerLineColor;
    private int mInnerDividerLineColor;
    private View mTopLineView;
    private View mBottomLineView;
    /**
     * Holds the inner lines only, one before every child except the first; it is null until the
     * first rebuild, so setInnerLineLeftMargin does nothing before then.
     */
    private List<View> mInnerLineViews;
    private boolean mNeedTopLine;
    private boolean mNeedBottomLine;
    private int mTopLineLeftMargin;
    private int mBottomLineLeftMargin;
    private int mInnerLineLeftMargin;
    private int mInnerLineRightMargin;
    /**
     * Child count after the last rebuild, with the added lines included: 3 buttons become 7
     * children, so the next pass also counts 7 and does not rebuild again.
     */
    private int lastChildCount = 0;
    /**
     * Compared with getGoneChildCount on layout passes where the child count has not changed; it
     * starts at 0.
     */
    private int lastGoneChildCount = 0;

    static {
        ReportUtil.addClassCallTime(1230344893);
    }

    public CoMenuRadioGroup(Context context) {
        this(context, null);
    }

    public CoMenuRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
//        初始化
        init(context, attrs);
//        初始化分割线
        initDividerLines();
    }

    private void init(Context context, AttributeSet attrs) {
        // Each value falls back to the current field value, which is still 0 or false at this
        // point, when neither the XML, the CoMenuRadioGroupStyle theme attribute nor the
        // CoMenuRadioGroupTheme style supplies it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoMenuRadioGroup, R.attr.CoMenuRadioGroupStyle, R.style.CoMenuRadioGroupTheme);
        mBackgroundColor = a.getColor(R.styleable.CoMenuRadioGroup_setting_radio_group_background_color, mBackgroundColor);
        mDividerLineColor = a.getColor(R.styleable.CoMenuRadioGroup_setting_radio_group_divider_line_color, mDividerLineColor);
        mInnerDividerLineColor = a.getColor(R.styleable.CoMenuRadioGroup_setting_radio_group_inner_divider_line_color, mInnerDividerLineColor);
        mNeedTopLine = a.getBoolean(R.styleable.CoMenuRadioGroup_setting_radio_need_top_divider_line, mNeedTopLine);
        mNeedBottomLine = a.getBoolean(R.styleable.CoMenuRadioGroup_setting_radio_need_bottom_divider_line, mNeedBottomLine);
        mTopLineLeftMargin = a.getDimensionPixelSize(R.styleable.CoMenuRadioGroup_setting_radio_top_divider_line_left_margin, mTopLineLeftMargin);
        mBottomLineLeftMargin = a.getDimensionPixelSize(R.styleable.CoMenuRadioGroup_setting_radio_bottom_divider_line_right_margin, mBottomLineLeftMargin);
        mInnerLineLeftMargin = a.getDimensionPixelSize(R.styleable.CoMenuRadioGroup_setting_radio_inner_divider_line_left_margin, mInnerLineLeftMargin);
        mInnerLineRightMargin = a.getDimensionPixelSize(R.styleable.CoMenuRadioGroup_setting_radio_inner_divider_line_right_margin, mInnerLineRightMargin);
        a.recycle();
        // The background is applied at once; the line settings are only stored here and take
        // effect when the layout listener builds the lines.
        this.setBackgroundColor(mBackgroundColor);

    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    private void initDividerLines() {
        // One params object, MATCH_PARENT wide and 1 pixel high, passed to every new line view the
        // listener adds.
        final ViewGroup.MarginLayoutParams lineParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        this.onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The count includes lines added by an earlier rebuild, which is why
                // lastChildCount stores the size after the lines were added.
                int count = getChildCount();
//               如果子view的数量产生了变化，则重新创造view
                if (lastChildCount != count) {
                    List<View> targetViewList = new ArrayList<>();
                    mInnerLineViews = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        View innerLineView = new View(getContext());
                        // The first line becomes the top line and uses the outer divider color, as
                        // the bottom line does; lines before later children use the inner color.
                        innerLineView.setBackgroundColor(i > 0 ? mInnerDividerLineColor : mDividerLineColor);
                        targetViewList.add(innerLineView);
                        targetViewList.add(getChildAt(i));
//                        除了第一个子view，每一个子view前都有一根分割线
                        if (i > 0) {
                            mInnerLineViews.add(innerLineView);
                        }
                    }
                    View bottomLineView = new View(getContext());
                    bottomLineView.setBackgroundColor(mDividerLineColor);
                    targetViewList.add(bottomLineView);
                    // With children b0, b1 and b2 the list is line0, b0, line1, b1, line2, b2,
                    // bottom, so index 0 is the top line and the last index is the bottom line.
                    mTopLineView = targetViewList.get(0);
                    mBottomLineView = targetViewList.get(targetViewList.size() - 1);
                    for (View view : targetViewList) {
                        // A view already in this group is removed and added again, so it moves
                        // behind its new line. Without this, addView would throw because the view
                        // still has a parent.
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                            // The existing child keeps its own layout params, because addView
                            // without params reuses the ones already set on the view.
                            addView(view);
                        } else {
//                            非RadioButton的类型，在包装线时，使用自定义的线
                            addView(view, lineParams);
                        }
                    }
                    // Storing 2 * count + 1 rather than count keeps the rebuild from running again
                    // on the layout pass that these additions cause.
                    lastChildCount = targetViewList.size();
//                    设置顶部分割线的显隐
                    if (mNeedTopLine) {
                        mTopLineView.setVisibility(View.VISIBLE);
                    } else {
                        mTopLineView.setVisibility(View.GONE);
                    }
//                    设置底部的分割线的显隐
                    if (mNeedBottomLine) {
                        mBottomLineView.setVisibility(View.VISIBLE);
                    } else {
                        mBottomLineView.setVisibility(View.GONE);
                    }
//                    修改顶部分割线边距
                    setTopLineLeftMargin(mTopLineLeftMargin);
//                    修改底部分割线边距
                    setBottomLineLeftMargin(mBottomLineLeftMargin);
//                    修改中间分割线边距
                    setInnerLineLeftMargin(mInnerLineLeftMargin, mInnerLineRightMargin);
//                如果隐藏的子view的数量产生了变化，那么需要去遍历一遍子View集合，找到分割线并处理它的隐显
                } else if (lastGoneChildCount != getGoneChildCount()) {
                    // This assumes the view just before each RadioButton is its divider line, so
                    // the line follows the button's visibility. The top line is left as set by
                    // mNeedTopLine.
                    for (int j = 0; j < count; j++) {
                        View v = getChildAt(j);
//                        通过遍历，确认RadioButton与它上方分割线的显隐一致
                        if (j > 0 && v instanceof RadioButton && getChildAt(j - 1) != mTopLineView) {
                            View lastView = getChildAt(j - 1);
                            // A GONE button hides its line, and showing the button again shows the
                            // line.
                            lastView.setVisibility(v.getVisibility());
                        }
                    }
                }
            }
        };

    }

    /**
     * 设置顶部分割线的左边距
     *
     * @param leftMargin
     */
    public void setTopLineLeftMargin(int leftMargin) {
        // Does nothing before the first rebuild, and a later rebuild replaces this value with
        // mTopLineLeftMargin, because this setter does not update that field.
        if (mTopLineView != null) {
            MarginLayoutParams params = (MarginLayoutParams) mTopLineView.getLayoutParams();
            params.leftMargin = leftMargin;
            mTopLineView.setLayoutParams(params);
        }
    }

    /**
     * 设置底部分割线的左边距
     *
     * @param leftMargin
     */
    public void setBottomLineLeftMargin(int leftMargin) {
        // Like the top-line setter, this is a no-op before the first rebuild and is replaced by
        // mBottomLineLeftMargin on the next rebuild.
        if (mBottomLineView != null) {
            MarginLayoutParams params = (MarginLayoutParams) mBottomLineView.getLayoutParams();
            params.leftMargin = leftMargin;
            mBottomLineView.setLayoutParams(params);
        }
    }

    /**
     * 设置中间分割线的边距
     *
     * @param leftMargin
     * @param rightMargin
     */
    public void setInnerLineLeftMargin(int leftMargin, int rightMargin) {
        // Applies to the current inner lines only; a rebuild creates new lines and gives them the
        // margins from the attributes.
        if (mInnerLineViews != null) {
            for (View v : mInnerLineViews) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) v.getLayoutParams();
                layoutParams.rightMargin = rightMargin;
                layoutParams.leftMargin = leftMargin;
                v.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onGlobalLayoutListener != null) {
            // Registering here and removing on detach means the listener runs only while the group
            // is in a window, and it is registered again on each re-attach.
            getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onGlobalLayoutListener != null) {
            // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener and
            // removes the same listener that was added on attach.
            getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Counts GONE children of every kind, lines included, so hiding or showing a line also changes
     * this count.
     */
    private int getGoneChildCount() {
        int count = getChildCount();
        int goneChildCount = 0;
        for (int j = 0; j < count; j++) {
            View v = getChildAt(j);
            if (v.getVisibility() == View.GONE) {
                goneChildCount++;
            }
        }
        return goneChildCount;
    }

}

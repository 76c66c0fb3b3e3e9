/*
 * A horizontal row of text tabs with a highlight indicator. It keeps a list of tab names parallel
 * to its child views, plus the index of the selected tab. Tapping a tab records its position and
 * lets an optional listener claim the click; otherwise all tabs are recolored so only the tapped
 * one is highlighted.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.container.dynamic.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class TabbarWidget extends LinearLayout {

    /**
     * Entry i is the name of child view i; addTab and clearTabs change both together.
     */
    private List<String> texts = new ArrayList<>();
    /**
     * Starts at 0 and is not reset by clearTabs, so getCurrentTab range-checks it.
     */
    private int index;
    private OnTabClickListener mOnTabClickListener;

    public interface OnTabClickListener {
        boolean onTabClick(View v, int position);
    }

    public TabbarWidget(Context context) {
        super(context);
    }

    public TabbarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbarWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTab(String key) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        // Captured before the name is appended, so the first tab gets 0 and the second 1, and the
        // click handler keeps that value.
        final int index = texts.size();
        View view = makeTabView(key);
        texts.add(key);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TabbarWidget.this.index = index;
                // A listener that returns true takes over the click and skips the default
                // highlight.
                if(mOnTabClickListener == null || !mOnTabClickListener.onTabClick(v, index)) {
                    onTabViewSelected(v);
                }
            }
        });
        // Weight 1 shares the row's width evenly, with 56dp as the base width and 48dp as the
        // height.
        LayoutParams layoutParams = new LayoutParams(SizeUtil.dip2px(56), SizeUtil.dip2px(48));
        layoutParams.weight = 1;
        addView(view, layoutParams);
    }

    public void clearTabs() {
        texts.clear();
        removeAllViews();
    }

    public String getCurrentTab() {
        return (index < 0 || index >= texts.size()) ? "" : texts.get(index);
    }

    /**
     * New tabs start in the highlighted colors; onTabViewSelected grays out all but one.
     */
    protected View makeTabView(String key) {
        ViewGroup view = (ViewGroup)inflate(getContext(), R.layout.alimp_tab_view, null);
        TextView textView = view.findViewById(R.id.tab_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#33B5E5"));
        View indicator = view.findViewById(R.id.tab_indicator);
        indicator.setBackgroundColor(Color.parseColor("#33B5E5"));
        textView.setText(key);
        return view;
    }

    protected void onTabViewSelected(View selectView) {
        if(selectView == null) {
            return;
        }
        for(int i = 0; i < getChildCount(); ++i) {
            View view = this.getChildAt(i);
            TextView textView = (TextView)view.findViewById(R.id.tab_text);
            View indicator = view.findViewById(R.id.tab_indicator);
            if(view == selectView) {
                textView.setTextColor(Color.parseColor("#33B5E5"));
                indicator.setBackgroundColor(Color.parseColor("#33B5E5"));
            } else {
                textView.setTextColor(Color.parseColor("#5F646E"));
                indicator.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void setCurrentTab(final int index) {
        // -1 is accepted: getChildAt returns null for it, so no tab changes color, and
        // getCurrentTab returns "" afterwards.
        if(index < -1 || index > (getChildCount() - 1)) {
            return;
        }
        this.index = index;
        onTabViewSelected(getChildAt(index));
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        mOnTabClickListener = l;
    }
}

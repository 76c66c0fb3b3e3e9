/*
 * Tab layout variant without dividers in which every tab carries a HomeTabView, a single-line bold
 * text view centred in a RelativeLayout. The tab container is replaced by a bare TabViewContainer,
 * added with wrap-content width and match-parent height. Selection changes only the text size:
 * 18sp unselected and 20sp selected.
 */
package com.alibaba.wireless.live.business.list.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewContainer;

/**
 * live list tab mro tab 单独定制
 */
public class MroTab2TabLayout extends DPLTabLayout {

    public MroTab2TabLayout(Context context) {
        super(context);
        init();
    }

    public MroTab2TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MroTab2TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MroTab2TabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer container) {
        super(context, attrs, defStyleAttr, container);
        init();
    }

    private void init() {
        // Divider drawing is turned off for this layout.
        mTabHasDivider= false;
    }

    @Override
    public void initTabContainer(Context context, TypedArray ta) {
        // Overrides the base container setup without reading ta; -2 and -1 are WRAP_CONTENT and
        // MATCH_PARENT.
        mTabViewContainer = new TabViewContainer(context, this);
        this.addView(mTabViewContainer, -2, -1);
    }

    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        // Every tab from newTab gets its own new HomeTabView as its custom view.
        tab.setCustomView(new HomeTabView(getContext()));
        return tab;
    }

    /**
     * Inner rather than static, so each instance holds a reference to the enclosing layout.
     */
    public class HomeTabView extends RelativeLayout implements TabView.ICustomView {

        private AppCompatTextView textView;

        public HomeTabView(Context context) {
            super(context);
            initView();
        }

        public HomeTabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            textView = new AppCompatTextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which centres the text in the tab.
            layoutParams.addRule(CENTER_IN_PARENT, -1);
            this.addView(textView, layoutParams);
            textView.setTypeface(null, Typeface.BOLD);// 设置字体
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setId(android.R.id.text1);
            textView.setMaxLines(1);
        }

        @Override
        public void update(Tab tab) {
            // Reapplies the initView styling on each update; the tab's title text is not set here.
            textView.setTypeface(null, Typeface.BOLD);// 设置字体
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setId(android.R.id.text1);
            textView.setMaxLines(1);
        }

        @Override
        public void setSelected(boolean selected) {
            // Both states stay bold, so only the text size marks the selected tab.
            super.setSelected(selected);
            if (selected) {
                textView.setTypeface(null, Typeface.BOLD);// 设置字体
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                textView.setTypeface(null, Typeface.BOLD);// 设置字体
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

        @Override
        public View getContentView() {
            // The whole RelativeLayout, not just the text view, is handed back as the tab's
            // content.
            return this;
        }
    }
}

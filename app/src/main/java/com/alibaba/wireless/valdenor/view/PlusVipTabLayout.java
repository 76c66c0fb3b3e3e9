/*
 * Tab layout that gives each tab from the base DPLTabLayout a HomeTabView, a RelativeLayout
 * holding one centred, bold, 20 sp, single-line text view. Every constructor ends in init, which
 * clears the divider flag; initTabContainer supplies a TabViewContainer that wraps its width and
 * fills the height; newTab attaches a fresh HomeTabView to each tab. HomeTabView serves itself as
 * the tab's content view and restyles its label on selection and update.
 */
package com.alibaba.wireless.valdenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewContainer;

public class PlusVipTabLayout extends DPLTabLayout {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Inner and non-static, so each instance holds a reference to its enclosing PlusVipTabLayout.
     */
    public class HomeTabView extends RelativeLayout implements TabView.ICustomView {

        private static transient ISurgeon $surgeonFlag;
        /**
         * Created by initView, which each constructor calls; the other methods use it without a
         * null check.
         */
        private AppCompatTextView textView;

        public HomeTabView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            initView();
        }

        public HomeTabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
            initView();
        }

        private void initView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            AppCompatTextView appCompatTextView = new AppCompatTextView(getContext());
            this.textView = appCompatTextView;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE, centring the
            // wrap-content label in the tab.
            layoutParams.addRule(13, -1);
            addView(appCompatTextView, layoutParams);
            this.textView.setTypeface(null, Typeface.BOLD);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setId(android.R.id.text1);
            this.textView.setMaxLines(1);
        }

        @Override // com.alibaba.wireless.dpl.component.tab.biz.TabView.ICustomView
        public View getContentView() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "2") ? (View) surgeon.surgeon$dispatch("2", new Object[]{this}) : this;
        }

        @Override
        public void setSelected(boolean selected) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(selected)});
                return;
            }
            // The base call runs first so the view's selected state updates; both branches then
            // apply bold 20 sp, so the label looks the same either way.
            super.setSelected(selected);
            if (selected) {
                this.textView.setTypeface(null, Typeface.BOLD);
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            } else {
                this.textView.setTypeface(null, Typeface.BOLD);
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            }
        }

        @Override // com.alibaba.wireless.dpl.component.tab.biz.TabView.ICustomView
        public void update(Tab tab) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, tab});
                return;
            }
            // Reapplies the typeface, size, gravity, id and line limit that initView set.
            this.textView.setTypeface(null, Typeface.BOLD);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setId(android.R.id.text1);
            this.textView.setMaxLines(1);
        }

        public HomeTabView(Context context) {
            super(context);
            initView();
        }
    }

    public PlusVipTabLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Clears the base class's mTabHasDivider flag after the super constructor has run.
        this.mTabHasDivider = false;
    }

    @Override // com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout
    public void initTabContainer(Context context, TypedArray typedArray) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, typedArray});
        } else {
            TabViewContainer tabViewContainer = new TabViewContainer(context, this);
            this.mTabViewContainer = tabViewContainer;
            // -2 and -1 are LayoutParams.WRAP_CONTENT and MATCH_PARENT, so the container is as
            // wide as its tabs and as tall as this layout.
            addView(tabViewContainer, -2, -1);
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout
    @NonNull
    public Tab newTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Tab) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        Tab newTab = super.newTab();
        // Each tab gets its own HomeTabView built with this layout's context.
        newTab.setCustomView(new HomeTabView(getContext()));
        return newTab;
    }

    public PlusVipTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PlusVipTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public PlusVipTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attributeSet, defStyleAttr, tabContainer);
        init();
    }
}

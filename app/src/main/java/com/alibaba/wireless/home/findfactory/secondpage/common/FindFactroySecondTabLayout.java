/*
 * Adapts the DPL tab layout for this page's tab bar. The constructors call init after the
 * superclass constructor, turning off tab dividers. initTabContainer installs a plain
 * TabViewContainer. newTab gives each tab a HomeTabView. HomeTabView builds a fixed 60×44 dp cell
 * with centred bold 20 sp text and a bottom indicator image, and its setSelected only shows or
 * hides that indicator, so selected and unselected tabs differ only by the indicator.
 */
package com.alibaba.wireless.home.findfactory.secondpage.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewContainer;
import com.alibaba.wireless.util.DensityUtil2;

public class FindFactroySecondTabLayout extends DPLTabLayout {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Custom tab cell that returns itself as the content view. Because it is an inner class, each
     * instance belongs to a FindFactroySecondTabLayout.
     */
    public class HomeTabView extends RelativeLayout implements TabView.ICustomView {
        private static transient ISurgeon $surgeonFlag;
        private View indicator;
        private TextView textView;

        public HomeTabView(Context context) {
            super(context);
            initView();
        }

        /**
         * Builds the cell: a 60×44 dp FrameLayout holding the indicator and then the text view.
         * Being added later, the text view is drawn above the indicator.
         */
        private void initView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil2.dipToPixel(60.0f), DensityUtil2.dipToPixel(44.0f)));
            ImageView imageView = new ImageView(getContext());
            this.indicator = imageView;
            // The indicator is 35×6 dp, centred horizontally and 8 dp above the bottom of the 44
            // dp frame.
            imageView.setBackground(getResources().getDrawable(R.drawable.bg_factory_second_indicator));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.width = DensityUtil2.dipToPixel(35.0f);
            layoutParams.height = DensityUtil2.dipToPixel(6.0f);
            layoutParams.bottomMargin = DensityUtil2.dipToPixel(8.0f);
            this.indicator.setLayoutParams(layoutParams);
            // Hidden until setSelected(true), so a freshly built tab shows no indicator.
            this.indicator.setVisibility(View.GONE);
            frameLayout.addView(this.indicator);
            AppCompatTextView appCompatTextView = new AppCompatTextView(getContext());
            this.textView = appCompatTextView;
            appCompatTextView.setTypeface(null, Typeface.BOLD);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            this.textView.setGravity(Gravity.CENTER);
            // A fixed view id, applied again in update.
            this.textView.setId(16908308);
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER;
            this.textView.setLayoutParams(textLayoutParams);
            frameLayout.addView(this.textView);
            addView(frameLayout);
        }

        @Override
        public View getContentView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return this;
        }

        @Override
        public void setSelected(boolean selected) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(selected)});
                return;
            }
            super.setSelected(selected);
            if (selected) {
                this.indicator.setVisibility(View.VISIBLE);
            } else {
                this.indicator.setVisibility(View.GONE);
            }
            this.textView.setTypeface(null, Typeface.BOLD);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        }

        @Override
        public void update(Tab tab) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, tab});
                return;
            }
            this.textView.setTypeface(null, Typeface.BOLD);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setId(16908308);
            this.textView.setMaxLines(1);
        }

        public HomeTabView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            initView();
        }

        public HomeTabView(Context context, AttributeSet attributeSet, int i) {
            super(context, attributeSet, i);
            initView();
        }
    }

    /**
     * Runs after the superclass constructor, so it overrides any divider setting the base class
     * made.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.mTabHasDivider = false;
    }

    @Override
    public void initTabContainer(Context context, TypedArray typedArray) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, typedArray});
            return;
        }
        this.mTabViewContainer = new TabViewContainer(context, this);
        addView(this.mTabViewContainer, -2, -1);
    }

    @Override
    @NonNull
    public Tab newTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Tab) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        Tab newTab = super.newTab();
        newTab.setCustomView(new HomeTabView(getContext()));
        return newTab;
    }

    public FindFactroySecondTabLayout(Context context) {
        super(context);
        init();
    }

    public FindFactroySecondTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public FindFactroySecondTabLayout(Context context, AttributeSet attributeSet, int i, DPLTabContainer dPLTabContainer) {
        super(context, attributeSet, i, dPLTabContainer);
        init();
    }

    public FindFactroySecondTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }
}

/*
 * Tab strip built on DPLTabLayout. It turns off tab dividers, holds its tabs in a
 * TabViewContainer, and gives every tab made by newTab a HomeTabView as its custom view.
 * HomeTabView shows one centered, bold, 18sp label inside a 44dp-high frame. Both setSelected and
 * update re-apply that same bold 18sp style, so font and size never change with selection; only
 * the selected state passed to the views and the text colors set by the fragment can differ. Each
 * constructor calls init after its superclass constructor returns.
 */
package com.alibaba.wireless.guess.industry.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewContainer;
import com.alibaba.wireless.util.DensityUtil2;

public class MroSecondTabLayout extends DPLTabLayout {
    private static transient ISurgeon $surgeonFlag;

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        // Runs after the superclass constructor, so this value overrides whatever the parent set
        // there.
        mTabHasDivider = false;
    }

    public MroSecondTabLayout(Context context) {
        super(context);
        init();
    }

    public MroSecondTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MroSecondTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MroSecondTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainerClazz) {
        super(context, attrs, defStyleAttr, tabContainerClazz);
        init();
    }

    @Override
    public void initTabContainer(Context context, TypedArray a) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, a});
            return;
        }

        // Sets a TabViewContainer bound to this layout as the tab container. It is added as a
        // child with wrap-content width and match-parent height.
        mTabViewContainer = new TabViewContainer(context, this);
        addView(mTabViewContainer, -2, -1);
    }

    @NonNull
    @Override
    public Tab newTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Tab) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        Tab tab = super.newTab();
        // Every tab gets its own new HomeTabView built with the layout's context.
        tab.setCustomView(new HomeTabView(getContext()));
        return tab;
    }

    //自定义view
    public class HomeTabView extends RelativeLayout implements TabView.ICustomView {
        private static transient ISurgeon $surgeonFlag;
        private TextView textView;

        public HomeTabView(Context context) {
            super(context);

            initView();
        }

        public HomeTabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public HomeTabView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView();
        }

        private void initView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }

            FrameLayout relativeLayout = new FrameLayout(this.getContext());
            // A fixed 44 dp height, the same as the default tabBarHeight in the page data.
            FrameLayout.LayoutParams rl2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPixel(44.0F));
            relativeLayout.setLayoutParams(rl2);

            textView = new AppCompatTextView(this.getContext());
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            // Gives the label the platform text1 id, so a lookup by that id within the tab view
            // finds it.
            textView.setId(android.R.id.text1);
            FrameLayout.LayoutParams textLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLP.gravity = Gravity.CENTER;
            textView.setLayoutParams(textLP);
            relativeLayout.addView(textView);
            this.addView(relativeLayout);
        }

        @Override
        public View getContentView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // The whole HomeTabView, frame and label together, serves as the tab's content.
            return this;
        }

        @Override
        public void setSelected(boolean selected) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, selected});
                return;
            }

            // The superclass call passes the selected state down to child views. The same bold
            // 18sp style is then set again, so selection changes no font or size.
            super.setSelected(selected);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        @Override
        public void update(Tab tab) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, tab});
                return;
            }

            // The tab argument is not read; only the label's style is reset. setMaxLines(1) keeps
            // the title on a single line.
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setId(android.R.id.text1);
            textView.setMaxLines(1);
        }
    }
}

/*
 * Tab bar for the live list in which every tab renders through a HomeTabView: bold single-line
 * text that grows to the selected size, plus an optional background image. Every constructor
 * fetches the ImageService and then runs init, which turns on the red dot, drops dividers and
 * hides the selection indicator. The size and image setters only store values that HomeTabView
 * reads later. So the image URL must be set before newTab creates a tab, while size changes reach
 * existing tabs on their next update or selection change.
 */
package com.alibaba.wireless.live.business.list.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewContainer;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 首页Tab，用于显示首页的Tab tabbar
 */
public class Tab2LiveListTabLayout extends DPLTabLayout {

    /**
     * Sizes are in sp, applied with COMPLEX_UNIT_SP in HomeTabView.
     */
    private float mSelectedTextSize = 20;//选中字体大小
    private float mUnSelectedTextSize = 17;//未选中字体大小

    private ImageService mImageService;

    private String floatIconUrl;//趴在楼上浮动Icon
    /**
     * Read only when a HomeTabView is built, in its initView.
     */
    private String tabImageUrl;//tab背景图

    public Tab2LiveListTabLayout(Context context) {
        super(context);
        mImageService = ServiceManager.get(ImageService.class);
        init();
    }

    public Tab2LiveListTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fetched only when no value is set yet, so one assigned earlier is kept.
        if (mImageService == null) {
            mImageService = ServiceManager.get(ImageService.class);
        }
        init();
    }

    public Tab2LiveListTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mImageService == null) {
            mImageService = ServiceManager.get(ImageService.class);
        }
        init();
    }

    public Tab2LiveListTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer mode) {
        super(context, attrs, defStyleAttr, mode);
        if (mImageService == null) {
            mImageService = ServiceManager.get(ImageService.class);
        }
        init();
    }

    /**
     * Called last in each constructor. It enables the inherited red-dot flag, turns off dividers,
     * applies the red-dot styling below and sets the indicator height to zero, so the selected tab
     * is marked by its larger text.
     */
    private void init() {
        mTabRedDot = true;
        mTabHasDivider = false;
        handleRedDot();
        setSelectedTabIndicatorHeight(0);
    }

    public void setTabImageUrl(String tabBgUrl){
        this.tabImageUrl = tabBgUrl;
    }
    public void setFloatIconUrl(String floatBgUrl){
        this.floatIconUrl = floatBgUrl;
    }

    /**
     * 设置Tab字体的大小
     * @param mSelectedTextSize，
     * @param mUnSelectedTextSize
     */
    public void setTabTextSize(float mSelectedTextSize, float mUnSelectedTextSize){
        // Both sizes must be positive and the unselected size below 25, otherwise the call is
        // ignored and the old pair is kept. For example (22, 18) is accepted, while (22, 26) or
        // (0, 17) changes nothing. The selected size has no upper bound.
        if(mSelectedTextSize>0 && mUnSelectedTextSize>0 && mUnSelectedTextSize<25){
            this.mSelectedTextSize = mSelectedTextSize;
            this.mUnSelectedTextSize = mUnSelectedTextSize;
        }
    }

    /**
     * 调整"红点"
     */
    @Override
    public void handleRedDot() {
        // Runs the inherited setup first, then overrides the badge text paint with an 8 dip white
        // font.
        super.handleRedDot();
        mIndexPaint.setTextSize(DisplayUtil.dipToPixel(8));
        mIndexPaint.setColor(Color.parseColor("#ffffff"));
        setRedDotOffY(8);
        // Applied after setRedDotOffY(8), lowering the inherited offY by a further 6.
        offY -= 6;
    }

    /**
     * 创建一个新的Tab
     */
    @Override
    public Tab newTab() {
        Tab mTab = super.newTab();
        // Every tab gets its own HomeTabView, which reads the current sizes and tabImageUrl when
        // it is created.
        mTab.setCustomView(new HomeTabView(getContext()));
        return mTab;
    }

    /**
     * 创建Tab布局
     */
    @Override
    public void initTabContainer(Context context, TypedArray a) {
        // Replaces the inherited container setup: the TypedArray is not read, and the container is
        // added wrap-content wide and full height.
        mTabViewContainer = new TabViewContainer(context,this);
        addView(mTabViewContainer,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
    }

    public void toggleContainerMode(boolean fixMode) {

    }

    /**
     * Tab视图Holder类，用于渲染Tab，以及如果需要改变Tab显示需要在这里进行相应修改
     */
    public class HomeTabView extends RelativeLayout implements TabView.ICustomView {
        private TextView textView;
        private RelativeLayout rel_gq;
        private AlibabaImageView tabImg;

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

        /**
         * 初始化Tab时会先执行这里，这里用来填充xml
         */
        private void initView(){
            // Inflates tab_title_text_icon into this view, then styles the text as it looks when
            // unselected.
            LayoutInflater.from(getContext()).inflate(R.layout.tab_title_text_icon, this, true);
            rel_gq = (RelativeLayout) findViewById(R.id.rel_gq);
            tabImg = (AlibabaImageView) findViewById(R.id.tab_img);
            textView = (TextView) findViewById(R.id.text1);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectedTextSize);
            textView.setGravity(Gravity.CENTER);
            // The text view is found by the layout's own id first, then moved to the platform
            // text1 id.
            textView.setId(android.R.id.text1);
            textView.setMaxLines(1);
            // The background image is bound only here, so a later setTabImageUrl does not reach
            // tabs that already exist.
            if(!TextUtils.isEmpty(tabImageUrl) && mImageService != null){
                mImageService.bindImage(tabImg, tabImageUrl);
            }
        }

        /**
         * Resets style and size from the tab's selection state. A non-empty tab text hides rel_gq;
         * an empty one leaves its visibility as it was.
         */
        @Override
        public void update(Tab mTab) {
            textView.setTypeface(null, Typeface.BOLD);
            float size = mTab.isSelected() ? mSelectedTextSize : mUnSelectedTextSize;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            textView.setMaxLines(1);
            if (!TextUtils.isEmpty(mTab.getText().toString())) {
                rel_gq.setVisibility(View.GONE);
            }
        }

        /**
         * Both branches keep the bold style; only the size switches between the selected and
         * unselected values.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (selected) {
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize);
            } else {
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectedTextSize);
            }
        }

        /**
         * The tab view itself is the content handed to the tab framework.
         */
        @Override
        public View getContentView() {
            return this;
        }
    }
}

/*
 * A swiping container whose pages are the component's child views, with a dot indicator placed at
 * the bottom. addSubview collects visible children into mTabBodyViewsList, and setAdapter wraps
 * that list in a pager adapter bound to the indicator. refreshView and removeView keep that
 * adapter in step with the list. In "YouShang" style, the pager is narrowed to 313dp, passes
 * touches from the whole root, and does not clip neighbouring pages. In that style no timer is
 * added, while every other style gets one.
 */
package com.alibaba.wireless.library.widget.crossui.component.view;

import android.app.Activity;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.defaults.WeAppAutoplayView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;

import java.util.ArrayList;
import java.util.Map;

public class WeAppSliderViewExtender extends WeAppAutoplayView {

    private CirclePageIndicator mIndicator;

    private SliderTabViewPageAdapter pager;

    public boolean isInitSuccess = false;
    private FrameLayout mSliderViewRoot;
    private ArrayList<View> mTabBodyViewsList;

    public WeAppSliderViewExtender(Activity context,
                                   WeAppComponentDO configurableViewDO, View parentView,
                                   WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        mSliderViewRoot = new FrameLayout(context);

        // Sets the inherited DELAY_TIME to 3000 before init, which adds the timer in the
        // non-YouShang case.
        DELAY_TIME = 3000;

        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mViewPager = new WeAppBannerViewPager(context);
        mViewPager.setLayoutParams(pagerParams);
        mIndicator = new CirclePageIndicator(context);
        mIndicator.setStrokeWidth(0f);
        // A zero stroke width and a light grey page colour draw the unselected dots as flat fills.
        mIndicator.setPageColor(Color.parseColor("#DDDDDD"));

        mSliderViewRoot.addView(mViewPager);
        mSliderViewRoot.addView(mIndicator);

        view = mSliderViewRoot;
    }

    @Override
    protected void init() {
        // The page list must exist before addSubview appends to it; creating it ahead of
        // super.init covers any children added during that call.
        initBaseData();
        super.init();
        hidePoint();

        if (isYouShang()) {
            // The root forwards every touch to the pager, so swipes on the visible edges of
            // neighbouring pages still scroll it.
            mSliderViewRoot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mViewPager.dispatchTouchEvent(event);
                }
            });
            // Clipping is turned off on both the root and the pager, and three offscreen pages are
            // kept, so pages beside the narrowed pager stay drawn.
            mSliderViewRoot.setClipChildren(false);
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setClipChildren(false);
        } else {
            addTimer();
        }

        setAdapter();
    }

    @Override
    protected boolean bindingCSS() {
        // The indicator layout is applied only when the base CSS binding reports success.
        if (super.bindingCSS()) {
            bindIndicatorCss();
            return true;
        }
        return false;
    }

    protected void bindIndicatorCss() {
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // The bottom margin defaults to 15 and can be set by "indicatorMarginBottom" in the
        // extended style, given as a number or a numeric string. For example, "20.7" is parsed and
        // truncated to 20, and the result goes through getSize.
        int indiMarginBottom = 15;
        if(mStyleManager.getExtStyleBinding() != null){
            Object indiMarginBottomObj = mStyleManager.getExtStyleBinding().get("indicatorMarginBottom");
            if(indiMarginBottomObj != null){
                if(indiMarginBottomObj instanceof String){
                    indiMarginBottom = (int) Double.parseDouble((String) indiMarginBottomObj);
                }else if(indiMarginBottomObj instanceof Number){
                    indiMarginBottom = ((Number) indiMarginBottomObj).intValue();
                }
            }
        }

        indicatorParams.setMargins(0, 0, 0, getSize(indiMarginBottom));
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.setPadding(ViewUtils.dip2px(10), ViewUtils.dip2px(5), ViewUtils.dip2px(10), ViewUtils.dip2px(5));
        mIndicator.setLayoutParams(indicatorParams);
    }

    private void hidePoint() {
        if (configurableViewDO == null || mStyleManager == null) {
            return;
        }
        if (mStyleManager.isPointHide()) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    private boolean isYouShang() {
        if (configurableViewDO == null || mStyleManager == null) {
            return false;
        }
        return mStyleManager.isYouShang();
    }

    private void setAdapter() {
        pager = new SliderTabViewPageAdapter(mTabBodyViewsList, null);
        mViewPager.setAdapter(pager);
        mIndicator.setViewPager(mViewPager);
    }

    private void initBaseData() {
        mTabBodyViewsList = new ArrayList<View>();
    }

    @Override
    public View getView() {
        return mSliderViewRoot;
    }

    @Override
    protected boolean addSubview(WeAppComponent child, View parent, boolean isHeader) {
        boolean added = false;
        if (child != null && child.getView() != null && parent != null) {
            if (child.mStyleManager != null
                    && child.mStyleManager.isHide()) {
                return false;
            }

            if (getRealView() instanceof ViewPager) {
                mTabBodyViewsList.add(child.getView());
                added = true;
            }
        }
        return added;
    }

    private void initRect() {
        if (parentView == null || configurableViewDO == null
                || configurableViewDO.styleBinding == null) {
            return;
        }
        getSize(mStyleManager.getWidth());
        int height = getSize(mStyleManager.getHeight());

        // getSize returns -2 or -1 for wrap and match sizes, and both fall here, so those styles
        // get the full screen height.
        if (height <= 0) {
            height = ViewUtils.SCREEN_HEIGHT;
        }

        view.getLayoutParams().height = height;
    }

    @Override
    public ViewGroup getRealView() {
        return mViewPager;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // 把数据绑定到视图上
        if (view != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Does nothing until setAdapter has created the adapter.
        if (pager != null) {
            pager.notifyDataSetChanged();
        }
    }

    @Override
    public void removeView(View view) {
        if (mTabBodyViewsList != null && mTabBodyViewsList.size() > 0) {
            mTabBodyViewsList.remove(view);
        }
    }

    @Override
    protected void setVisible() {
        super.setVisible();
    }

    @Override
    protected void setLayout() {
        super.setLayout();

        if (getRealView() instanceof ViewPager) {
            int width = getSize(mStyleManager.getWidth());
            int height = getSize(mStyleManager.getHeight());

            // The root is sized from the style width and height through getSize, so negative style
            // values become layout constants.
            mSliderViewRoot.getLayoutParams().height = height;
            mSliderViewRoot.getLayoutParams().width = width;
        }

        if (isYouShang()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            // YouShang fixes the pager at 313dp inside the full-width root, leaving room for
            // neighbouring pages to show.
            layoutParams.width = ViewUtils.dip2px(313);
            mViewPager.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            // The pager reference is cleared after its child views are removed.
            mViewPager = null;
        }
    }
}

/*
 * Builds a paged slider: a FrameLayout holding a ViewPager that fills it and a CirclePageIndicator
 * laid over it. initView creates the three views. init then makes the empty page list, runs the
 * inherited init, may hide the indicator, attaches the adapter and indicator to the pager, and
 * calls addTimer. Child components are collected by addSubview into the page list that the adapter
 * was given, and refreshView or notifyDataSetChanged asks the adapter to pick up changes. Style
 * values size the root in setLayout and place the indicator in bindIndicatorCss.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * ConfigurableView对象
 * <p/>
 * 封装ViewPager，负责Widget的显示和其他行为
 */
public class WeAppSliderView extends WeAppAutoplayView {
    /**
     * Views of the child pages. The same list object is handed to the adapter in setAdapter, and
     * addSubview and removeView change it afterwards.
     */
    private ArrayList<View> mTabBodyViewsList;
    private SliderTabViewPageAdapter pager;
    private CirclePageIndicator mIndicator;
    private FrameLayout mSliderViewRoot;
    public boolean isInitSuccess = false;
    public WeAppSliderView(Activity context, WeAppComponentDO wvd, View parent, WeAppEngine engine, Map<String, Object> data) {
        super(context, wvd, parent, engine, data);
    }

    @Override
    protected void initView() {
        // The root frame, not the pager, becomes the component's view, while getRealView exposes
        // the pager as the container that children are added to.
        mSliderViewRoot = new FrameLayout(context);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager = new ViewPager(context);
        mViewPager.setLayoutParams(pagerParams);
        mIndicator = new CirclePageIndicator(context);
        mSliderViewRoot.addView(mViewPager);
        // The indicator is added after the pager, so it is drawn on top of the pages.
        mSliderViewRoot.addView(mIndicator);
        view = mSliderViewRoot;
    }

    @Override
    protected void init() {
        // The page list is created before the inherited init runs, because addSubview appends to
        // it without a null check.
        initBaseData();
        super.init();
        hidePoint();
        setAdapter();
        addTimer();
    }


    @Override
    protected boolean bindingCSS() {
        // Indicator styling is applied only when the base style binding succeeded, and that result
        // is passed back unchanged.
        if (super.bindingCSS()) {
            bindIndicatorCss();
            return true;
        } else {
            return false;
        }
    }

    protected void bindIndicatorCss() {
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Default bottom margin before getSize scaling. It is kept when the ext style binding is
        // absent, lacks indicatorMarginBottom, or holds a value that is neither a String nor a
        // Number.
        int indiMarginBottom = 15;

        if (mStyleManager.getExtStyleBinding() != null) {
            Object indiMarginBottomObj = mStyleManager.getExtStyleBinding().get("indicatorMarginBottom");
            if (indiMarginBottomObj != null) {
                if (indiMarginBottomObj instanceof String) {
                    // A string such as "12.7" is parsed as a double and truncated to 12; a
                    // non-numeric string keeps the default.
                    try {
                        indiMarginBottom = (int) Double.parseDouble((String) indiMarginBottomObj);
                    } catch (NumberFormatException e) {
                        // keep the default margin
                    }
                } else if (indiMarginBottomObj instanceof Number) {
                    // Numbers are truncated the same way as strings, so 12.9 gives 12.
                    indiMarginBottom = ((Number) indiMarginBottomObj).intValue();
                }
            }
        }
        indicatorParams.setMargins(0, 0, 0, getSize(indiMarginBottom));
        // The indicator spans the full width with its own height and sits at the bottom centre of
        // the frame. It has 10dp of horizontal and 5dp of vertical padding.
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.setPadding(ViewUtils.dip2px(10), ViewUtils.dip2px(5), ViewUtils.dip2px(10), ViewUtils.dip2px(5));
        mIndicator.setLayoutParams(indicatorParams);
    }

    /**
     * 隐藏pagerindicator
     */
    private void hidePoint() {
        // The indicator is hidden only when the DO and the style manager both exist and
        // isPointHide is true; otherwise it stays visible.
        if (!(configurableViewDO == null || mStyleManager == null
                || !mStyleManager.isPointHide())) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        pager = new SliderTabViewPageAdapter(mTabBodyViewsList, null);
        mViewPager.setAdapter(pager);
        // The adapter is set before the indicator is attached, so the indicator sees a pager that
        // already has its adapter.
        mIndicator.setViewPager(mViewPager);
    }

    private void initBaseData() {
        // 内容数据列表
        mTabBodyViewsList = new ArrayList<View>();
    }

    @Override
    public View getView() {
        return mSliderViewRoot;
    }

    @Override
    protected boolean addSubview(WeAppComponent view, View parent, boolean isheader) {
        // A child is accepted only when it, its view and the parent are non-null and the real view
        // is a ViewPager. Its view is not attached to the pager here; it only joins the list that
        // the adapter reads.
        if (!(view == null || view.getView() == null || parent == null || !(this.getRealView() instanceof ViewPager))) {
            mTabBodyViewsList.add(view.getView());
            return true;
        }
        return false;
    }

    private void initRect() {
        if (!(parentView == null
                || configurableViewDO == null || configurableViewDO.styleBinding == null)) {
            // 计算当前组件的长宽
            int resultWidth = getSize(mStyleManager.getWidth());
            int resultHeight = getSize(mStyleManager.getHeight());
            if (resultHeight <= 0) {
                resultHeight = ViewUtils.SCREEN_HEIGHT;
            }
            view.getLayoutParams().height = resultHeight;
        }
    }

    @Override
    public ViewGroup getRealView() {
        return mViewPager;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // After the base refresh, the adapter is told about page-list changes, provided the view
        // exists.
        if (view != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.notifyDataSetChanged();
        }
    }

    @Override
    public void removeView(View view) {
        if (mTabBodyViewsList != null && mTabBodyViewsList.size() > 0) {
            // The page is removed only from the list; the adapter learns of the removal at the
            // next notifyDataSetChanged.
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
            // Replaces the root's size from the base layout with the style width and height after
            // getSize scaling.
            int widthSpec = getSize(mStyleManager.getWidth());
            int heightSpec = getSize(mStyleManager.getHeight());
            mSliderViewRoot.getLayoutParams().height = heightSpec;
            mSliderViewRoot.getLayoutParams().width = widthSpec;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mViewPager != null) {
            // Clears the pager's children and drops the pager, after which getRealView returns
            // null.
            mViewPager.removeAllViews();
            mViewPager = null;
        }
    }
}

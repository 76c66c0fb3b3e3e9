/*
 * Shows a row of banner images in a swiping pager with a dot indicator, and each tap opens the
 * banner's URL. bindingData turns the bound "bannerArray" into BannerItem entries and fills the
 * tracking params. addBannerSubViews then builds one clickable image view per item, and setAdapter
 * hands those views to a new pager adapter and binds the indicator to it. init runs these steps
 * once. A later data binding runs them again on the UI thread, but only after an adapter has been
 * set.
 */
package com.alibaba.wireless.library.widget.crossui.component.view;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.action.WeAppActionType;
import com.taobao.weapp.adapter.WeAppImageQuality;
import com.taobao.weapp.component.defaults.WeAppAutoplayView;
import com.taobao.weapp.data.WeAppDataParser;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppBannerExtender extends WeAppAutoplayView {
    private CirclePageIndicator mIndicator;
    private ArrayList<ImageView> imagesList;
    private ArrayList<BannerItem> bannerItemList;
    /**
     * Kept so the anonymous click listener can pass this component, not itself, to
     * WeAppActionManager.excute.
     */
    private WeAppBannerExtender self = this;

    /**
     * Filled only when the data binding has a "userTrack" entry; while it stays null, sendUtParams
     * sends nothing.
     */
    private Map<String, Serializable> params;

    public WeAppBannerExtender(Activity context,
                               WeAppComponentDO configurableViewDO, View parentView,
                               WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void init() {
        super.init();
        addBannerSubViews();
        hidePoint();
        setAdapter();
        addTimer();
    }

    /**
     * Turns a style size into pixels or a layout constant: -2 gives WRAP_CONTENT (-2), any other
     * negative gives MATCH_PARENT (-1), and a positive density divides the size before the dip
     * conversion. Otherwise the size is scaled against a reference width of 720 or the style's
     * "screenwidth". For example, with SCREEN_WIDTH 1080 and size 100: 1080*100/720 + 0.5 = 150.5,
     * which truncates to 150.
     */
    public int getSize(float size) {
        int width = 0;
        if (size == -2.0f) {
            width = -2;
        } else if (size < 0) {
            width = -1;
        } else if (configurableViewDO.density > 0) {
            width = ViewUtils.dip2px(size / configurableViewDO.density);
        } else {
            int defaultWidth = 720;
            int twidth = configurableViewDO.styleBinding.getInt("screenwidth");
            if (twidth > 0) {
                defaultWidth = twidth;
            }
            width = (int) (ViewUtils.SCREEN_WIDTH * size / defaultWidth + 0.5f);
        }
        return width;
    }

    @Override
    protected void initView() {
        super.initView();

        // The FrameLayout stacks the indicator on top of the pager, pinned to the bottom centre,
        // while the pager fills the width at the top.
        view = new FrameLayout(this.getContext());
        mViewPager = new WeAppBannerViewPager(this.getContext());
        mIndicator = new CirclePageIndicator(this.getContext());
        FrameLayout.LayoutParams vplp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mViewPager.setLayoutParams(vplp);

        FrameLayout.LayoutParams iclp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mIndicator.setPadding(ViewUtils.dip2px(4), ViewUtils.dip2px(4), 0, ViewUtils.dip2px(4));
        mIndicator.setLayoutParams(iclp);

        ((FrameLayout) view).addView(mViewPager);
        ((FrameLayout) view).addView(mIndicator);
    }

    @Override
    public ViewGroup getRealView() {
        return mViewPager;
    }

    /**
     * Hides the dots when the style says so; with no style binding, it leaves the visibility as it
     * is.
     */
    private void hidePoint() {
        if (configurableViewDO == null || configurableViewDO.styleBinding == null) {
            return;
        }
        if (mStyleManager.isPointHide()) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindingData() {
        super.bindingData();

        // The wp_pk and wp_m values are looked up in the engine's shared data pool and stored with
        // a fixed wp_app of "weapp", for use by sendUtParams.
        if (configurableViewDO != null && configurableViewDO.dataBinding != null) {
            if (configurableViewDO.dataBinding.get("userTrack") != null) {
                Map<String, String> userTrack = (Map<String, String>) configurableViewDO.dataBinding.get("userTrack");
                if (params == null) {
                    params = new HashMap<String, Serializable>();
                }

                params.put("wp_app", "weapp");
                params.put("wp_pk", (String) WeAppDataParser.getObjectFromDataPool(userTrack.get("wp_pk"),
                        engine.getSharedDataPool()));
                params.put("wp_m", (String) WeAppDataParser.getObjectFromDataPool(userTrack
                        .get("wp_m"), engine.getSharedDataPool()));
            }
        }

        // Both lists are replaced on every binding, so a rebind starts from an empty set of items
        // and views.
        imagesList = new ArrayList<ImageView>();
        bannerItemList = new ArrayList<BannerItem>();
        if (configurableViewDO.dataBinding == null) {
            return;
        }
        if (configurableViewDO.dataBinding.getString("bannerArray") != null) {
            Object bannerObj = configurableViewDO.dataBinding.get("bannerArray");
            List<Map> ms = null;
            // "bannerArray" may hold the list itself, or a String key that is resolved through the
            // data manager; any other type, or a failed lookup, stops the binding with no items.
            if (bannerObj instanceof List) {
                ms = (List) bannerObj;
            } else if (bannerObj instanceof String) {
                ms = (List<Map>) mDataManager.getObjectFromDataPool((String) bannerObj);
            }
            if (ms == null) {
                return;
            }

            for (int i = 0; i < ms.size(); i++) {
                Map<String, String> m = ms.get(i);
                String image = m.get("image");
                String url = m.get("url");

                // Each item keeps its index in the source list as pos, which is used later for
                // click logging and the spm position.
                bannerItemList.add(new BannerItem(image, url, i));
            }

            // No adapter yet means init has not run; init will build the views itself, so the
            // rebuild is posted only for later bindings.
            if (this.mViewPager.getAdapter() != null) {
                getContext().runOnUiThread(new Runnable() {
                    public void run() {
                        notifyDataModelChangel();
                    }
                });
            }
        }

    }

    private void notifyDataModelChangel() {
        addBannerSubViews();
        setAdapter();
    }

    public void addBannerSubViews() {
        if (bannerItemList == null) {
            return;
        }
        // A single banner never shows dots. With two or more, the dots are shown unless the style
        // hides them.
        if (bannerItemList.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            hidePoint();
        }
        for (BannerItem item : bannerItemList) {
            // The loop returns at the first item with an empty url, so that item and every item
            // after it get no view.
            if (TextUtils.isEmpty(item.url)) {
                return;
            } else {
                SimpleImageView imageView = new SimpleImageView(this.getContext(), null);
                imageView.jumpUrl = item.url;
                imageView.pos = item.pos;

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click-log name includes pageId only when it is non-empty.
                        if (!TextUtils.isEmpty(pageId)) {
                            UTLog.pageButtonClick("Banner_industry_" + pageId + "_banner_click_" + ((SimpleImageView) v).pos);
                        } else {
                            UTLog.pageButtonClick("Banner_banner_click_" + ((SimpleImageView) v).pos);
                        }

                        sendUtParams(((SimpleImageView) v).pos);

                        WeAppActionDO action = new WeAppActionDO();
                        action.type = WeAppActionType.openURL.name();
                        action.param = new HashMap<String, Object>();
                        action.param.put("url", ((SimpleImageView) v).jumpUrl);
                        WeAppActionManager.excute(self, action);
                    }
                });
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The "isSharpening" tag goes on every banner view before its image is requested.
                imageView.setTag("isSharpening");

                setImage(imageView, item.image, 0, 0);

                imagesList.add(imageView);
            }
        }
    }

    /**
     * An empty url makes the view INVISIBLE and loads nothing. LOW image quality is raised to
     * NORMAL, and the width and height given are passed on as they are.
     */
    public void setImage(final ImageView image, String url, int width, int height) {
        if (image != null && getImageAdapter() != null) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            if (TextUtils.isEmpty(url)) {
                image.setVisibility(View.INVISIBLE);
            } else {
                if (WeAppImageQuality.LOW == mDataManager.getImageQualityFromDataBinding()) {
                    getImageAdapter().setImageDrawable(url, image, parentView, WeAppImageQuality.NORMAL, width, height);
                } else {
                    getImageAdapter().setImageDrawable(url, image, parentView, mDataManager.getImageQualityFromDataBinding(), width, height);
                }

                setVisible();
            }
        }
    }

    private void setAdapter() {

        // A fresh adapter is built on every call, so the pager always shows the current
        // imagesList.
        PagerAdapter pager = new SliderTabViewPageAdapter(imagesList, null);
        mViewPager.setAdapter(pager);
        // This must be checked before setViewPager, which would make it true every time.
        boolean sameViewPager = mIndicator.getViewPager() == mViewPager;
        mIndicator.setViewPager(mViewPager);

        if (sameViewPager) {
            // indicator was already bound to this pager: re-measure it
            mIndicator.measure(0, 0);
            mIndicator.getLayoutParams().width = mIndicator.getMeasuredWidth();
            mIndicator.getLayoutParams().height = mIndicator.getMeasuredHeight();

            // and reset it to the first page
            mIndicator.setCurrentItem(0);
        }
    }

    /**
     * Builds an spm string of the form app.pk.m.pos, for example "weapp.P.M.2" for the third
     * banner. It is sent only if all three stored values are non-empty.
     */
    private void sendUtParams(int pos) {
        if (params != null) {
            String wp_app = (String) params.get("wp_app");
            String wp_pk = (String) params.get("wp_pk");
            String wp_m = (String) params.get("wp_m");
            String wp_p = String.valueOf(pos);

            if (!TextUtils.isEmpty(wp_app) && !TextUtils.isEmpty(wp_pk) && !TextUtils.isEmpty(wp_m)) {
                String spm = wp_app + "." + wp_pk + "." + wp_m + "." + wp_p;
                HashMap<String, Serializable> pm = new HashMap<String, Serializable>();
                pm.put("spm", spm);
                getEngine().clickUserTrack("Image", "image", pm);
            }
        }
    }

    class BannerItem {
        public String image;
        public String url;
        public int pos;

        public BannerItem(String image, String url, int pos) {
            this.image = image;
            this.url = url;
            this.pos = pos;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mViewPager != null) {
            // Removes the page views from the pager once the base destroy has run.
            mViewPager.removeAllViews();
        }
    }

    /**
     * An image view that carries the target URL and list position of its banner for the click
     * listener.
     */
    private class SimpleImageView extends AlibabaImageView {
        public String jumpUrl;
        public int pos;

        public SimpleImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * Left empty, so a pause does nothing here; the base pause handling runs later, from
     * onActivityStop.
     */
    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
        // The base pause runs first and then the base stop, so stopping does both steps.
        super.onActivityPause();
        super.onActivityStop();
    }
}

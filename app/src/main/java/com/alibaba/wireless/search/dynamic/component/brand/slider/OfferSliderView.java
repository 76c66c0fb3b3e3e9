/*
 * Shows an auto-playing horizontal slider of offers with a two-slot indicator, built from an
 * OfferPagerPOJO. The constructors inflate the layout and find the pager and the indicator.
 * bindData must then be called to build an OfferSliderAdapter, register this view as the
 * page-change listener and hook up page clicks. On each page selection, onPageSelected maps the
 * pager's virtual position back onto the item list to update the indicator and asks the adapter to
 * report an impression. A page click sends the offer's eurl, records a component click with the
 * model's trackInfo and navigates to the offer's link.
 */
package com.alibaba.wireless.search.dynamic.component.brand.slider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.slider.adapter.OfferSliderAdapter;
import com.alibaba.wireless.search.dynamic.component.brand.slider.custom.OfferSliderIndicatorView;
import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;
import com.alibaba.wireless.util.DensityUtil;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;

import app.nav2.NavRouter;

import java.util.Arrays;
import java.util.List;

import logging.AppLog;

public class OfferSliderView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Last bound model, read by onPageSelected and, through getWidgetModel, by the click handler
     * when a click happens.
     */
    private OfferPagerPOJO mWidgetModel;
    private AutoPlayViewPager mViewPager;
    private OfferSliderAdapter mAdapter;
    private OfferSliderIndicatorView mIndicator;

    public OfferSliderView(@NonNull Context context) {
        super(context);
        onCreateView();
    }

    public OfferSliderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView();
    }

    public void bindData(OfferPagerPOJO widgetModel) {
        mWidgetModel = widgetModel;
        // The first two items start as the visible pair, matching the two impressions reported
        // below.
        mIndicator.setIndex(Arrays.asList(0, 1));
        List<OfferPagerOfferPOJO> items = widgetModel.items;
        mIndicator.setTotal(items.size());
        // Without a context the indicator is still updated, but no adapter is built and no
        // listeners are attached.
        if ( getContext() == null ) {
            return;
        }
        // A new adapter on each bind resets every item's impression flag, so the same offers can
        // be reported again after a rebind.
        mAdapter = new OfferSliderAdapter(items);

        mViewPager.setAdapter(mAdapter);
        // 设置间距
        mViewPager.setPageMargin(DensityUtil.dpToPx(8.0F));
        // Removed first, so binding the same view again keeps a single listener.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAutoPlay(true);
        mViewPager.setPlayDuration(2000L);

        mAdapter.setData(mWidgetModel);
        // Each page is a little under half the width, so pages 0 and 1 are on screen together
        // before any page is selected.
        mAdapter.reportImpression(0);
        mAdapter.reportImpression(1);

        mAdapter.setOnPageClickListener(new OfferSliderAdapter.OnPageClickListener() {
            @Override
            public final void onPageClick(OfferPagerOfferPOJO pojo, int position) {
                if (pojo == null) {
                    return;
                }
                String eurl = pojo.eurl;
                if ( !TextUtils.isEmpty(eurl)) {
                    P4PHttpUtil.connectP4PUrl(eurl);
                }

                // position here is the list index from ItemClickListener, not the pager's virtual
                // position.
                String spmB = NtfStatusMapper.buildIndexedName("offer", position);
                ClickHelper.clickComponent(spmB, getWidgetModel(OfferSliderView.this).trackInfo);

                if ( !TextUtils.isEmpty(pojo.linkUrl)) {
                    NavRouter.create(getContext()).navigate(Uri.parse(pojo.linkUrl));
                }
            }
        });
    }

    public int getItemLayoutId() {
        return R.layout.v8_search_brand_offer_pager;
    }

    public void onCreateView() {
        // The view is inflated without being attached and then added, so the layout must hold both
        // ids below or the fields stay null and bindData fails.
        View view = LayoutInflater.from(getContext()).inflate(getItemLayoutId(), this, false);
        mIndicator = (OfferSliderIndicatorView)view.findViewById(R.id.widget_offer_pager_indicator);
        mViewPager = (AutoPlayViewPager)view.findViewById(R.id.widget_offer_pager_view_pager);
        addView(view);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        AppLog.logDebug("OfferPager", "onPageScrolled:" + i);
    }

    @Override
    public void onPageSelected(int position) {
        if ( mWidgetModel == null ) {
            return;
        }
        List<OfferPagerOfferPOJO> items = mWidgetModel.items;
        if ( items == null ) {
            return;
        }
        int size = items.size();
        // Example with 5 items: position 7 gives index0 2 and index1 3, and position 9 gives
        // index0 4, which reaches index1 4, so the pair becomes 0 and 4. With 1 item the pair is 0
        // and 0.
        int index0 = position % size;
        int index1 = size - 1;
        // On the last page the two visible items are the last and the first one
        if (index0 >= index1) {
            index0 = 0;
        } else {
            index1 = index0 + 1;
        }
        mIndicator.setIndex(Arrays.asList(index0, index1));
        // The adapter wraps the position itself and ignores items it has already reported.
        mAdapter.reportImpression(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Static accessor that the anonymous click listener uses to read the model bound at click
     * time.
     */
    public static OfferPagerPOJO getWidgetModel(OfferSliderView view) {
        return view.mWidgetModel;
    }
}

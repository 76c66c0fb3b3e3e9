/*
 * Shows a shop banner made of a header with the company name and service tags, a central image,
 * and an auto-playing pager of offer cards with a two-slot indicator. The constructors call
 * onCreateView to inflate the layout. bindData then fills each part from an OfferPagerPOJO,
 * creates a new adapter, and wires click and page-change handling. Taps on the header or image may
 * send the banner's eurl, open shopLinkurl or landingUrl, and record a click. Offer-card taps do
 * the same with the offer's own URLs, and page changes move the indicator and report impressions.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferServiceTagPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.adapter.OfferPagerAdapter;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.custom.OfferIndicatorView;
import com.alibaba.wireless.search.dynamic.dinamic.view.SearchServiceTagView;
import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;

import app.nav2.NavRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import service.ServiceLocator;

import logging.AppLog;

public class OfferPagerView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {


    private OfferIndicatorView mIndicator;
    private AutoPlayViewPager mViewPager;
    private PhenixImageView mCenterIv;
    private View mMellerelHeader;
    private TextView mMellerelTv;
    private SearchServiceTagView mServiceView;
    /**
     * Last bound model; onClick, handleP4P and onPageSelected return early while it is null.
     */
    private OfferPagerPOJO mWidgetModel;
    /**
     * Replaced by each bindData, which resets every impression flag.
     */
    private OfferPagerAdapter mAdapter;
    private View mEnterView;

    public OfferPagerView(@NonNull Context context) {
        super(context);
        onCreateView();
    }

    public OfferPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView();
    }


    /**
     * Layout inflated by onCreateView; an override must keep the same view ids, which are looked
     * up without checks.
     */
    public int getItemLayoutId() {
        return R.layout.search_offer_pager_layout;
    }


    public void onCreateView() {

        // Inflated with attachToRoot false and added below, so the layout's root becomes a child
        // of this FrameLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(getItemLayoutId(), this, false);
        mMellerelHeader = rootView.findViewById(R.id.widget_offer_pager_mellerel_header);
        mMellerelTv = (TextView) rootView.findViewById(R.id.widget_offer_pager_mellerel_name);
        mServiceView = (SearchServiceTagView) rootView.findViewById(R.id.widget_offer_pager_service_layout);
        mCenterIv = (PhenixImageView) rootView.findViewById(R.id.widget_offer_pager_main_img);
        mIndicator = (OfferIndicatorView) rootView.findViewById(R.id.widget_offer_pager_indicator);
        mViewPager = (AutoPlayViewPager) rootView.findViewById(R.id.widget_offer_pager_view_pager);
        mEnterView = rootView.findViewById(R.id.widget_offer_pager_mellerel_nav_tv);

        addView(rootView);
    }

    /**
     * widgetModel and its items must be non-null, since companyName and items.size() are read
     * without checks.
     */
    public void bindData(final OfferPagerPOJO widgetModel) {
        this.mWidgetModel = widgetModel;

        //mellerel header tv
        mMellerelTv.setText(widgetModel.companyName);
        List<OfferServiceTagPOJO> serviceTags = widgetModel.serviceTags;
        // Missing tags become an empty list, so the tag view is still reset on rebind.
        if (serviceTags == null) {
            serviceTags = new ArrayList<>();
        }
        mServiceView.setServiceTags(serviceTags);
        mServiceView.setMaxWidth(DensityUtil.getScreenWidth());
        //center image
        ImageService imageService = ServiceLocator.get(ImageService.class);

        String imageUrl = widgetModel.imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            imageService.bindImage(mCenterIv, imageUrl);
        }

        mMellerelHeader.setOnClickListener(this);
        mCenterIv.setOnClickListener(this);


        // The indicator starts on offers 0 and 1, the two cards visible side by side.
        List<Integer> indexList = Arrays.asList(0, 1);
        mIndicator.setIndex(indexList);
        List<OfferPagerOfferPOJO> items = widgetModel.items;
        mIndicator.setTotal(items.size());

        // Without a context the header, image and indicator stay bound but the pager is not set
        // up.
        if (getContext() == null) {
            return;
        }
        mAdapter = new OfferPagerAdapter(items);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(DensityUtil.dipToPixel(8));
        // Removing first keeps repeated bindData calls from registering this view more than once.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);


        //设置滚动自动播放
        mViewPager.setAutoPlay(true);
        mViewPager.setPlayDuration(2000L);
        mAdapter.setWidgetModel(mWidgetModel);
        // Pages 0 and 1 are visible at start and onPageSelected only reports later selections, so
        // their impressions are sent here.
        mAdapter.trackImpression(0);
        mAdapter.trackImpression(1);
        mAdapter.setPageClickListener(new OfferPagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(OfferPagerOfferPOJO offer, int index) {
                if (offer == null) {
                    return;
                }
                String eurl = offer.eurl;
                if (!TextUtils.isEmpty(eurl)) {
                    P4PHttpUtil.connectP4PUrl(eurl);
                }
                // index is the real offer index from the adapter, not the pager position.
                String trackName = NtfStatusMapper.buildIndexedName("offer", index);
                ClickHelper.clickComponent(trackName, mWidgetModel.trackInfo);
                if (!TextUtils.isEmpty(offer.linkUrl)) {
                    NavRouter.create(getContext()).navigate(Uri.parse(offer.linkUrl));
                }
            }
        });
        // Posted so the width check runs later, once the header views have had a layout pass and
        // their measured widths are set.
        Handler_.getHandler().post(new Runnable() {
            @Override
            public void run() {

                handleMellerelTextLength();
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (mWidgetModel == null) {
            return;
        }
        // A click from any other view records an empty track name.
        String trackName = "";
        if (v == mCenterIv) {
            //banner url
            if (!TextUtils.isEmpty(mWidgetModel.landingUrl)) {
                // The banner's ad URL is sent only when there is a page to open.
                handleP4P();
                NavRouter.create(getContext()).navigate(Uri.parse(mWidgetModel.landingUrl));
            }
            trackName = "backgroundClick";
        } else if (v == mMellerelHeader) {
            //shoplinkurl
            if (!TextUtils.isEmpty(mWidgetModel.shopLinkurl)) {
                handleP4P();
                NavRouter.create(getContext()).navigate(Uri.parse(mWidgetModel.shopLinkurl));
            }
            trackName = "mellerelClick";
        }
        // The click is recorded even when there was no URL to open.
        ClickHelper.clickComponent(trackName, mWidgetModel.trackInfo);
    }

    private void handleP4P() {
        if (mWidgetModel == null) {
            return;
        }
        String p4p = mWidgetModel.eurl;
        if (!TextUtils.isEmpty(p4p)) {
            P4PHttpUtil.connectP4PUrl(p4p);
        }
    }

    private void handleMellerelTextLength() {
        int screenWidth = DensityUtil.getScreenWidth();
        // Space for name and tags is the screen minus 40dp and the enter view; e.g. 1080 px at
        // density 3 minus 120 and a 150 px enter view leaves 810.
        screenWidth = screenWidth - DensityUtil.dipToPixel(20 + 20);
        screenWidth = screenWidth - mEnterView.getMeasuredWidth();

        int serviceWidth = mServiceView.getMeasuredWidth();
        // Continuing the example, a 300 px tag row and a 600 px name exceed 810, so the name is
        // narrowed to 510.
        if ((serviceWidth + mMellerelTv.getMeasuredWidth()) > screenWidth) {
            int newWidth = screenWidth - serviceWidth;
            ViewGroup.LayoutParams layoutParams = mMellerelTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = newWidth;
            }
            mMellerelTv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        AppLog.logDebug("OfferPager", "onPageScrolled:" + i);
    }

    @Override
    public void onPageSelected(int i) {

        if (mWidgetModel == null) {
            return;
        }
        List<OfferPagerOfferPOJO> items = mWidgetModel.items;
        if (items == null) {
            return;
        }
        int size = items.size();
        // Folds the virtual page onto a real offer index.
        int index = i % size;
        int right;
        // The indicator marks the selected offer and its right neighbour. The last offer marks 0
        // and size-1 instead: with 4 items, page 7 folds to 3 and marks 0 and 3, while page 5
        // folds to 1 and marks 1 and 2.
        if (index >= size - 1) {
            index = 0;
            right = size - 1;
        } else {
            right = index + 1;
        }
        //位置不越界
        List<Integer> indices = Arrays.asList(index, right);
        mIndicator.setIndex(indices);
        // The virtual position is passed on, and trackImpression folds it itself; only the
        // selected page is reported, not its neighbour.
        mAdapter.trackImpression(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}

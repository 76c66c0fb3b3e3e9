/*
 * Shows a paging banner of offer cards with rounded corners, and logs each card's exposure once.
 * createView finds the banner, clips it to a rounded outline, applies a card transformer and sends
 * page selections to exposeCard. bindData calls exposeCard for the first card when the pager sits
 * at position 0, since that card is shown without a page change. exposeCard reads the offer list
 * bound to mData, sends the ad impression, logs a tracking map and flags the offer. Clicks reach
 * onEvent, which sends the ad click URL for "banner_log" events.
 */
package com.alibaba.wireless.home.component.gypbanner;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.anim.CardTransformer;
import com.alibaba.wireless.home.component.banner.data.BannerItemPOJO;
import com.alibaba.wireless.home.component.gypbanner.data.ListGypBannerPOJO;
import com.alibaba.wireless.home.component.gypbanner.data.OfferList;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import service.ServiceLocator;

import ut.ViewClickEvent;

public class ListGypBannerComponent extends BaseMVVMComponent<ListGypBannerPOJO> {
    /**
     * Null until createView runs, which is why bindData checks it.
     */
    private Banner banner;
    private ImageService imageService;
    private FrameLayout bgFrame;

    public ListGypBannerComponent(Context context) {
        super(context);
        imageService = ServiceLocator.get(ImageService.class);
    }

    @Override
    public View createView() {
        View view = super.createView();
        banner = (Banner) view.findViewById(R.id.bral_target);
        bgFrame = (FrameLayout) view.findViewById(R.id.banner_bg);
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The 10dp radius is converted to pixels each time the outline is requested.
                int radius = DensityUtil2.dp2px(10f);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline only shapes the shadow and the page content keeps square
        // corners.
        banner.setClipToOutline(true);
        banner.setPageTransformer(false, new CardTransformer(0.9f));
        //设置banner的页面滚动监听，当banner发生滚动或切换页面时进行相应处理
        banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                exposeCard(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_gyp_banner;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (banner != null){
            // Only position 0 is handled here; other positions are covered by onPageSelected.
            int currentItem = banner.getViewPager().getCurrentItem();
            if (currentItem == 0){
                exposeCard(0);
            }
        }
    }

    @Override
    public void flushView() {
        bindStyle();
    }

    @Override
    public Class<ListGypBannerPOJO> getTransferClass() {
        return ListGypBannerPOJO.class;
    }

    @Override
    public ListGypBannerPOJO transferData(Object data, Class<ListGypBannerPOJO> transferClass) {
        return super.transferData(data, transferClass);
    }

    private void exposeCard(int position){
        // Any position outside the list is ignored; with three offers, position 3 returns here.
        if (mData == null || mData.offerList == null || position < 0 || position >= mData.offerList.size()){
            return;
        }
        OfferList offerList = mData.offerList.get(position);
        // Offers without detailUrl are never logged or flagged, so they are checked again on every
        // selection.
        if (offerList != null && !offerList.isExposed() && offerList.detailUrl != null){
            //p4p曝光
            if (!TextUtils.isEmpty(offerList.advertText)) {
                if (!TextUtils.isEmpty(offerList.impressioneurl)) {
                    P4PHttpUtil.connectP4PUrl(offerList.impressioneurl);
                }
            }
            // Each key is optional, so an offer with no tracking data still logs an empty map.
            HashMap<String, String> map = new HashMap<>();
            if (offerList.trackInfo != null && !TextUtils.isEmpty(offerList.trackInfo.expoData)){
                map.put("expo_data", offerList.trackInfo.expoData);
            }
            if (offerList.trackInfo != null && !TextUtils.isEmpty(offerList.trackInfo.scm)){
                map.put("scm", offerList.trackInfo.scm);
            }
            // The spm keys are added only when the detail URL contains an spm value.
            String spmInUrl = SpmUtil.getSpmInUrl(offerList.detailUrl);
            if (!TextUtils.isEmpty(spmInUrl)){
                map.put("spm-cnt", spmInUrl);
                map.put("spm-cnt-source", "roc");
            }
            System.out.println("mroHomeBannerExpose:曝光数据" + spmInUrl + ", 跳转地址：" + offerList.detailUrl);
            UTLog.viewExpose("banner_expose", map);
            // Set last, so later selections of the same OfferList object skip logging; freshly
            // bound offers start unflagged.
            offerList.isExposed(true);
        }
    }

    @Override
    public void onDataLoaded() {
        // The ROC component is made visible before the base class handles the loaded data.
        if (mRocComponent != null){
            mRocComponent.bindVisible(true);
        }
        super.onDataLoaded();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        // Other event types are ignored; for this type the payload is cast to BannerItemPOJO.
        if ("banner_log".equals(event.getType())){
            BannerItemPOJO bannerItemPOJO = (BannerItemPOJO) event.getData();
            if (!TextUtils.isEmpty(bannerItemPOJO.eurl)){
                P4PHttpUtil.connectP4PUrl(bannerItemPOJO.eurl);
            }
        }
    }

}

/*
 * Builds the ordered list of media pages for an offer's main image area and passes it, with the
 * view model, to the embedded MediaPageViewV2. setData runs the steps in order: industry
 * qualification videos, offer images, SKU images, then the main video is put in front, and an
 * extra component page is added at the end. Whether the first page is flagged custom depends on a
 * global-data flag in the offer's cached page data. The same cache supplies global data when
 * onCallSku opens the SKU selection panel and records the click.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.mainimagev2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.dxui.imagepage.OnCallSkuInterface;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_ng.model.IndustryVideoModel;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.taobao.android.pelrito.DXRuntimeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectorPageViewV2 extends FrameLayout implements OnCallSkuInterface {

    private MediaPageViewV2 vPageLayout;
    private List<PageItem> mPageItems = new ArrayList<>();
    private MainImagerVM mData;
    private DXRuntimeContext runtimeContext;
    private boolean hasSku = false;
    private String type = "";

    public SelectorPageViewV2(Context context) {
        super(context);
        init(context);
    }

    public SelectorPageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectorPageViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SelectorPageViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        // Inflates the layout into this view; vPageLayout is used by notifyDataChange, so any
        // setData call needs init to have run first, which every constructor does.
        inflate(context, R.layout.view_selector_image_page_v2, this);
        vPageLayout =findViewById(R.id.v_page_layout);
    }

    /**
     * Example order: with one industry video, two offer images, one SKU image, a main video and an
     * extra component, the pages come out as video, industry video, image, image, SKU, component.
     */
    public void setData(MainImagerVM data) {
        this.mData = data;
        // An empty type leaves the previous value in place rather than clearing it.
        if (!TextUtils.isEmpty(data.getType())) {
            type = data.getType();
        }
        List<PageItem> pageItems = new ArrayList<>();

        // 添加行业资质视频
        if (data.getIndustryVideo() != null) {
            for (IndustryVideoModel item : data.getIndustryVideo()) {
                PageItem videoItem = new PageItem(item.getVideoUrl(), false, "");
                videoItem.mediaId = item.getTbVideoId();
                videoItem.type = "video";
                videoItem.contentId = item.getContentId();
                videoItem.setCoverImage(item.getCoverImg());
                pageItems.add(videoItem);
            }
        }

        for (String url : data.getOfferImgList()) {
            pageItems.add(new PageItem(url, false, "").setBillboardUrl(data.getFloatImage()));
        }

        // Reset on each call so a view reused for another offer does not keep a true value from an
        // earlier offer.
        hasSku = false;
        for (MainImagerVM.SkuImage skuImage : data.getSkuImages()) {
            pageItems.add(new PageItem(skuImage.imgUrl, true, skuImage.name).setBillboardUrl(data.getFloatImage()));
            hasSku = true;
        }

        if (data.hasVideo()) {
            PageItem mediaItem = new PageItem(data.getVideoUrl(), false, "").asVideo(data.getVideoId())
                    .setBillboardUrl(data.getFloatImage());
            mediaItem.type = "video";
            // Uses the first offer image as the video cover, so the video page has a cover picture
            // even though it comes first.
            if (data.getOfferImgList() != null && data.getOfferImgList().size() > 0) {
                mediaItem.setCoverImage(data.getOfferImgList().get(0));
            }
            // Inserted last but at index 0, so the main video always leads, ahead of the industry
            // videos added earlier.
            pageItems.add(0, mediaItem);
        }

        // Runs after the video is inserted, so the flagged page is whichever item ended up first.
        if (isCustom() && !pageItems.isEmpty() && pageItems.get(0) != null) {
           pageItems.get(0).setCustom(true);
        }

        if (mData.isHasAdditionComponent()) {
           pageItems.add(new PageItem(mData.getAdditionComponentName(), true));
        }
        setPageData(pageItems);
    }

    /**
     * The flag's string form goes through Boolean.parseBoolean, so only a value reading "true" in
     * any letter case turns it on; a missing cache entry, missing global data or missing key gives
     * false.
     */
    private boolean isCustom() {
        String offerID = mData.getOfferId();
        DXOfferDetailData data = PageDataCache.getInstance().getPageData(offerID);
        if (data != null && data.getGlobalData() != null) {
            JSONObject globalData = data.getGlobalData();
            if (globalData.containsKey("newLightSkuOrder")) {
                return Boolean.parseBoolean(globalData.get("newLightSkuOrder").toString());
            }
        }
        return false;
    }

    private void setPageData(List<PageItem> mediaItems) {
        this.mPageItems = mediaItems;
        notifyDataChange();
    }

    /**
     * Passes the view model before the item list.
     */
    protected void notifyDataChange() {
        vPageLayout.getLayoutParams();
        vPageLayout.setData(mData);
        vPageLayout.bindData(mPageItems);
    }

    public DXRuntimeContext getRuntimeContext() {
        return runtimeContext;
    }

    public void setRuntimeContext(DXRuntimeContext runtimeContext) {
        this.runtimeContext = runtimeContext;
    }

    @Override
    public void onCallSku() {
        Context context = this.getContext();

        String offerID = mData.getOfferId();
        // The cached page data may be absent; the builder then gets null global data instead of
        // failing.
        DXOfferDetailData data = PageDataCache.getInstance().getPageData(offerID);
        CommonSkuService.Builder builder = new CommonSkuService.Builder()
                .with(context)
                .forOfferId(mData.getOfferId())
                .withAction(SkuUtil.ACTION_SELECT)
                .withActionBtnType("custom")
                .withGlobalData(data != null ? data.getGlobalData() : null);


        CommonSkuService service = builder.build();
        service.open();

        // The click event carries only the offer id.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("offerId", mData.getOfferId());
        //埋点:商品-图片SKU-规格选择按钮点击
        DetailUTHelper.commitClickEvent(context, "Button-spec", paramMap);
    }
}

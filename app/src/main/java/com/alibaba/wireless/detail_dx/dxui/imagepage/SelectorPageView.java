/*
 * Shows a product's media as a pager with an optional selector strip below it, both built from one
 * MainImagerVM. setData turns the model's images, SKU images and optional video into PageItem
 * objects, then notifyDataChange shows or hides the selector, adjusts the pager's bottom margin
 * and passes the items to both views. init registers the selector and pager as observers of each
 * other, and the selector reports taps back through onCallSku. onCallSku either posts an order
 * click event or opens the SKU selection panel, using page data cached by offer id. setData must
 * run before onCallSku, because both read mData.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.event.OrderClickEvent;
import com.alibaba.wireless.detail.util.OfferTagUtil;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_nested.Event.FloatCoverEvent;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.pelrito.DXRuntimeContext;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectorPageView extends FrameLayout implements OnCallSkuInterface {
    public SelectorPageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SelectorPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectorPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelectorPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * setPageData replaces this list as a whole; it is not merged with earlier items.
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    private MainImagerVM mData;
    private SelectorView vSelectorLayout;
    private MediaPageView vPageLayout;
    private DXRuntimeContext runtimeContext;
    /**
     * True only when the last model passed to setData had at least one SKU image; notifyDataChange
     * uses it to decide whether the selector is shown.
     */
    private boolean hasSku = false;
    /**
     * Keeps the last non-empty type, so a later setData with an empty type does not clear it.
     */
    private String type = "";

    private void init(Context context) {
        inflate(context, R.layout.view_selector_image_page, this);

        vSelectorLayout = findViewById(R.id.v_selector_layout);
        vPageLayout = findViewById(R.id.v_page_layout);

        // The two views are linked both ways, and the selector sends SKU requests back to this
        // view.
        vSelectorLayout.observe(vPageLayout);
        vPageLayout.observe(vSelectorLayout);
        vSelectorLayout.setOnCallSkuInterface(this);
    }

    public void setData(MainImagerVM data) {
        mData = data;
        if(!TextUtils.isEmpty(data.getType())){
            type = data.getType();
        }
        // Main images come first, then SKU images, and the video is inserted at index 0. For
        // example, 3 images, 2 SKU images and a video give 6 items in the order video, images,
        // SKUs.
        List<PageItem> pageItems = new ArrayList<>();
        // 主图
        for (String url : data.getOfferImgList()) {
            pageItems.add(new PageItem(url, false, "").setBillboardUrl(data.getFloatImage()));
        }
        // Reset before the loop so that a reused view whose new model has no SKU images hides the
        // selector.
        hasSku = false;
        for (MainImagerVM.SkuImage image : data.getSkuImages()) {
            pageItems.add(new PageItem(image.imgUrl, true, image.name).setBillboardUrl(data.getFloatImage()));
            hasSku = true;
        }
        if (data.hasVideo()) {
            PageItem pageItem = new PageItem(data.getVideoUrl(), false, "");
            pageItem.type = "video";
            pageItems.add(0, pageItem.asVideo(data.getVideoId()).setBillboardUrl(data.getFloatImage()));
        }

        // Only the first item is marked custom; when there is a video, that item is the video.
        if (!pageItems.isEmpty() && isCustom() && pageItems.get(0) != null) {
            pageItems.get(0).setCustom(true);
        }

        setPageData(pageItems);
        sendFloatCoverEvent(data);
    }

    private void sendFloatCoverEvent(MainImagerVM data) {
        if (data == null) {
            return;
        }
        List<String> offerImgList = data.getOfferImgList();
        // Nothing is posted when there are no main images, even if there are SKU images or a
        // video.
        if (offerImgList == null || offerImgList.size() < 1) {
            return;
        }
        String url = offerImgList.get(0);
        EventBus.getDefault().post(new FloatCoverEvent(url));
    }

    // 读取缓存的全局数据中的 newLightSkuOrder 标记
    private boolean isCustom() {
        String offerId = mData.getOfferId();
        DXOfferDetailData data = PageDataCache.getInstance().getPageData(offerId);
        if (data != null && data.getGlobalData() != null) {
            JSONObject globalData = data.getGlobalData();
            if (globalData.containsKey("newLightSkuOrder")) {
                // Parsed from the value's text, so only text equal to "true", ignoring case, gives
                // true.
                return Boolean.parseBoolean(globalData.get("newLightSkuOrder").toString());
            }
        }
        return false;
    }

    private void setPageData(List<PageItem> pageItems) {
        mPageItems = pageItems;
        notifyDataChange();
    }

    protected void notifyDataChange() {
        ViewGroup.LayoutParams params1 = vPageLayout.getLayoutParams();
        boolean hasChanged = false;
        // Margin edits go to a copy of the pager's params, which is applied only when something
        // changed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(params1);
        if (hasSku) {
            vSelectorLayout.setType(type);
            vSelectorLayout.bindData(mPageItems);
            vSelectorLayout.setVisibility(VISIBLE);
            // A 62dp bottom margin leaves room for the selector, and setLayoutParams is skipped
            // when the margin already has that value. In the no-SKU branch the params are always
            // applied.
            if (params.bottomMargin == DisplayUtil.dipToPixel(62)) {
            } else {
                hasChanged = true;
                params.bottomMargin = DisplayUtil.dipToPixel(62);
            }
        } else {
            hasChanged = true;
            vSelectorLayout.setVisibility(GONE);
            params.bottomMargin = 0;
        }

        if (hasChanged) {
            vPageLayout.setLayoutParams(params);
        }
        // The model is set on the pager before its items are bound.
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
        Context context = getContext();
        DXOfferDetailData data = PageDataCache.getInstance().getPageData(mData.getOfferId());

        // For offers that isWaOOD matches, the SKU panel is not opened: an OrderClickEvent
        // carrying the menu flag is posted instead, and no click is logged.
        if (OfferTagUtil.INSTANCE.isWaOOD(data)) {
            EventBus.getDefault().post(new OrderClickEvent(context, mData.isMenuModel()));
            return;
        }
        // Opens the panel with the select action and the "custom" button type. The global data is
        // null when no page is cached for this offer.
        new CommonSkuService.Builder()
                .with(context)
                .forOfferId(mData.getOfferId())
                .withAction(SkuUtil.ACTION_SELECT)
                .withActionBtnType("custom")
                .withGlobalData(data != null ? data.getGlobalData() : null)
                .build()
                .open();

        // The click is logged with the offer id only after the panel has been opened.
        HashMap<String, String> params = new HashMap<>();
        params.put("offerId", mData.getOfferId());
        DetailUTHelper.commitClickEvent(context, "Button-spec", params);
    }
}

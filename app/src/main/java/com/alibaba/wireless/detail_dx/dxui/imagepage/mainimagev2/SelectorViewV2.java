/*
 * Shows a horizontal thumbnail strip for a product's main image pager. It turns a MainImagerVM
 * into an ordered list of PageItems, keeps that list as originList, and maps it to
 * SelectorViewItemModels in a RecyclerView. Tapping a thumbnail posts its PageItem on the EventBus
 * and scrolls the strip. PageItem and ChangeBannerItemEvent events from the pager come back
 * through updateView to move the highlight. Tapping the view outside the thumbnails runs
 * onCallSkuInterface. The constructors register this view with EventBus and with the owner's
 * Lifecycle, and onDestroy removes both registrations.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.mainimagev2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.event.OrderClickEvent;
import com.alibaba.wireless.detail.util.OfferTagUtil;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.home.widget.CenterLayoutManager;
import com.alibaba.wireless.detail_dx.dxui.imagepage.OnCallSkuInterface;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.SimplePageComp;
import com.alibaba.wireless.detail_dx.dxui.imagepage.selectorviewutils.SelectorViewItemModel;
import com.alibaba.wireless.detail_dx.dxui.imagepage.selectorviewutils.SelectorViewRcAdapter;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.ChangeBannerItemEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_ng.model.IndustryVideoModel;
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectorViewV2 extends SimplePageComp implements LifecycleObserver {
    /**
     * Backing list shared with rcAdapter. It is cleared and refilled in place, so every change
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<SelectorViewItemModel> mList;
    private SelectorViewRcAdapter rcAdapter;
    private RecyclerView mRecyclerView;
    private MainImagerVM mData;
    private OnCallSkuInterface onCallSkuInterface;
    /**
     * Last list accepted by bindData. Its indexes match ChangeBannerItemEvent.index, and a tap on
     * the main entry posts its first element.
     */
    private List<PageItem> originList = new ArrayList<>();

    private LinearLayout skuNumLL;
    private ImageView skuNumEnterIv;

    /**
     * Division name placed on the main-image entry when bindData builds it.
     */
    private String type;

    public SelectorViewV2(Context context) {
        super(context);
        init();
    }

    public SelectorViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectorViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass constructor in each constructor. The EventBus registration made
     * here stays until onDestroy is called.
     */
    private void init() {
        setRadius(6, 6, 0, 0);
        Activity activity = getActivityContext(getContext());
        // The view is recorded only when the context, or a PageContext's base context, is an
        // OfferDetailFlowActivity.
        if (activity instanceof OfferDetailFlowActivity) {
            ((OfferDetailFlowActivity) activity).recordSelectorViewV2(this);
        }
        EventBus.getDefault().register(this);
        registerLifecycleObserver(getContext());
        setDefaultSKUInterface();
    }

    private void registerLifecycleObserver(Context context) {
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            // 先移除再添加，避免重复注册
            lifecycle.removeObserver(this);
            lifecycle.addObserver(this);
        }
    }

    /**
     * Does nothing when the context is not a LifecycleOwner.
     */
    private void unregisterLifecycleObserver(Context context) {
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
        }
    }

    /**
     * Builds the pager order: main video first, then industry videos, main images, SKU images, and
     * finally the optional addition component. For example, a main video, 2 industry videos, 3
     * images and 2 SKU images give [video, iv1, iv2, m1, m2, m3, s1, s2]. The offer image and SKU
     * image lists are iterated without a null check, so they must be non-null.
     */
    public void setData(MainImagerVM mainImagerVM) {
        this.mData = mainImagerVM;
        // An empty type keeps the value set earlier.
        if (!TextUtils.isEmpty(mainImagerVM.getType())) {
            type = mainImagerVM.getType();
        }
        List<PageItem> pageItemList = new ArrayList<>();

        // 商品精剪的视频
        if (mainImagerVM.getIndustryVideo() != null) {
            for (IndustryVideoModel industryVideo : mainImagerVM.getIndustryVideo()) {
                PageItem pageItem = new PageItem(industryVideo.getVideoUrl(), false, "");
                pageItem.mediaId = industryVideo.getTbVideoId();
                pageItem.type = "video";
                pageItem.contentId = industryVideo.getContentId();
                pageItem.setCoverImage(industryVideo.getCoverImg());
                pageItemList.add(pageItem);
            }
        }

        // 主图
        for (String url : mainImagerVM.getOfferImgList()) {
            PageItem pageItem = new PageItem(url, false, "")
                    .setBillboardUrl(mainImagerVM.getFloatImage());
            pageItemList.add(pageItem);
        }

        // sku图
        for (MainImagerVM.SkuImage skuImage : mainImagerVM.getSkuImages()) {
            PageItem pageItem = new PageItem(skuImage.imgUrl, true, skuImage.name)
                    .setBillboardUrl(mainImagerVM.getFloatImage());
            pageItemList.add(pageItem);
        }

        // 主视频
        if (mainImagerVM.hasVideo()) {
            PageItem pageItem = new PageItem(mainImagerVM.getVideoUrl(), false, "")
                    .asVideo(mainImagerVM.getVideoId())
                    .setBillboardUrl(mainImagerVM.getFloatImage());
            pageItem.type = "video";
            // The main video's cover is the first main image, when one exists.
            if (mainImagerVM.getOfferImgList() != null && mainImagerVM.getOfferImgList().size() > 0) {
                pageItem.setCoverImage(mainImagerVM.getOfferImgList().get(0));
            }
            // The main video is inserted at index 0 after the other items are added, so it comes
            // before the industry videos.
            pageItemList.add(0, pageItem);
        }

        //如果全局数据标记了 newLightSkuOrder，第一张图标记为定制
        if(isCustom() && !pageItemList.isEmpty() && pageItemList.get(0)!=null){
            pageItemList.get(0).setCustom(true);
        }

        if(mData.isHasAdditionComponent()){
            PageItem pageItem=new PageItem(mData.getAdditionComponentName(),true);
            pageItemList.add(pageItem);
        }

        // type must be set before bindData, because bindData copies it onto the main entry.
        setType(type);
        bindData(pageItemList);
    }

    /**
     * The handler reads mRecyclerView and mData when it runs, so a tap works only after
     * init(Context) and setData have run. For WaOOD offers it posts an OrderClickEvent instead of
     * opening the SKU panel.
     */
    private void setDefaultSKUInterface() {
        onCallSkuInterface = () -> {
            Context context = mRecyclerView.getContext();
            DXOfferDetailData dxOfferDetailData = PageDataCache.getInstance().getPageData(mData.getOfferId());
            if (OfferTagUtil.INSTANCE.isWaOOD(dxOfferDetailData)) {
                EventBus.getDefault().post(new OrderClickEvent(getActivityContext(context), mData.isMenuModel()));
                return;
            }
            CommonSkuService.Builder builder =
                    new CommonSkuService.Builder()
                            .with(context)
                            .forOfferId(mData.getOfferId())
                            .withAction(SkuUtil.ACTION_SELECT)
                            .withActionBtnType("custom")
                            .withSpm(dxOfferDetailData != null ? dxOfferDetailData.getSpmb() + ".sku_image.call_sku" : "")
                            .withGlobalData(dxOfferDetailData != null ? dxOfferDetailData.getGlobalData() : null);
            builder.build().open();

            HashMap<String, String> trackMap = new HashMap<>();
            trackMap.put("offerId", mData.getOfferId());
            // The spm-based click event needs cached page data, but the "Button-spec" event is
            // always sent.
            if (dxOfferDetailData != null) {
                DetailUTHelper.commitClickEvent(dxOfferDetailData.getSpmb() + ".sku_image.call_sku", dxOfferDetailData.getSpmb() + ".sku_image.call_sku", context);
            }
            DetailUTHelper.commitClickEvent(context, "Button-spec", trackMap);
        };
    }

    /**
     * Replaces the default handler. Passing null makes taps on the view do nothing, because of the
     * check in the click listener.
     */
    public void setOnCallSkuInterface(OnCallSkuInterface onCallSkuInterface) {
        this.onCallSkuInterface = onCallSkuInterface;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads newLightSkuOrder from the cached global data through toString and
     * Boolean.parseBoolean, so only a case-insensitive "true" counts. A missing key or missing
     * page data gives false.
     */
    private boolean isCustom() {
        String offerId = mData.getOfferId();
        DXOfferDetailData dxOfferDetailData = PageDataCache.getInstance().getPageData(offerId);
        if (dxOfferDetailData != null && dxOfferDetailData.getGlobalData() != null) {
            JSONObject globalData = dxOfferDetailData.getGlobalData();
            if (globalData.containsKey("newLightSkuOrder")) {
                return Boolean.parseBoolean(globalData.get("newLightSkuOrder").toString());
            }
        }
        return false;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        mList = new ArrayList<>();
        // Binds to views in od_selector_view, so this must run after the layout is inflated.
        mRecyclerView = findViewById(R.id.od_selector_rc);

        skuNumLL = findViewById(R.id.sku_num_ll);
        skuNumEnterIv = findViewById(R.id.sku_num_enter_iv);

        mRecyclerView.setLayoutManager(new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rcAdapter = new SelectorViewRcAdapter(mList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectorViewItemModel selectorViewItemModel = (SelectorViewItemModel) view.getTag();
                // Stays 0 if the tapped model is not found in mList.
                int selectItem = 0;
                // Clears every selection and finds the tapped model's index by reference, not by
                // equals.
                for (int i = 0; i < mList.size(); i++) {
                    SelectorViewItemModel model = mList.get(i);
                    if (model.isSelect()) {
                        model.setSelect(false);
                    }
                    if (selectorViewItemModel == model) {
                        selectItem = i;
                    }
                }
                if (selectorViewItemModel != null) {
                    // The main entry (type 0) stands for the whole main image group. It posts the
                    // first pager item and scrolls back to index 0, where bindData always places
                    // it.
                    if (selectorViewItemModel.getItemType() == 0) {
                        EventBus.getDefault().post(originList.get(0));
                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        EventBus.getDefault().post(selectorViewItemModel.getPageItem());
                        mRecyclerView.smoothScrollToPosition(selectItem);
                        Context ct = mRecyclerView.getContext();
                        DXOfferDetailData dxOfferDetailData = PageDataCache.getInstance().getPageData(mData.getOfferId());
                        if(dxOfferDetailData != null){
                            // The tapped index is appended to the spm, for example
                            // ".sku_image.pic/3" for the fourth entry.
                            DetailUTHelper.commitClickEvent(dxOfferDetailData.getSpmb() + ".sku_image.pic", dxOfferDetailData.getSpmb() + ".sku_image.pic/" + selectItem, ct);
                        }
                        DetailUTHelper.commitClickEvent(ct, "banner_sku_image", new HashMap<>());
                    }
                    selectorViewItemModel.setSelect(true);
                }
                rcAdapter.notifyDataSetChanged();
            }
        });

        rcAdapter.setViewHolderHeight(58);

        skuNumLL.setPadding(0, 0, 0, DisplayUtil.dipToPixel(12.0F));
        mRecyclerView.setAdapter(rcAdapter);

        // Taps handled by the adapter's item listener do not reach this listener. Only taps on the
        // rest of the view open the SKU flow.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCallSkuInterface != null) {
                    onCallSkuInterface.onCallSku();
                }
            }
        });

        //根据宽度设置SKU图标大小
        Resources resources = Resources.getSystem();
        android.util.DisplayMetrics dm = resources.getDisplayMetrics();
        double screenWidth = DisplayMetrics.getwidthPixels(dm);
        // Scales a 6.5×11.5 design size against a 375-pixel base width. For example, on a
        // 1080-pixel screen the scale is 2.88, which gives 18×33 pixels after truncation.
        double scale = screenWidth / 375d;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) skuNumEnterIv.getLayoutParams();

        layoutParams.width = (int) (6.5 * scale);
        layoutParams.height = (int) (11.5 * scale);
        skuNumEnterIv.setLayoutParams(layoutParams);
    }

    @Override
    public void bindData(List<PageItem> data) {
        if (data == null) {
            return;
        }
        if (data.equals(this.originList)) {
            return;
        }
        this.originList = data;
        mList.clear();
        for (int i = 0; i < data.size(); i++) {
            PageItem pageItem = data.get(i);
            if (pageItem.isSku()) {
                SelectorViewItemModel skuItem = new SelectorViewItemModel(pageItem, 1);
                mList.add(skuItem);
            } else if(!hasMainSku() && !pageItem.isVideo()){
                SelectorViewItemModel model = new SelectorViewItemModel(pageItem, 0);
                //主图选中
                model.setSelect(true);
                model.setDivisionName(type);
                mList.add(0, model);
            }
        }

        //末尾追加一个类型为2的条目
        SelectorViewItemModel additionItem = new SelectorViewItemModel(null, 2);
        mList.add(additionItem);

        rcAdapter.notifyDataSetChanged();
    }

    /**
     * 查看是否有主sku
     */
    private boolean hasMainSku() {
        if (mList != null && mList.size() > 0) {
            PageItem item = mList.get(0).getPageItem();
            return !item.isSku();
        }
        return false;
    }

    @Override
    public void onEvent(PageItem pageItem) {

    }

    /**
     * The isRegistered guard makes repeated calls harmless.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterLifecycleObserver(getContext());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChangeBannerItemEvent event) {
        if (event == null) {
            return;
        }
        if (mData != null && mData.getOfferInfoModel() != null && event.offerId.equals(mData.getOfferInfoModel().getOfferId())) {
            if (event.index >= 0) {
                if (originList != null && event.index < originList.size()) {
                    updateView(originList.get(event.index));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPageSelectEvent(PageItem pageItem) {
        Activity activity = ApmManager.getTopActivity();
        if (activity instanceof IOfferDetailInfoProvider) {
            IOfferDetailInfoProvider detail = (IOfferDetailInfoProvider) activity;
            String offerId = detail.getOfferId();
            if (offerId != null && mData != null && offerId.equals(mData.getOfferId())) {
                updateView(pageItem);
            }
        }
    }

    /**
     * Does nothing while the view is GONE. The target is found with equals and stays 0 when there
     * is no match. A SKU item highlights its own entry. Any other item highlights the main entry,
     * but only when index 0 is of type 0.
     */
    private void updateView(PageItem pageItem) {
        if (getVisibility() == GONE || pageItem == null) {
            return;
        }
        int target = 0;
        int oldCurrent = 0;
        for (int i = 0; i < mList.size(); i++) {
            SelectorViewItemModel item = mList.get(i);
            if (pageItem.equals(item.getPageItem())) {
                target = i;
            }
            if (item.isSelect()) {
                oldCurrent = i;
            }
            item.setSelect(false);
        }
        if (pageItem.isSku()) {
            mList.get(target).setSelect(true);
        } else {
            SelectorViewItemModel first = mList.get(0);
            if (first.getItemType() == 0) {
                first.setSelect(true);
            }
        }
        //跳跃太多，移动过去，否则平滑移动
        if (Math.abs(target - oldCurrent) >= 5) {
            mRecyclerView.scrollToPosition(target);
        } else {
            mRecyclerView.smoothScrollToPosition(target);
        }
        rcAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.od_selector_view;
    }

    /**
     * Unwraps at most one PageContext level. Any other context gives null.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof PageContext) {
            Context baseContext = ((PageContext) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }

        return null;
    }
}

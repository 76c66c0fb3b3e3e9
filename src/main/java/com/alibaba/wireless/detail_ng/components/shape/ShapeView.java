/*
 * A horizontal strip of image thumbnails for an offer detail page: setData turns a MainImagerModel
 * into page items, bindData builds the strip's row models, and ShapeViewAdapter renders them in a
 * RecyclerView. A tap on a thumbnail posts a ChangeBannerItemEvent on the default EventBus, and
 * onEvent, which also receives those events from elsewhere, moves the single selected highlight
 * through updateView and scrolls to it. mData, originList and mList are shared by all of these
 * paths, so setData must run before any click or event can use mData. init registers the view on
 * EventBus, and onDestroy is the only place that unregisters it. Each method first checks the
 * static surgeon flag; when InstrumentAPI reports support for that method's key, the call goes to
 * surgeon$dispatch and the body below is skipped.
 */
package com.alibaba.wireless.detail_ng.components.shape;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bigimage.ChangeBannerItemEvent;
import com.alibaba.wireless.detail_ng.components.bigimage.MainImagerModel;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.detail_ng.utils.sku.SkuUtil;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShapeView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private MainImagerModel mData;
    /**
     * Row models in display order: an optional main-image row at index 0, then one row per SKU
     * page item, then a trailing row of item type 2 with no page item.
     */
    private ArrayList<ShapeViewItemModel> mList;
    private RecyclerView mRecyclerView;
    /**
     * The full page-item list last bound, videos included. onEvent indexes into this list, not
     * into mList, and bindData compares against it to skip rebuilding identical data.
     */
    private List<PageItem> originList = new ArrayList();
    private ShapeViewAdapter rcAdapter;
    private ImageView skuNumEnterIv;
    private LinearLayout skuNumLL;
    /**
     * Division name given to the main-image row. It keeps its previous value when a new model has
     * an empty type.
     */
    private String type;

    public ShapeView(Context context) {
        super(context);
        init(context);
    }

    public ShapeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public ShapeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public void setData(MainImagerModel mainImagerModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mainImagerModel});
            return;
        }
        this.mData = mainImagerModel;
        // An empty model type leaves the earlier type in place. The setType call below then writes
        // that same value back.
        if (!TextUtils.isEmpty(mainImagerModel.getType())) {
            this.type = mainImagerModel.getType();
        }
        List<PageItem> buildPageItemList = MainImagerModel.buildPageItemList(mainImagerModel);
        setType(this.type);
        bindData(buildPageItemList);
        // INVISIBLE (4), not GONE, so the entry arrow disappears but keeps its layout space.
        if (this.skuNumEnterIv != null && this.mData.isHideSku()) {
            this.skuNumEnterIv.setVisibility(4);
        }
    }

    private void openSku() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Activity activity = ODUtils.INSTANCE.getActivity(getContext());
        // The SKU panel opens only when the hosting activity exposes a detail context and the
        // model does not hide SKUs. Otherwise the click does nothing.
        if ((activity instanceof DetailContextProvider) && !this.mData.isHideSku()) {
            DetailContextProvider detailContextProvider = (DetailContextProvider) activity;
            String spmb = detailContextProvider.getDetailContext().getSpmb();
            SkuUtil.INSTANCE.openSku(detailContextProvider.getDetailContext(), "custom", spmb + "sku_image.call_sku");
            HashMap hashMap = new HashMap();
            hashMap.put("spm-cnt", spmb + "sku_image.call_sku");
            hashMap.put("offer_id", this.mData.getOfferId());
            DetailUTHelper.commitClickEvent(getContext(), "/1688.od_offerdetail.sku_image.call_sku", hashMap);
        }
    }

    public void setType(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, str});
            return;
        }
        this.type = str;
    }

    /**
     * The layout must be inflated before the child views are looked up, and the adapter is built
     * around the same mList instance that bindData later clears and refills.
     */
    protected void init(final Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context});
            return;
        }
        inflate(getContext(), R.layout.od_ng_selector_view, this);
        this.mList = new ArrayList<>();
        this.mRecyclerView = (RecyclerView) findViewById(R.id.od_selector_rc);
        this.skuNumLL = (LinearLayout) findViewById(R.id.sku_num_ll);
        this.skuNumEnterIv = (ImageView) findViewById(R.id.sku_num_enter_iv);
        // Orientation 0 is horizontal, without reversed layout.
        this.mRecyclerView.setLayoutManager(new CenterLayoutManager(context, 0, false));
        ShapeViewAdapter shapeViewAdapter = new ShapeViewAdapter(this.mList, new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View view) {
                int i = 0;
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // The tag set on each row view is the row model. The loop finds its position by
                // identity, and the last match wins; the position is 0 if there is no match.
                ShapeViewItemModel shapeViewItemModel = (ShapeViewItemModel) view.getTag();
                for (int i2 = 0; i2 < ShapeView.this.mList.size(); i2++) {
                    if (shapeViewItemModel == ((ShapeViewItemModel) ShapeView.this.mList.get(i2))) {
                        i = i2;
                    }
                }
                if (shapeViewItemModel != null) {
                    // A main-image row (type 0) requests banner index 0. A SKU row requests its
                    // page item's own index and also records a separate click event.
                    if (shapeViewItemModel.getItemType() == 0) {
                        EventBus.getDefault().post(new ChangeBannerItemEvent(ShapeView.this.mData.getOfferId(), 0, ChangeBannerItemEvent.FromScene.ShapeView));
                    } else {
                        EventBus.getDefault().post(new ChangeBannerItemEvent(ShapeView.this.mData.getOfferId(), shapeViewItemModel.getPageItem().index, ChangeBannerItemEvent.FromScene.ShapeView));
                        DetailUTHelper.commitClickEvent(context, "banner_sku_image", new HashMap());
                    }
                    Context recyclerContext = ShapeView.this.mRecyclerView.getContext();
                    Activity activity = ODUtils.INSTANCE.getActivity(ShapeView.this.getContext());
                    if (activity instanceof DetailContextProvider) {
                        String spmb = ((DetailContextProvider) activity).getDetailContext().getSpmb();
                        HashMap hashMap = new HashMap();
                        hashMap.put("spm-cnt", spmb + "sku_image.pic");
                        hashMap.put("offer_id", ShapeView.this.mData.getOfferId());
                        hashMap.put("position", String.valueOf(i));
                        DetailUTHelper.commitClickEvent(recyclerContext, "/1688.od_offerdetail.sku_image.pic", hashMap);
                    }
                    // Only the tapped model is marked here. Clearing the old selection and
                    // refreshing rows is left to updateView when the posted event comes back
                    // through onEvent.
                    shapeViewItemModel.setSelect(true);
                }
            }
        });
        this.rcAdapter = shapeViewAdapter;
        this.mRecyclerView.setAdapter(shapeViewAdapter);
        setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                ShapeView.this.openSku();
            }
        });
        // Icon size scales with the physical screen width. For example, 1080 px / 375 = 2.88,
        // which gives a width of (int) 18.72 = 18 and a height of (int) 33.12 = 33.
        double widthDP = ((double) DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics())) / 375.0d;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.skuNumEnterIv.getLayoutParams();
        layoutParams.width = (int) (6.5d * widthDP);
        layoutParams.height = (int) (widthDP * 11.5d);
        this.skuNumEnterIv.setLayoutParams(layoutParams);
        // The registration stays live until onDestroy is called, so the owner has to call
        // onDestroy when the view is discarded.
        EventBus.getDefault().register(this);
    }

    public void commitExposureEvent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("spm-cnt", "a262eq.8239380/24V2.sku_image.0");
        DetailUTHelper.commitExposureEvent(getContext(), "/1688.od_offerdetail.sku_image", hashMap);
    }

    public void bindData(List<PageItem> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, list});
            return;
        }
        // A null list, or one equal to the last bound list, leaves the rows and the adapter
        // untouched.
        if (list != null && !list.equals(this.originList)) {
            this.originList = list;
            this.mList.clear();
            for (int i = 0; i < list.size(); i++) {
                PageItem pageItem = list.get(i);
                // For example, [image, video, skuA, skuB, image2] gives [main(image, selected),
                // skuA, skuB, tail]. The video is dropped, and image2 is skipped because a main
                // row already sits at index 0.
                if (pageItem.isSku()) {
                    this.mList.add(new ShapeViewItemModel(pageItem, 1));
                } else if (!hasMainSku() && !pageItem.isVideo()) {
                    ShapeViewItemModel shapeViewItemModel = new ShapeViewItemModel(pageItem, 0);
                    shapeViewItemModel.setSelect(true);
                    shapeViewItemModel.setDivisionName(this.type);
                    this.mList.add(0, shapeViewItemModel);
                }
            }
            // The trailing row has item type 2 and a null page item, and it is added after every
            // rebuild.
            this.mList.add(new ShapeViewItemModel(null, 2));
            this.rcAdapter.notifyDataSetChanged();
        }
    }

    private boolean hasMainSku() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        ArrayList<ShapeViewItemModel> arrayList = this.mList;
        // When the list is empty no main row exists yet. Otherwise the answer depends only on
        // whether the first row holds a SKU item.
        if (arrayList == null || arrayList.size() <= 0) {
            return false;
        }
        return !this.mList.get(0).getPageItem().isSku();
    }

    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChangeBannerItemEvent changeBannerItemEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, changeBannerItemEvent});
            return;
        }
        Activity activity = ODUtils.INSTANCE.getActivity(getContext());
        // Events are ignored unless the detail context is resumed, so a paused page does not move
        // its strip.
        if ((activity instanceof DetailContextProvider) && ((DetailContextProvider) activity).getDetailContext().isResumed() && changeBannerItemEvent != null) {
            MainImagerModel mainImagerModel = this.mData;
            // The offer id has to match this view's model, because other views on the same bus may
            // post events for other offers.
            if (mainImagerModel != null && changeBannerItemEvent.offerId.equals(mainImagerModel.getOfferId()) && changeBannerItemEvent.index >= 0) {
                List<PageItem> list = this.originList;
                // The index is bounded against originList, and the matching page item is then
                // looked up in mList by equals inside updateView.
                if (list != null && changeBannerItemEvent.index < list.size()) {
                    updateView(this.originList.get(changeBannerItemEvent.index));
                }
            }
        }
    }

    private void updateView(PageItem pageItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, pageItem});
            return;
        }
        // A GONE view (8) skips all selection work.
        if (getVisibility() != 8 && pageItem != null) {
            int i2 = 0;
            int i3 = 0;
            int i4 = 0;
            // i4 is the last row whose page item equals the target and stays 0 if none does. i3 is
            // the last selected row, 0 if none.
            while (i2 < this.mList.size()) {
                ShapeViewItemModel shapeViewItemModel = this.mList.get(i2);
                if (pageItem.equals(shapeViewItemModel.getPageItem())) {
                    i4 = i2;
                }
                if (shapeViewItemModel.isSelect()) {
                    i3 = i2;
                }
                i2++;
            }
            // When the target row is already the selected one, nothing is refreshed and no scroll
            // happens.
            if (i3 != i4) {
                this.mList.get(i3).setSelect(false);
                this.rcAdapter.notifyItemChanged(i3);
                if (pageItem.isSku()) {
                    this.mList.get(i4).setSelect(true);
                    this.rcAdapter.notifyItemChanged(i4);
                } else {
                    // For a non-SKU target, the highlight returns to row 0 only if that row is the
                    // main image (type 0). Row 0 is refreshed either way.
                    ShapeViewItemModel shapeViewItemModel2 = this.mList.get(0);
                    if (shapeViewItemModel2.getItemType() == 0) {
                        shapeViewItemModel2.setSelect(true);
                    }
                    this.rcAdapter.notifyItemChanged(0);
                }
                // Animate short distances, jump directly for far targets
                if (Math.abs(i4 - i3) < 5) {
                    this.mRecyclerView.smoothScrollToPosition(i4);
                } else {
                    this.mRecyclerView.scrollToPosition(i4);
                }
            }
        }
    }

    private Activity getActivityContext(Context context) {
        PageContext pageContext;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Activity) surgeon.surgeon$dispatch("11", new Object[]{this, context});
        }
        // A plain Activity is returned as is. A PageContext is unwrapped one level through its
        // base context, and any other context yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if ((context instanceof PageContext) && (pageContext = (PageContext) context) != null && (pageContext.getBaseContext() instanceof Activity)) {
            return (Activity) pageContext.getBaseContext();
        }
        return null;
    }
}

/*
 * Binds one cargo (offer) row inside a company group of the purchase list. initData stores the
 * company and cargo models, and updateView then fills the checkbox, name, image, tags, fold state,
 * SKU sub-list and live badge. The edit and fold flags come from static arrays on
 * PurchaseMainFragment, indexed by the company's tabSource. The constructor registers the holder
 * on the default EventBus, so edit, fold and checked-state events refresh the row. unRegist
 * releases the holder and its SKU manager. A checkbox click either toggles the edit-mode state, or
 * updates the SKUs, recalculates the company and posts a PCheckedStateEvent so that rows of the
 * same company refresh.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseSkuViewManager;
import com.alibaba.wireless.divine_purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.event.PFoldStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PTag;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.nav2.NavRouter;

import elbera.PurchaseCalculator;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The holder is its own click listener for the checkbox, image, info area and search button, and
 * onClick dispatches on the view id.
 */
public class OfferViewHolder implements IMTOPDataObject, View.OnClickListener {
    private Context context;
    public View itemView;
    private ImageService imageService;
    private LinearLayout skuListview;
    private PurchaseSkuViewManager skuViewManager;
    /**
     * Decides whether updateView rebuilds the tag grid, so rebinding the same cargo object keeps
     * the tag views it already has.
     */
    private boolean tagChanged;
    private Button btnSearchSameKind;
    private ImageView checkbox;
    private AlibabaImageView offerIcon;
    private AlibabaImageView liveStatusicon;
    private TextView offerName;
    private TextView tradeType;
    private TextView offerTotalCount;
    private GridLayout offerTagsGridlayout;
    private PCompanyModel pCompanyModel;
    private PCargoModel pCargoModel;
    /**
     * Rebuilt on each bind for the current company and posted after any checked-state change;
     * every registered holder whose company passes isEqual then refreshes its checkbox.
     */
    private PCheckedStateEvent event;

    public OfferViewHolder(Context context, View itemView, ImageService imageService) {
        this.context = context;
        this.itemView = itemView;
        this.imageService = imageService;
        initViews();
        // The bus keeps this holder registered until unRegist is called, and the event handlers
        // read pCompanyModel, so they assume initData has already run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.purchase_offer_checkbox) {
            // The edit flag for this company's tab decides which state the click toggles: the edit
            // selection or the purchase selection.
            if (PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]) {
                // The tracking label takes the "-tao" suffix whenever tabSource is not 0, and the
                // other click branches follow the same rule.
                UTLog.pageButtonClick((pCompanyModel.tabSource == 0 ? "n-cartOfferEditChecked" : "n-cartOfferEditChecked-tao"));
                // In edit mode only the model's edit state changes and the event is posted; no
                // price recalculation runs.
                this.pCargoModel.updateEditState(this.pCompanyModel);
                EventBus.getDefault().post(event);
            } else {
                UTLog.pageButtonClick((pCompanyModel.tabSource == 0 ? "n-cartOfferChecked" : "n-cartOfferChecked-tao"));
                handleCargoCheckState();
            }
        } else if (i == R.id.purchase_offer_img ||
                i == R.id.purchase_offer_info_area) {
            UTLog.pageButtonClick((pCompanyModel.tabSource == 0 ? "n-cartToOfferDetail" : "n-cartToOfferDetail-tao"));
            String url = pCargoModel.offerUrl;
            // Builds the detail URL from cargoIdentity when offerUrl is empty.
            if (TextUtils.isEmpty(url)) {
                url = String.format("http://detail.m.1688.com/page/index.html?offerId=%s",
                        pCargoModel.cargoIdentity);
            }
            NavRouter.create(context).navigate(Uri.parse(url));
        } else if (i == R.id.purchase_offer_btn_search_same_kind) {
            UTLog.pageButtonClick((pCompanyModel.tabSource == 0 ? "n-cartSimilarOffer" : "n-cartSimilarOffer-tao"));
            Intent intent = new Intent("com.alibaba.wirless.action.favorite.same");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Offer extras are added only for a non-null cargo; fromPurchase and the package name
            // are set in every case.
            if (pCargoModel != null) {
                intent.putExtra("offerName", pCargoModel.name);
                if (!ListUtil.isEmpty(pCargoModel.skuModels)){
                    // The price sent is that of the first SKU, and it is added only when the SKU
                    // list is not empty.
                    intent.putExtra("offerPrice", String.valueOf(pCargoModel.skuModels.get(0).price));
                }
                intent.putExtra("headUrl", pCargoModel.image);
                intent.putExtra("offerId", String.valueOf(pCargoModel.cargoIdentity));
            }
            intent.putExtra("fromPurchase", true);
            intent.setPackage(AppUtil.getPackageName());
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
        }
    }

    /**
     * 数据初始化
     */
    public void initData(PCompanyModel company, PCargoModel cargo) {
        tagChanged = true;
        // The comparison is by reference. The first bind gives true, rebinding the same object
        // gives false, and a different object gives true.
        if (this.pCargoModel != null) {
            tagChanged = this.pCargoModel != cargo;
        }
        this.pCompanyModel = company;
        this.pCargoModel = cargo;
        this.event = new PCheckedStateEvent(company);
        updateView();
    }

    public void initViews(){
        this.checkbox = itemView.findViewById(R.id.purchase_offer_checkbox);
        this.offerIcon = itemView.findViewById(R.id.purchase_offer_img);
        this.liveStatusicon  =itemView.findViewById(R.id.iv_live_status);
        this.offerTotalCount = itemView.findViewById(R.id.purchase_offer_totalcount);
        this.offerName = itemView.findViewById(R.id.purchase_offer_name);
        this.btnSearchSameKind = itemView.findViewById(R.id.purchase_offer_btn_search_same_kind);
        this.offerTagsGridlayout = itemView.findViewById(R.id.purchase_offer_tags_grid);
        // Limits the grid to one row, with extra padding of 125dp and 10dp passed to the grid.
        this.offerTagsGridlayout.setStandard(false);
        this.offerTagsGridlayout.setMaxRow(1);
        this.offerTagsGridlayout.setExtraPaddingArray(new int[]{DensityUtil2.dp2px(125), DensityUtil2.dp2px(10)});
        this.tradeType = itemView.findViewById(R.id.purchase_offer_trade_type);
        this.skuListview = itemView.findViewById(R.id.purchase_offer_skus_listview);
    }

    /**
     * 绑定数据
     */
    public void updateView() {
        // For an out-type company the checkbox is INVISIBLE, so it keeps its space, and the
        // search-same-kind button is shown in its place.
        if (pCompanyModel.isTypeOut() ) {
            // 宝贝下架显示收藏同款
            checkbox.setVisibility(View.INVISIBLE);
            btnSearchSameKind.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
            btnSearchSameKind.setVisibility(View.GONE);
            handleCheckboxState();
        }
        if (pCargoModel.showInValidReason()) {
            tradeType.setVisibility(View.VISIBLE);
            tradeType.setText(pCargoModel.invalidReason);
        } else {
            tradeType.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind; because the listener is this holder, rebinding
        // only replaces the same object.
        offerIcon.setOnClickListener(this);
        itemView.findViewById(R.id.purchase_offer_info_area).setOnClickListener(this);
        btnSearchSameKind.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        // The image shows unless picAuth is set and the matching permission is false:
        // isNoEffectivePicAuth for out-type companies, purchaseMemberModel.isPicAuth otherwise.
        // For example, picAuth true, not out-type and isPicAuth false gives the lock drawable.
        if (!pCargoModel.picAuth // 图片不需要鉴权
                || (pCargoModel.picAuth //图片需要鉴权
                && (pCompanyModel.isTypeOut() ?
                pCargoModel.isNoEffectivePicAuth//需要判断失效是否可查图
                : pCompanyModel.purchaseMemberModel.isPicAuth) // 正常无需判断
        )) {
            if (TextUtils.isEmpty(pCargoModel.image)) {
                // A placeholder drawable is used when no image URL is present.
                offerIcon.setImageResource(R.drawable.loading_banner_ef_210x210);
            } else {
                imageService.bindImage(offerIcon, pCargoModel.image);
            }
        } else {
            offerIcon.setImageResource(R.drawable.lock);
        }
        offerName.setText(pCargoModel.name);
        // The name's selected state tracks the out-type flag.
        offerName.setSelected(pCompanyModel.isTypeOut());
        handleFoldState();
        if(pCompanyModel.isTypeOut()){
            offerTagsGridlayout.setVisibility(View.GONE);
        }else{
            offerTagsGridlayout.setVisibility(View.VISIBLE);
            if (tagChanged) {
                // Image tags are added before text tags, so the grid shows them in that order.
                offerTagsGridlayout.removeAllViewsInLayout();
                handleOfferTags(pCargoModel.cargoImgTagList);
                handleOfferTags(pCargoModel.tagList);
            }
        }

        handleLiveStatus();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Edit and fold events apply only to the tab whose index equals this company's tabSource.
        if (event.getPosition() == pCompanyModel.tabSource) {
            handleCheckboxState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PFoldStateEvent event) {
        if (event.getPosition() == pCompanyModel.tabSource) {
            handleFoldState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event) {
        if (event.isEqual(pCompanyModel)) {
            handleCheckboxState();
        }
    }

    /**
     * 处理Sku列表
     */
    private void handleSkuList() {
        // Created lazily once and reused across binds; validateData refreshes it with the current
        // company and cargo.
        if (skuViewManager == null) {
            skuViewManager = new PurchaseSkuViewManager(context, skuListview);
        }
        skuViewManager.validateData(pCompanyModel, pCargoModel);
    }

    /**
     * 处理offer状态
     */
    private void handleCheckboxState() {
        if (PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]) {
            CheckBoxUtil.handleCheckStateEdit(checkbox, pCargoModel.checkedStateEdit);
        } else {
            CheckBoxUtil.handleCheckState(checkbox, pCargoModel.checkedState);
        }
        // The total-count text is refreshed after every checkbox update.
        validateCaroSkuQuantityInfo();
    }

    /**
     * 获取总数信息
     */
    private void validateCaroSkuQuantityInfo() {
        // Concatenates the quantity and the unit, so a quantity of 5 with unit "pcs" shows "5pcs".
        offerTotalCount.setText(pCargoModel.getSkuQuantity() + pCargoModel.unit);
    }

    /**
     * 折叠状态处理
     */
    private void handleFoldState() {
        // When folded, the total count is shown and the SKU list hidden; when unfolded, the count
        // is hidden and the SKU list shown and rebound. The count text is updated in both cases.
        offerTotalCount.setVisibility(PurchaseMainFragment.foldStateArray[pCompanyModel.tabSource] ? View.VISIBLE : View.GONE);
        validateCaroSkuQuantityInfo();
        if (PurchaseMainFragment.foldStateArray[pCompanyModel.tabSource]) {
            skuListview.setVisibility(View.GONE);
        } else {
            skuListview.setVisibility(View.VISIBLE);
            handleSkuList();
        }
    }

    /**
     * 处理标签列表
     */
    private void handleOfferTags(List<PTag> datas) {
        if (datas != null && datas.size() > 0) {
            for (PTag pTag : datas) {
                if (pTag.isImg()) {
                    // Inflated with the grid as parent but not attached, so it receives the grid's
                    // layout params before addView.
                    AlibabaImageView alibabaImageView = (AlibabaImageView) LayoutInflater.from(context).inflate(R.layout.purchase_offer_img_tag, offerTagsGridlayout, false);
                    alibabaImageView.setPadding(0, 0, DensityUtil2.dp2px(2), 0);
                    offerTagsGridlayout.addView(alibabaImageView);

                    ViewGroup.LayoutParams layoutParams = alibabaImageView.getLayoutParams();
                    layoutParams.height = DensityUtil2.dp2px(14);
                    // A nonzero width gets 2dp added for the right padding, so width 30 becomes
                    // 32dp; a width of 0 falls back to 42dp. The height is always 14dp.
                    int width = pTag.width;
                    if (width != 0) {
                        width += 2;
                        layoutParams.width = DensityUtil2.dp2px(width);
                    } else {
                        layoutParams.width = DensityUtil2.dp2px(42);
                    }
                    alibabaImageView.setLayoutParams(layoutParams);
                    // The image is requested at the same pixel size as the view.
                    imageService.bindImage(alibabaImageView, pTag.iconLink, layoutParams.width,
                            layoutParams.height);
                } else {
                    // Inflated with no parent, so the params read after addView are the ones the
                    // grid generated; only their height is then set to 14dp.
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout
                            .purchase_offer_tv_tag, null);
                    // Background and text colors are applied only when the tag supplies them;
                    // otherwise the layout's defaults stay.
                    if (!TextUtils.isEmpty(pTag.backgroundColor)) {
                        textView.setBackgroundColor(Color.parseColor(pTag.backgroundColor));
                    }
                    if (!TextUtils.isEmpty(pTag.textColor)) {
                        textView.setTextColor(Color.parseColor(pTag.textColor));
                    }
                    textView.setText(pTag.name);
                    offerTagsGridlayout.addView(textView);
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    layoutParams.height = DensityUtil2.dp2px(14);
                    textView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 获取直播标签
     */
    private void handleLiveStatus() {
        // Only the values "living" and "liveOnDemand" show a badge, each with its own fixed image;
        // any other value hides it.
        if ("living".equals(pCargoModel.liveStatus)) {
            liveStatusicon.setVisibility(View.VISIBLE);
            imageService.bindImage(liveStatusicon, "https://gw.alicdn.com/imgextra/i2/O1CN0186WhdP1lMjm4uaMpv_!!6000000004805-1-tps-147-48.gif");
        } else if ("liveOnDemand".equals(pCargoModel.liveStatus)) {
            imageService.bindImage(liveStatusicon, "https://gw.alicdn.com/imgextra/i3/O1CN01A3Ddu11tVudV2ap6j_!!6000000005908-2-tps-168-56.png");
            liveStatusicon.setVisibility(View.VISIBLE);
        } else {
            liveStatusicon.setVisibility(View.GONE);
        }
    }

    /**
     * 解除注册
     */
    public void unRegist() {
        // Must be called when the holder is discarded, or the bus keeps a reference to it and it
        // keeps receiving events.
        EventBus.getDefault().unregister(this);
        if (skuViewManager != null) {
            skuViewManager.unRegist();
        }
    }

    /**
     * 选中状态管理
     */
    private void handleCargoCheckState() {
        int checkState = pCargoModel.checkedState;
        // Only states 0 and 1 act; any other value leaves the click with no effect, since there is
        // no default case.
        switch (checkState) {
            case 0: //unChecked
                doCargoCheckAction(true);
                break;
            case 1: //checked
                doCargoCheckAction(false);
                break;
        }
    }

    private void doCargoCheckAction(final boolean checkAction) {
        // Checking runs isB1JudgeDone only on SKUs that are not yet checked, while unchecking sets
        // every SKU to state 0. skuModels must not be null here.
        for (PSKUModel pSKUModel : pCargoModel.skuModels) {
            if (checkAction) {
                if (!pSKUModel.isCheckedState()) {
                    pSKUModel.isB1JudgeDone(pCargoModel);
                }
            } else {
                pSKUModel.setState(0);
            }
        }
        // The result is applied at once for immediate feedback, and again in the calculator
        // callback once the company totals are recomputed.
        doWithCalculateOver(checkAction);
        PurchaseCalculator.getInstance().calculateCompany(pCompanyModel, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doWithCalculateOver(checkAction);
            }
        });
    }

    private void doWithCalculateOver(boolean checkAction) {
        if (checkAction) {
            // Applies the cargo-level judgment for the new state, then posts the company event so
            // that sibling rows refresh.
            pCargoModel.doJudgeCargoOnCheck(pCompanyModel);
        } else {
            pCargoModel.doJudgeCargoUnCheck(pCompanyModel);
        }
        EventBus.getDefault().post(event);
    }

}

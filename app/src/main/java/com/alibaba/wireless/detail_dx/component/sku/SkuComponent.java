/*
 * Renders a one- or two-line summary of the selected SKU and opens the SKU selection panel when
 * tapped. The component registers with the default EventBus in its constructor and unregisters in
 * onDestroy, so onDestroy must run to release it. createView scales margins and text sizes to the
 * screen width. onDataChange and matching DXSkuUpdateEvent posts both go through refreshUI, which
 * rewrites the text from mData and rebinds the click handler. openSKU pulls the offer data and
 * trade callbacks from the host context and hands them to CommonSkuService.
 */
package com.alibaba.wireless.detail_dx.component.sku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.event.DXSkuUpdateEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class SkuComponent extends RocUIComponent<SkuPOJO> {
    private TextView skuLine1;
    private TextView skuLine2;
    private View skuContainer;

    public SkuComponent(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cht_sku_layout, null);
        skuContainer = view.findViewById(R.id.sku_container);
        TextView skuText = view.findViewById(R.id.sku_desc);
        View arrowImg = view.findViewById(R.id.sku_arrow);
        // These values are design sizes on a layout 375 units wide, and the helpers below convert
        // them to pixels for this screen.
        adjustView(skuText, 15, 0);
        adjustView(skuContainer, 24, 45);
        adjustView(arrowImg, 0, 12.5f);

        skuLine1 = view.findViewById(R.id.sku_line1);
        skuLine2 = view.findViewById(R.id.sku_line2);
        setTextSize(skuText, 12);
        setTextSize(skuLine1, 12);
        setTextSize(skuLine2, 11);
        return view;
    }

    private void adjustView(View view, float l, float r) {
        // The view's layout params must be MarginLayoutParams or this cast throws. The params are
        // changed in place without a requestLayout call, so the change relies on the view not
        // having been laid out yet.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The design value is scaled against a width of 375 and truncated. For example, 24 on a
        // 1080 px screen gives (int)(24 / 375 * 1080) = (int)69.12 = 69 px.
        lp.leftMargin = (int) (l * 1.0f / 375 * DisplayUtil.getScreenWidth());
        lp.rightMargin = (int) (r * 1.0f / 375 * DisplayUtil.getScreenWidth());
    }

    private void setTextSize(TextView textView, int fontSizeDp) {
        // The value is rounded and set in raw pixels, so the text scales with screen width and
        // ignores the user's font-size setting. For example, 12 on a 1080 px screen gives
        // round(34.56) = 35 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(fontSizeDp * 1.0f / 375 * DisplayUtil.getScreenWidth()));
    }


    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    @SuppressLint("SetTextI18n")
    private void refreshUI() {
        mData.updatePOJO();
        skuLine1.setText(mData.line1);
        // When line2 is null or empty it is set to GONE so it takes no space. Its old text is kept
        // but is not displayed.
        if (!TextUtils.isEmpty(mData.line2)) {
            skuLine2.setText(mData.line2);
            skuLine2.setVisibility(View.VISIBLE);
        } else {
            skuLine2.setVisibility(View.GONE);
        }

        // Each refresh replaces the previous listener. The listener reads mData.trackInfo at click
        // time, so tracking uses the data current when the row is tapped.
        skuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the host's context because openSKU only continues when that context
                // implements IOfferDetailInfoProvider.
                openSKU(mHost.getContext());
                JSONObject trackInfo = mData.trackInfo;
                if (trackInfo != null) {
                    ClickHelper.clickComponent("chtOfferSkuClick", trackInfo);
                }
            }
        });
    }

    private void openSKU(Context context) {
        DXOfferDetailData offerDetailData = null;
        if (context instanceof IOfferDetailInfoProvider) {
            offerDetailData = ((IOfferDetailInfoProvider) context).getOfferDetailData();
        }
        // Without offer data there is nothing to build the panel from, so the tap does nothing.
        if (offerDetailData == null) {
            return;
        }
        TradeService.Callback addCartCB = null;
        TradeService.Callback orderCB = null;
        // The callbacks stay null when the context does not implement TradeOperateProvider, and
        // the builder then receives nulls.
        if (context instanceof TradeOperateProvider) {
            addCartCB = ((TradeOperateProvider) context).getAddCartCallBack();
            orderCB = ((TradeOperateProvider) context).getOrderCallBack();
        }

        DXTempModel tempModel = offerDetailData.getTempModel();
        JSONObject jsonObject = PageDataCache.getInstance().getOfferJson(tempModel.getOfferId());
        String selectedScene = tempModel.getSelectedScene();
        SkuOfferModel update = SkuModelAdapter.update(offerDetailData, false);
        // This opens the panel in select mode with a custom action button, for the offer id and
        // scene held in the temp model.
        new CommonSkuService.Builder().with(context).forOfferId(tempModel.getOfferId()).withAddCartCallback(addCartCB)
                .withOrderCallback(orderCB).withSkuOfferModel(update).withJsonData(jsonObject)
                .withAction(SkuUtil.ACTION_SELECT).withActionBtnType("custom").withScene(selectedScene)
                .withGlobalData(offerDetailData.getGlobalData()).build().open();
    }

    @Subscribe
    public void onEventMainThread(DXSkuUpdateEvent event) {
        // The event is ignored until the view exists and data is bound, and also when it carries
        // no offer id. Only events for this component's own offer trigger a refresh.
        if (mHost == null || mData == null || TextUtils.isEmpty(event.getOfferId())) {
            return;
        }
        if (event.offerId.equals(mData.offerId)) {
            refreshUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the register call in the constructor. Skipping it would leave the
        // component referenced by the bus and still receiving events.
        EventBus.getDefault().unregister(this);
    }
}

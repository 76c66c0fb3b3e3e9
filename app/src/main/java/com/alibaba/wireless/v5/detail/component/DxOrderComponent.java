/*
 * Handles the order button for the Dx offer type. A click is logged, then the selected SKU is
 * checked with SkuUtil for a buy action. A passing check posts a BuyNowEvent on the EventBus; no
 * selection or a failed check opens the SKU picker with Dx confirmation. The picker is started by
 * intent action and gets the SKU data and buy action as extras.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.activity.SkuSelectActivity;
import com.alibaba.wireless.v5.detail.component.componentdata.DxOrderComponentData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.util.SkuUtil;

import de.greenrobot.event.EventBus;

public class DxOrderComponent extends BaseButtonComponent<DxOrderComponentData> {

    private static final String TAG = DxOrderComponent.class.getSimpleName();

    public DxOrderComponent(Context context) {
        super(context);
    }

    @Override
    protected void onButtonClick() {
        super.onButtonClick();
        UTLog.pageButtonClickExt("bar_dxorder", "offerId=" + mData.getOfferModel().getOfferId());
        normalOrder();
    }

    // Buys directly when a valid SKU is already selected, otherwise opens the SKU picker
    private void normalOrder() {
        if (mData.getOfferModel().isSkuSelected()) {
            OfferModel offer = mData.getOfferModel();
            SkuUtil.CheckResult cr = SkuUtil.checkSku(offer.getSelectedSku(), offer.getSkuOfferModel(), SkuUtil.ACTION_BUY);
            // A null result or a false result both mean the selection cannot be bought yet, so the
            // picker is opened for the user to complete it.
            if (cr == null || !cr.result) {
                startSkuSelectActivity();
            } else {
                // A passing check may still carry a message, which is shown as a toast before
                // buying.
                if (!TextUtils.isEmpty(cr.message)) {
                    ToastUtil.showToast(cr.message);
                }
                // The event carries the offer's business key so the receiver can match it to this
                // offer.
                EventBus.getDefault().post(new SkuSelectActivity.BuyNowEvent(offer.getBusinessKey(), offer.getSelectedSku()));
            }
        } else {
            startSkuSelectActivity();
        }
    }

    private void startSkuSelectActivity() {
        // The picker is found by intent action, not by class, so the manifest must declare this
        // action.
        Intent intent = new Intent("android.alibaba.action.sku");
        intent.putExtra("sku_offer_info", mData.getOfferModel().getSkuOfferModel());
        intent.putExtra("user_operate_action", SkuUtil.ACTION_BUY);
        intent.putExtra("confirm_type", SkuSelectActivity.CONFIRM_TYPE_DX);
        mContext.startActivity(intent);
    }
}

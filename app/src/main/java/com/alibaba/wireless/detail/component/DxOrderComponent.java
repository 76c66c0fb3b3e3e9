/*
 * Order button component: a click logs the offer id, then either buys directly or opens SKU
 * selection. A direct buy happens only when a SKU is already selected and SkuUtil.checkSku
 * approves it for the buy action; it posts a BuyNowEvent on the default EventBus for whichever
 * subscriber handles the purchase. Every other case launches SkuSelectActivity.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.detail.component.componentdata.DxOrderComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class DxOrderComponent extends BaseButtonComponent<DxOrderComponentData>{
	private final static String TAG = DxOrderComponent.class.getSimpleName();
	
	public DxOrderComponent(Context context) {
		super(context);
	}

	@Override
	protected void onButtonClick(){
		super.onButtonClick();
		UTLog.pageButtonClickExt("bar_dxorder","offerId="+mData.getOfferModel().getOfferId());
        normalOrder();
	}

    private void normalOrder() {
        if(mData.getOfferModel().isSkuSelected()){
            OfferModel offer = mData.getOfferModel();
            SkuUtil.CheckResult cr = SkuUtil.checkSku(offer.getSelectedSku(),offer.getSkuOfferModel(), SkuUtil.ACTION_BUY);
            // A null result and a failed check both fall through to SKU selection.
            if(cr!=null && cr.result){
                // A passing check may still carry a notice, shown as a toast before the buy event
                // is posted.
                if(!TextUtils.isEmpty(cr.message)){
                    ToastUtil.showToast(cr.message);
                }
                EventBus.getDefault().post(new BuyNowEvent(offer.getBusinessKey(),offer.getSelectedSku()));
                // Returning here keeps the selection screen from opening after a direct buy.
                return;
            }
        }
        startSkuSelectActivity();
    }

    private void startSkuSelectActivity(){
        Intent intent = new Intent(mContext,SkuSelectActivity.class);
        intent.putExtra("sku_offer_info",mData.getOfferModel().getSkuOfferModel());
        intent.putExtra("user_operate_action",SkuUtil.ACTION_BUY);
        // Passes the buy action and the DX confirm type so the selection screen knows how to
        // finish.
        intent.putExtra("confirm_type",SkuSelectActivity.CONFIRM_TYPE_DX);
        mContext.startActivity(intent);
    }
}

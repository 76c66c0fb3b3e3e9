/*
 * Drives the dxOrder bottom-bar button, which leads either straight to buying or to SKU selection.
 * A tap is logged and then, if the offer already has a selected SKU that passes the buy check, a
 * BuyNowEvent is posted on the default EventBus. Otherwise SkuSelectActivity is started with the
 * SKU offer data, a buy or select action, the DX confirm type and, when hosted in an Activity,
 * animation bounds. Coupon auto-issuing runs only on the path that opens the selection screen.
 */
package com.alibaba.wireless.detail_v2.bottombar.dxorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class DxOrderBtnComponent extends BaseBtnComponent<DxOrderBtnComponentData> {

    private static final String TAG = "DxOrderBtnComponent";

    public DxOrderBtnComponent(Context context) {
        super(context);
    }

    @Override
    protected void onButtonClick() {
        super.onButtonClick();
        // Both models are needed later for the log text, the offer id and coupon issuing; if
        // either is missing the tap is ignored.
        if (mData.getOfferModel() != null && mData.getOfferModel().getBaseDataModel() != null) {
            UTLog.pageButtonClickExt("bar_dxorder", "offerId=" + mData.getOfferModel().getBaseDataModel().getOfferId());
            normalOrder();
        }
    }


    // 常规DX订单
    private void normalOrder() {
        if (mData.getOfferModel().isSkuSelected()) {
            OfferModel model = mData.getOfferModel();
            SkuUtil.CheckResult checkResult = SkuUtil.checkSku(model.getSelectedSku(), model.getSkuOfferModel(), SkuUtil.ACTION_BUY);
            // A null result or a failed check falls back to the selection screen; a passing check
            // may still carry a message, which is toasted before buying.
            if (checkResult != null && checkResult.result) {
                if (!TextUtils.isEmpty(checkResult.message)) {
                    ToastUtil.showToast(checkResult.message);
                }
                EventBus.getDefault().post(new BuyNowEvent(model.getBusinessKey(), model.getSelectedSku()));
            } else {
                startSkuSelectActivity();
            }
        } else {
            startSkuSelectActivity();
        }
    }

    private void startSkuSelectActivity() {
        OfferModel model = mData.getOfferModel();
        int action = SkuUtil.ACTION_BUY;
        // A skuBtnDisType of 2 opens the screen in select mode; any other value, or a missing SKU
        // model, keeps the buy action.
        if (model != null && model.getOfferSkuModel() != null && model.getOfferSkuModel().getSkuBtnDisType() == 2) {
            action = SkuUtil.ACTION_SELECT;
        }
        Intent intent = new Intent(mContext, SkuSelectActivity.class);
        // Animation bounds are added only when the inflating context is an Activity; they come
        // from the title-bar menu view's window rectangle scaled to 0.8 on both axes.
        if (mRoot.getContext() instanceof Activity) {
            ContextInfo contextInfo = new ContextInfo();
            ContextInfo.AnimInfo animInfo = new ContextInfo.AnimInfo();

            Activity activity = (Activity) mRoot.getContext();
            RectF rectF = UIUtil.getViewPositionOnWindow(activity, activity.findViewById(R.id.title_bar_menu_1));
            rectF = UIUtil.getRectWithScale(rectF, 0.8f, 0.8f);
            animInfo.setLeft(rectF.left);
            animInfo.setRight(rectF.right);
            animInfo.setTop(rectF.top);
            animInfo.setBottom(rectF.bottom);

            contextInfo.setAnimInfo(animInfo);
            intent.putExtra("context_info", contextInfo);
        }
        intent.putExtra("sku_offer_info", mData.getOfferModel().getSkuOfferModel());
        intent.putExtra("user_operate_action", action);
        intent.putExtra("confirm_type", SkuSelectActivity.CONFIRM_TYPE_DX);
        // The activity is started from mContext, while the animation bounds use mRoot's context.
        mContext.startActivity(intent);

        // 自动领取优惠券
        BaseDataModel baseDataModel = mData.getOfferModel().getBaseDataModel();
        // baseDataModel is non-null here because onButtonClick checked it before reaching this
        // path.
        ODServiceLocator.getInstance().getAutoIssueCoupons().execute(mContext, String.valueOf(baseDataModel.getOfferId()), baseDataModel.getMemberId(), baseDataModel.getLoginId());
    }

}

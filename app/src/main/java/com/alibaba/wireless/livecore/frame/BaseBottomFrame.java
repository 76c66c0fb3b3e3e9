/*
 * Shared base for the live room's bottom frames, holding the product-count view and the popups. It
 * writes the product count, loads coupons for the current live and shows them in a popup or a
 * toast, and shows a supplier QR popup built from the extra detail data. The coupon and QR popups
 * are created on first use and then reused; reset dismisses and drops only the goods popup.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.mtop.LiveCouponsData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.view.popwindow.CouponsPopupWindow;
import com.alibaba.wireless.livecore.view.popwindow.GoodsPopupWindow;
import com.alibaba.wireless.livecore.view.popwindow.SupplierQrPopupWindow;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public abstract class BaseBottomFrame extends IFrame {

    protected TextView mProductNum;
    protected TextView mPlaySpeed;

    /**
     * Not created in this class; reset dismisses it and clears the reference, so a later show
     * needs a fresh instance.
     */
    protected GoodsPopupWindow mGoodsPackagePopupWindow;

    private CouponsPopupWindow mCouponsPopupWindow;
    private SupplierQrPopupWindow mSupplierQrPopupWindow;

    /**
     * Set to true by the replay frame's constructor.
     */
    protected boolean isReplay;

    public BaseBottomFrame(Context context, boolean isLandscape) {
        super(context, isLandscape);
    }

    @Override
    public void onEvent(InteractiveEvent eventInfo) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void reset() {
        if (mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.dismiss();
            mGoodsPackagePopupWindow = null;
        }
    }

    /**
     * Requires mProductNum to be set. Zero and negative counts both display "0" while the tag
     * keeps the raw value: -3 shows 0 but is tagged -3.
     */
    protected void updateProductNumber(int selectionCount) {
        if (selectionCount > 0) {
            mProductNum.setText(selectionCount + "");
        } else {
            mProductNum.setText("0");
        }
        mProductNum.setTag(selectionCount);
    }

    /**
     * Returns silently without live data. The request is sent only when the video info is
     * AliLiveDetailData.LiveDetailData, using its loginId and the liveId; for any other type
     * nothing is requested and no toast appears.
     */
    protected void showCouponsPackage() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model == null || model.mVideoInfo == null) {
            return;
        }
        V5RequestListener2 couponsLoader = new V5RequestListener2<LiveCouponsData>() {
            @Override
            public void onUIProgress(Object context, String srcClsName, int event, int val) {

            }

            @Override
            public void onUIDataArrive(Object context, LiveCouponsData result) {
                // A missing model, a missing list and an empty list all get the same toast as the
                // no-data callback.
                if (result.model == null || result.model.couponList == null || result.model.couponList.size() == 0) {
                    ToastUtil.showToast("主播暂时没有分享优惠券");
                } else {

                    // Created once and reused; each result replaces its coupon list before
                    // showing.
                    if (mCouponsPopupWindow == null) {
                        mCouponsPopupWindow = new CouponsPopupWindow(mContext);
                    }
                    mCouponsPopupWindow.setCouponsList(result.model.couponList);
                    mCouponsPopupWindow.showPackage();
                }
            }

            @Override
            public void onUINoData() {
                ToastUtil.showToast("主播暂时没有分享优惠券");
            }

            @Override
            public void onUINoNet() {
                ToastUtil.showToast("请检查网络");
            }
        };

        if (model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
            LiveCoreBusiness.getCouponsListFor820(data.loginId, model.mVideoInfo.liveId, couponsLoader);
        }
    }

    /**
     * Needs a broadcaster for the account id; without extra detail data nothing is shown and no
     * message appears.
     */
    protected void showCybPackage() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model == null || model.mVideoInfo == null || model.mVideoInfo.broadCaster == null) {
            return;
        }

        String accountId = model.mVideoInfo.broadCaster.accountId;

        AliLiveDetailExtraData detailExtraData = LiveDataManager.getInstance().getExtraData();
        if (detailExtraData != null) {
            showSupplierQr(accountId, detailExtraData.msQrcode, detailExtraData.msRedirectUrl);
        }
    }

    private void showSupplierQr(String supplierLoginId, String qrCodeImage, String qrCodeUrl) {
        if (mSupplierQrPopupWindow == null) {
            mSupplierQrPopupWindow = new SupplierQrPopupWindow(mContext);
        }

        // Data is set before every show, so the reused popup always reflects the latest arguments.
        mSupplierQrPopupWindow.setData(supplierLoginId, qrCodeImage, qrCodeUrl);
        mSupplierQrPopupWindow.show();
    }
}

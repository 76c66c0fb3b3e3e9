/*
 * Loads coupon (volume) data for a list of companies and hands it to a callback. requestVolumes
 * joins the companies' purchase member user ids into one comma-separated parameter and sends a
 * single asynchronous request. When the response arrives, VolumeDataListener stores the model and
 * applyVolumeModel installs its sellerId-to-list map as couponInfoMap. Delivery is gated:
 * requestVolumes clears callbackEnabled, and the callback runs only once enableCallback has been
 * called, so whichever of data arrival or enableCallback comes second triggers it. getCouponModel
 * later turns one key's list into a display model.
 */
package com.alibaba.wireless.divine_purchase.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.Volume;
import com.alibaba.wireless.divine_purchase.mtop.model.VolumeData;
import com.alibaba.wireless.divine_purchase.mtop.model.VolumeModel;
import com.alibaba.wireless.divine_purchase.mtop.request.VolumeRequest;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 优惠券选择&请求 管理器
 */
public final class VolumeRequestManger implements DiagnoseKey {
    public final String cartType;
    public VolumeModel volumeModel;
    public Map<String/* sellerId */, List<Volume>> couponInfoMap;

    public final VolumeCallback callback;
    public boolean callbackEnabled;

    public StringBuilder sellerIdsBuilder;

    public VolumeRequestManger(int cartType, VolumeCallback callback) {
        // 0 maps to "general"; any other value, such as 1 or -1, maps to "consign".
        this.cartType = (cartType == 0) ? "general" : "consign";
        this.callback = callback;
    }

    /**
     * 请求优惠券列表
     */
    public void requestVolumes(List<PCompanyModel> companyList) {
        // Clearing the flag stops an earlier enableCallback from delivering this request's result
        // before the caller enables it again.
        callbackEnabled = false;
        buildSellerIds(companyList);
        TLog.logd("module_jhd", "phase_coupon",  "sellerParams: " + sellerIdsBuilder);
        // With no ids no request is sent, and volumeModel and couponInfoMap keep whatever the
        // previous response set.
        if (!TextUtils.isEmpty(sellerIdsBuilder.toString())) {
            VolumeRequest request = new VolumeRequest();
            request.cartType = cartType;
            request.sellerIds = sellerIdsBuilder.toString();
            new NetClient().asyncConnect(
                    request, VolumeData.class, new VolumeDataListener()
            );
        }
    }

    private void buildSellerIds(List<PCompanyModel> companyList) {
        sellerIdsBuilder = new StringBuilder();
        // 将所有采购商的id一起作为请求参数
        if (companyList != null && companyList.size() > 0) {
            for (PCompanyModel company : companyList) {
                if (company.purchaseMemberModel == null) {
                    continue;
                }
                // The separator is added before the id is checked, so an empty id still leaves a
                // comma once something precedes it: ids "a", "", "c" give "a,,c", and ids "", "b"
                // give "b".
                if (sellerIdsBuilder.length() > 0) {
                    sellerIdsBuilder.append(",");
                }
                String userId = company.purchaseMemberModel.userId;
                if (!TextUtils.isEmpty(userId)) {
                    sellerIdsBuilder.append(userId);
                }
            }
        }
    }

    public void notifyCallback() {
        // If enableCallback runs before any response, the callback still fires, but with a null
        // map or one left from an earlier request.
        if (callback == null || !callbackEnabled) {
            return;
        }
        callback.onVolumeBack(couponInfoMap);
    }

    public void enableCallback() {
        callbackEnabled = true;
        notifyCallback();
    }

    public VolumeModel getVolumeModel() {
        return volumeModel;
    }

    /**
     * 获取指定companyId的优惠券数据
     */
    public CouponModel getCouponModel(String companyId) {
        // Null here means either no response has been stored yet or the key has no entry.
        List<Volume> couponInfoList = get(companyId);
        if (couponInfoList != null && couponInfoList.size() > 0) {
            CouponModel couponInfo = new CouponModel();
            couponInfo.setDisType("proApply");
            couponInfo.setDisplayTitle("优惠券");
            List<CouponDisplayInfo> displayInfoList = new ArrayList<>();
            couponInfo.setDisplayInfo(displayInfoList);
            for (Volume volume : couponInfoList) {
                CouponDisplayInfo display = new CouponDisplayInfo();
                display.setType(volume.getType());
                display.setCouponId(volume.getCouponId());
                display.setCouponDesc(volume.getCouponDesc());
                display.setCouponName(volume.getCouponName());
                display.setValidTime(volume.getValidTime());
                display.setUserId(volume.getUserId());
                // desc is filled from couponDesc as well, so both fields carry the same text.
                display.setDesc(volume.getCouponDesc());
                display.setApplyStatus(volume.isApplyStatus());
                display.setCouponType(volume.getCouponType());
                display.setCondition(volume.getCondition());
                display.bizCouponType = volume.bizCouponType;
                display.bizExtensionParam = volume.bizExtensionParam;
                displayInfoList.add(display);
            }
            return couponInfo;
        }
        // Callers get null both when the key is absent and when its list is empty.
        return null;
    }

    /**
     * 保存优惠券数据并通知回调
     */
    public static void applyVolumeModel(VolumeRequestManger volumeManager, VolumeModel volumeModel) {
        if (volumeModel != null) {
            // The map is replaced even when the response model holds null, so an empty result
            // clears earlier coupons before the callback runs.
            volumeManager.couponInfoMap = volumeModel.model;
            volumeManager.notifyCallback();
            if (volumeManager.couponInfoMap == null) {
                TLog.logd("module_jhd", "phase_coupon_store", "couponInfoMap is null.");
            }
        } else {
            TLog.logd("module_jhd", "phase_coupon_store", "volumeModel is null.");
        }
    }

    private List<Volume> get(String key) {
        if (couponInfoMap == null) {
            return null;
        }
        return couponInfoMap.get(key);
    }

    /**
     * 请求优惠券的网络回调
     */
    public final class VolumeDataListener extends V5RequestListener {
        @Override
        public void onUIDataArrive(Object request, IMTOPDataObject response) {
            if (response != null) {
                // The cast assumes the network layer hands back the VolumeModel carried inside
                // VolumeData.
                VolumeModel volumeModel = (VolumeModel) response;
                VolumeRequestManger.this.volumeModel = volumeModel;
                applyVolumeModel(VolumeRequestManger.this, volumeModel);
            }
        }

        @Override
        public void onUIProgress(Object request, String percent, int interFrom, int interTo) {

        }
    }

    public interface VolumeCallback {
        /**
         * 获取到优惠券数据后的回调
         */
        void onVolumeBack(Map<String, List<Volume>> couponInfoMap);
    }
}

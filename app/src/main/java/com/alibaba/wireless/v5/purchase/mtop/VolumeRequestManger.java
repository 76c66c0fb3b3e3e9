/*
 * Finds which sellers in a purchase list have coupons and marks their companies so the list can
 * show them. setDataList stores the companies and starts requestVolume, which joins the seller ids
 * and sends one request for the tab. The response arrives in VolumeRequestListener, is stored as a
 * map from seller userId to coupons by initVolume, and notifyDataSetChanged sets each company's
 * isShowVolume flag, posting PValidateDataEvent when at least one seller has coupons.
 * getCouponModel later turns one seller's coupons into a display model. Each step records phases,
 * success or failure on the current DiagnoseMonitor path.
 */
package com.alibaba.wireless.v5.purchase.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.v5.purchase.event.PValidateDataEvent;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.Volume;
import com.alibaba.wireless.v5.purchase.mtop.model.VolumeModel;
import com.alibaba.wireless.v5.request.V5RequestApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VolumeRequestManger implements DiagnoseKey {
    /**
     * Companies shown on this tab; changeListData mutates their member models in place.
     */
    private List<PCompanyModel> dataList;
    /**
     * Rebuilt on every reqSellerIdParams call; holds the comma-joined seller ids last sent.
     */
    private StringBuilder sellerParams;
    /**
     * Seller userId to coupon list, taken from the last response; null until one with a model
     * arrives.
     */
    private Map<String, List<Volume>> couponInfoMap;
    private VolumeModel volumeModel;
    /**
     * Set by changeListData when any seller matches, read and cleared by notifyDataSetChanged.
     */
    private boolean isNotify;
    /**
     * 0 sends the "general" request type; any other value sends "consign" and is carried in the
     * posted event.
     */
    private int tabIndex;
    private DPath dPath;

    public VolumeRequestManger(int index){
        this.tabIndex = index;
    }

    public void requestVolume(){
        Properties properties = new DiagnoseProperties();
        // The phase starts before the ids are built so the diagnosis below can attach them.
        DiagnoseMonitor.instance().startPhase(dPath, "phase_coupon", properties);
        reqSellerIdParams();
        properties.put("sellerParams", sellerParams.toString());
        DiagnoseMonitor.instance().diagnose(dPath, "phase_coupon", properties);
    	// With no usable seller ids no request is sent and the diagnostic path is cancelled
    	// instead.
    	if (!TextUtils.isEmpty(sellerParams.toString())) {
            VolumeRequestListener volumeRequestListener = new VolumeRequestListener();
            String category = sellerParams.toString();
            V5RequestApi.requestVolume((tabIndex == 0 ? "general" : "consign"), category, volumeRequestListener);
        } else {
            DiagnoseMonitor.cancelPath(dPath);
        }
    }
    
    public void setDataList(List<PCompanyModel> dataList, DPath dPath) {
    	this.dataList = dataList;
        // The old path is cancelled first; with a null argument this.dPath keeps pointing at that
        // cancelled path.
        DiagnoseMonitor.cancelPath(this.dPath);
    	if (dPath != null) {
    		this.dPath = dPath.clonePath();
    	}
    	
    	// Every new list triggers a fresh coupon request, replacing the earlier flow.
    	requestVolume();
    }

    /**
     * 拼接卖家 userId，以逗号分隔
     */
    public void reqSellerIdParams(){
        // A comma is added before each later member even when its id is empty, so ids "a", "", "b"
        // give "a,,b", while leading empty ids add nothing.
        sellerParams = new StringBuilder();
        if (dataList != null && dataList.size() > 0) {
            for (PCompanyModel pCompanyModel : dataList) {
                if (pCompanyModel.purchaseMemberModel != null) {
                    if (sellerParams.length() > 0) {
                        sellerParams.append(",");
                    }
                    String sellerId = pCompanyModel.purchaseMemberModel.userId;
                    if (!TextUtils.isEmpty(sellerId)) {
                        sellerParams.append(sellerId);
                    }
                }
            }
        }
    }

    public class VolumeRequestListener extends V5RequestListener {
        @Override
        public void onUIDataArrive(Object apicontext, IMTOPDataObject res) {
            // A null result is dropped without any diagnostic record; a non-null one must be a
            // VolumeModel for the cast.
            if (res != null) {
                volumeModel = (VolumeModel) res;
                initVolume(volumeModel);
            }
        }

        @Override
        public void onUIProgress(Object context, String desc, int size, int total) {

        }
    }

    public void initVolume(VolumeModel volumeModel){
        Properties properties = new DiagnoseProperties();
        DiagnoseMonitor.instance().startPhase(dPath, "phase_coupon_store", properties);
        if (volumeModel != null) {
            DiagnoseMonitor.instance().diagnose(dPath, "phase_coupon_store", properties);
            couponInfoMap = volumeModel.model;
            // A response without a map is still reported as success, with the list's emptiness
            // noted for diagnosis.
            if (couponInfoMap == null) {
                properties.put("datalist is empty ", String.valueOf(CollectionUtil.isEmpty(dataList)));
                properties.put("couponInfoMap is null", "true");
                DiagnoseMonitor.instance().diagnose(dPath, "phase_coupon_store", properties);
                DiagnoseMonitor.instance().pathSuccess(dPath);
            }
            // Runs even with a null map; changeListData then leaves every flag as it was.
            notifyDataSetChanged();
        } else {
            properties.put("volumeModel", "volumeModel is null");
            // Fails the path and skips notification, so company flags keep their previous values.
            DiagnoseMonitor.instance().pathFail(dPath, "phase_coupon_store", properties);
        }
    }

    /**
     * Reapplies the stored map to the current list without sending a new request.
     */
    public void initDataVolume(){
        notifyDataSetChanged();
    }

    /**
     * Returns null when the seller has no stored coupons or an empty list, so callers must check
     * before use.
     */
    public CouponModel getCouponModel(String userId) {
        List<Volume> volumeList = getVolume(userId);
        CouponModel couponModel = null;
        if (volumeList != null && volumeList.size() > 0) {
            couponModel = new CouponModel();
            couponModel.setDisType("proApply");
            couponModel.setDisplayTitle("优惠券");
            List<CouponDisplayInfo> displayInfoList = new ArrayList<>();
            couponModel.setDisplayInfo(displayInfoList);
            for (Volume volume : volumeList) {
                CouponDisplayInfo couponDisplayInfo = new CouponDisplayInfo();
                couponDisplayInfo.setType(volume.getType());
                couponDisplayInfo.setCouponId(volume.getCouponId());
                couponDisplayInfo.setCouponDesc(volume.getCouponDesc());
                couponDisplayInfo.setCouponName(volume.getCouponName());
                couponDisplayInfo.setValidTime(volume.getValidTime());
                couponDisplayInfo.setUserId(volume.getUserId());
                // The coupon description fills both couponDesc and desc.
                couponDisplayInfo.setDesc(volume.getCouponDesc());
                couponDisplayInfo.setApplyStatus(volume.isApplyStatus());
                couponDisplayInfo.setCouponType(volume.getCouponType());
                couponDisplayInfo.setCondition(volume.getCondition());
                displayInfoList.add(couponDisplayInfo);
            }
        }
        return couponModel;
    }

    public void notifyDataSetChanged() {
        // Reset first so only this pass decides whether the event is posted.
        isNotify = false;
        changeListData();
        if (isNotify) {
            EventBus.getDefault().post(new PValidateDataEvent(tabIndex));
            isNotify = false;
        }
        // Reported as success whether or not any company changed.
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }

    public void changeListData() {
        if (dataList != null && dataList.size() > 0) {
            if (couponInfoMap == null) {
                return;
            }
            for (PCompanyModel pCompanyModel : dataList) {
                if (pCompanyModel.purchaseMemberModel != null) {
                    // A seller present with a non-null list, even an empty one, shows coupons; a
                    // missing key or null value hides them.
                    if (couponInfoMap.get(pCompanyModel.purchaseMemberModel.userId) != null) {
                        isNotify = true;
                        pCompanyModel.purchaseMemberModel.isShowVolume = true;
                    } else {
                        pCompanyModel.purchaseMemberModel.isShowVolume = false;
                    }
                }
            }
        }
    }

    public List<Volume> getVolume(String id){
        return couponInfoMap != null ? couponInfoMap.get(id) : null;
    }

    public VolumeModel getVolumeModel() {
        return volumeModel;
    }
}

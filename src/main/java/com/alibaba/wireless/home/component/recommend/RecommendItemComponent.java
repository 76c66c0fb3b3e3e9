/*
 * Renders one row of the recommendation feed, holding offer1 and offer2, through the Litho
 * RecommendItemLayout built from the row data. validate rejects rows with no offer,
 * composeComponentSpm stamps the parent component's spmc onto each offer present, and
 * exposeComponent logs the row's exposure once, guarded by the exposed flag kept on the row data.
 */
package com.alibaba.wireless.home.component.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.home.component.recommend.data.RecommendItemPOJO;
import com.alibaba.wireless.home.component.recommend.data.RecommendMultiItemPOJO;
import com.alibaba.wireless.home.component.recommend.spec.RecommendItemLayout;
import com.alibaba.wireless.home.ui.component.LithoComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.BaseMVVMComponentData;
import com.alibaba.wireless.ut.UTLog;
import com.facebook.litho.Component;

import java.util.HashMap;

public class RecommendItemComponent extends LithoComponent<RecommendMultiItemPOJO>{

    public RecommendItemComponent(Context context) {
        super(context);
    }

    @Override
    protected Component createComponent() {
        Component<RecommendItemLayout> recommendComponent = RecommendItemLayout.create(mComponentContext)
                .pojo(getSpecData())
                .build();
        return recommendComponent;
    }


    @Override
    public Class<RecommendMultiItemPOJO> getTransferClass() {
        return RecommendMultiItemPOJO.class;
    }


    @Override
    public void attachComponent(RocUIComponent attachComponent) {
        super.attachComponent(attachComponent);
    }

    @Override
    public boolean validate(RecommendMultiItemPOJO data) {

        // A row with neither offer fails here before the parent's checks run.
        if(data == null || (data.offer1 == null && data.offer2 == null)){
            return false;
        }
        return super.validate(data);
    }

    @Override
    protected void composeComponentSpm(RecommendMultiItemPOJO data) {
        // Each offer is stamped separately, so a row holding only offer1 still gets its spm.
        if (mRocComponent != null && data != null && data.offer1 != null) {
            validateData(mRocComponent.getSpmc(), data.offer1);
        }
        if (mRocComponent != null && data != null && data.offer2 != null) {
            validateData(mRocComponent.getSpmc(), data.offer2);
        }
    }

    private void validateData(String spmc, RecommendItemPOJO item) {
        // An empty spmc leaves the offer's spm as it was.
        if(!TextUtils.isEmpty(spmc) && item != null){
            item.updateSpm(spmc);
        }
    }

    @Override
    public void exposeComponent() {
        // The flag lives on the row data, so a row that RecommendComponent tops up in place keeps
        // it and its added offer is not logged again.
        if (mData != null && !mData.isExposed()) {
            String ut = "index_recommend_offer_disp";
            UTLog.pageButtonClickExt(ut, ((RecommendMultiItemPOJO) mData).getExposeKey());
            String spm = mRocComponent.getSpmc();
            // The spm-based exposure needs a non-empty spmc; the event logged above is sent either
            // way.
            if (!TextUtils.isEmpty(spm)) {
                HashMap<String, String> exposeMap = new HashMap<>();
                if (mData != null && mData instanceof BaseMVVMComponentData) {
                    String exposeData = ((RecommendMultiItemPOJO) mData).expo_data;
                    if (!TextUtils.isEmpty(exposeData)) {
                        exposeMap.put("expo_data", exposeData);
                    }
                }
                UTLog.viewExposeWithSpm(ut, spm, exposeMap);
            }
            // Set after logging so later calls for the same row skip it.
            mData.setExposed(true);
        }
    }
}

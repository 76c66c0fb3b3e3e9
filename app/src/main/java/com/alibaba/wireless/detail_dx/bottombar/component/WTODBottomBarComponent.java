/*
 * Variant of the bottom-bar component that takes its offer detail from the top activity instead of
 * the page cache. It inflates the same layout as the other component. It does no exposure tracking
 * and sets the menu flag only on the model, not on the bar.
 */
package com.alibaba.wireless.detail_dx.bottombar.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.bottombar.BottomBar;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModelResponse;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.taobao.application.common.ApmManager;

public class WTODBottomBarComponent extends RocUIComponent<BottomBarModelResponse> {
    private DXOfferDetailData offerDetailData;
    private BottomBar bottomBar;

    public WTODBottomBarComponent(Context context) {
        super(context);
    }

    @Override
    public Class getTransferClass() {
        return BottomBarModelResponse.class;
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.bottom_bar_component_layout, null);
        bottomBar = (BottomBar) root.findViewById(R.id.bottom_bar);
        return root;
    }
    @Override
    public void onDataChange() {
        super.onDataChange();
        insertDataInMenuOD();
        // The top activity must be an OfferDetailFlowActivity, or the cast throws
        // ClassCastException.
        DXOfferDetailData bottomData =  ((OfferDetailFlowActivity) ApmManager.getTopActivity()).getOfferDetailData();
        bottomBar.fillChildren(bottomData, mData.data);
    }
    private void insertDataInMenuOD() {
        // Only mData.data.isMenuOD is set here. BottomBar.isMenuModel keeps its current value.
        if(mRocComponent.getOriginalData()!=null && mRocComponent.getOriginalData().containsKey("isMenuModel")){
            mData.data.isMenuOD = true;
        }
    }
}

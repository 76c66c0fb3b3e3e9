/*
 * UI component that inflates the bottom-bar layout and fills its BottomBar from the component
 * data. createView must run before onDataChange because it sets bottomBar. On each data change it
 * first applies the menu flag. It then reads the offer detail from the page cache by offer id and
 * fills the bar.
 */
package com.alibaba.wireless.detail_dx.bottombar.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.bottombar.BottomBar;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModelResponse;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;

public class BottomBarComponent extends RocUIComponent<BottomBarModelResponse> {
    private DXOfferDetailData offerDetailData;
    private BottomBar bottomBar;

    public BottomBarComponent(Context context) {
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
        // The cached entry must exist for this offer id, since its data source is read right away.
        DXOfferDetailData bottomData = PageDataCache.getInstance().getPageData(mData.data.offerId);
        // Exposure tracking and trackInfo are applied only when the cached data came from
        // "network" and trackInfo is present.
        if (bottomData.getDataFrom().equals("network")) {
            if (mData.trackInfo != null) {
                ExposeHelper.exposeComponentImmediately(this);
                bottomBar.setTrackInfo(mData.trackInfo);
            }
        }
        bottomBar.fillChildren(bottomData, mData.data);
    }

    private void insertDataInMenuOD() {
        // The key being present, whatever its value, turns menu mode on for both the model and the
        // bar. Nothing here turns it back off.
        if(mRocComponent.getOriginalData()!=null && mRocComponent.getOriginalData().containsKey("isMenuModel")){
            mData.data.isMenuOD = true;
            bottomBar.isMenuModel = true;
        }
    }
}

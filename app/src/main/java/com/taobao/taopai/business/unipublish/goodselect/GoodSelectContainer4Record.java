/*
 * Plugs the Weex goods-selection float into the recording dialog-container contract by delegating
 * to one GoodsSelectComponent created with the container. The record callback and launch arguments
 * are forwarded to the component, and showing or fetching the fragment is handed straight to it.
 */
package com.taobao.taopai.business.unipublish.goodselect;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.container.IRecordBaseDialogContainer;

/**
 * IRecordBaseDialogContainer的一个实现，用来在录制容器中嵌入选品容器，具体由GoodsSelectComponent实现
 *
 */

@Deprecated
public class GoodSelectContainer4Record extends IRecordBaseDialogContainer {
    private GoodsSelectComponent goodsSelectComponent;

    public GoodSelectContainer4Record() {
        goodsSelectComponent = new GoodsSelectComponent();
    }

    @Override
    public void setRecordFragmentCallback(RecordActionCallback callback) {
        super.setRecordFragmentCallback(callback);
        goodsSelectComponent.setRecordFragmentCallback(callback);
    }

    @Override
    public void setArguments(Bundle extras) {
        // The component fields are filled from mParams and mExtend only after super.setArguments
        // has run, and they are copied here once, so the values read at show time are those
        // present at this call.
        super.setArguments(extras);
        goodsSelectComponent.setCanSkip(mParams.canSkip);
        goodsSelectComponent.setSellerId(mParams.sellerId);
        goodsSelectComponent.setItemIds(mParams.itemIds);
        goodsSelectComponent.setMaxItemCount(mParams.maxItemCount);
        goodsSelectComponent.setGuideVisible(mParams.guideVisible);
        // Preselected goods are passed only when the list is non-empty, which matches
        // setSelectedItemIds reading the first element.
        if (mExtend.selectGoodsItem != null && mExtend.selectGoodsItem.size() > 0){
            goodsSelectComponent.setSelectedItemIds(mExtend.selectGoodsItem);
        }
    }

    @Override
    public DialogFragment getFragment() {
        return goodsSelectComponent.getFragment();
    }

    @Override
    public void showDialog(FragmentManager fm, String tag) {
        goodsSelectComponent.show(fm, tag);
    }
}

/*
 * Roc page component that wraps a FindFactoryFilter with EventBus handling off and not marked as
 * the pinned copy. Each bound TpRecommendL1CategoryServiceDto result is handed to the shared
 * FindFactoryFilterLogic as categories. setFindFactoryFilterLogic must be called before
 * createView, or the view gets no logic.
 */
package com.alibaba.wireless.home.findfactory.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.dto.TpRecommendL1CategoryServiceDto;
import com.alibaba.wireless.home.findfactory.logic.FindFactoryFilterLogic;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class FindFactoryFilterComponent extends RocUIComponent<TpRecommendL1CategoryServiceDto> {

    private FindFactoryFilterLogic mFindFactoryFilterLogic;
    private FindFactoryFilter mFindFactoryFilter;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public FindFactoryFilterComponent(Context context) {
        super(context);
    }

    @Override
    public Class<TpRecommendL1CategoryServiceDto> getTransferClass() {
        return TpRecommendL1CategoryServiceDto.class;
    }

    @Override
    protected View createView() {
        // Passing false means this view never registers on EventBus, so the popup events are
        // handled only by instances created with events enabled.
        mFindFactoryFilter = new FindFactoryFilter(mContext, false);
        if (mFindFactoryFilterLogic != null) {
            mFindFactoryFilter.setLogic(false, mFindFactoryFilterLogic);
        }
        return mFindFactoryFilter;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Data of any other type, or arriving before a logic is set, is ignored.
        if (data instanceof TpRecommendL1CategoryServiceDto) {
            if (mFindFactoryFilterLogic != null) {
                mFindFactoryFilterLogic.updateCategory(((TpRecommendL1CategoryServiceDto) data).result);
            }
        }
    }

    public void setFindFactoryFilterLogic(FindFactoryFilterLogic logic) {
        this.mFindFactoryFilterLogic = logic;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFindFactoryFilter = null;
    }
}

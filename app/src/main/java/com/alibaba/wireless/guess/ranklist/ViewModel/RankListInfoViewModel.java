/*
 * Holds state for the rank-list screen: the selected goods type, exposed as LiveData for
 * observers, and a rank-list type that starts as NONE and is read and set without notifying
 * anyone.
 */
package com.alibaba.wireless.guess.ranklist.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.wireless.guess.ranklist.constants.RankListType;
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;

public class RankListInfoViewModel extends ViewModel {

    private MutableLiveData<GoodsTypeItem> selectedItemLive;
    private RankListType rankListType;

    public RankListInfoViewModel(){
        selectedItemLive = new MutableLiveData<>();
        rankListType = RankListType.NONE;
    }

    public void setSelectedItem(GoodsTypeItem item) {
        // postValue hands the value to the main thread later, so this may be called from any
        // thread; several quick posts can collapse into the last one.
        selectedItemLive.postValue(item);
    }

    public LiveData<GoodsTypeItem> getSelectedItemLive() {
        return selectedItemLive;
    }

    public RankListType getRankListType() {
        return rankListType;
    }

    public void setRankListType(RankListType rankListType) {
        this.rankListType = rankListType;
    }
}

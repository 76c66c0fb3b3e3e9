/*
 * Holds the domain model shared by the repid fragments and feeds it data. setData first has the
 * subclass's getDomainModel create baseModelSupport if needed, then passes the model on and sets
 * isInitModel, but only when its list has entries.
 */
package com.alibaba.wireless.divine_repid.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;

public abstract class RepidBaseFragment extends UIKFeatureFragment {
    public RepidDataModel repidDataModel;
    public BaseDomainModel baseModelSupport;
    public boolean isInitModel = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setData(RepidDataModel model) {
        // makes sure baseModelSupport has been created by the subclass
        getDomainModel();
        // A null model, a null list or an empty list leaves both the domain model and isInitModel
        // unchanged, so an earlier true value of isInitModel stays.
        if (model != null && model.getList() != null && model.getList().size() > 0) {
            isInitModel = true;
            baseModelSupport.setData(model);
        }
    }

}

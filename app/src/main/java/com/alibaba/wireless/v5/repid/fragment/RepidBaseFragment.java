/*
 * Base for the list, grid and supplier fragments; it holds the shared data model and pushes
 * request results into it through setData.
 */
package com.alibaba.wireless.v5.repid.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.v5.repid.mtop.model.RepidDataModel;

/**
 * 模块基类封装
 */
public abstract class RepidBaseFragment extends UIKFeatureFragment {
    public boolean isInitModel = false;

    /**
     * 数据的模型
     */
    public BaseModelSupport baseModelSupport;
    //repid请求的数据模型
    public RepidDataModel repidDataModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setData(RepidDataModel repidDataModel) {
        // Called first so that a subclass lazily creates baseModelSupport before it is used below.
        getDomainModel();
        // Null or empty lists are skipped; isInitModel turns true on the first non-empty list and
        // is never reset here.
        if (repidDataModel != null && repidDataModel.getList() != null && repidDataModel.getList().size() > 0) {
            isInitModel = true;
            baseModelSupport.setData(repidDataModel);
        }
    }

}

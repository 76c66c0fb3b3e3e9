/*
 * Builds the component's view through the BindService from ServiceManager, binding the layout from
 * getLayoutID to the view model of a lazily created BaseModelSupport. Data reaches that model
 * through transferData at view creation when data came first, or in setData once a view exists, so
 * either order leaves the model holding the latest data.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

public class BaseMvvmComponent<T extends ComponentData> extends BaseComponet<T> {
    private BaseModelSupport mDomainModel;
    private BindService mBindService;

    public BaseMvvmComponent(Context context) {
        super(context);

        mBindService = (BindService) ServiceManager.get(BindService.class);
    }

    @Override
    protected View createView() {
        // The model is created here or in setData, whichever runs first, and is never reset, so
        // createDomainModel runs once per instance.
        if (mDomainModel == null) {
            mDomainModel = createDomainModel();
        }
        View view = mBindService.bind(new BindContext(this, mContext), getLayoutID(), mDomainModel.getViewModel());

        initView();

        // Data set before the view existed is pushed only now, after initView.
        if (mData != null) {
            mDomainModel.setData(transferData(mData));
        }

        return view;
    }

    protected BaseModelSupport createDomainModel() {
        return new BaseModelSupport();
    }

    @Override
    public void setData(T data) {
        super.setData(data);

        if (mView != null) {
            if (mDomainModel == null) {
                mDomainModel = createDomainModel();
            }

            mDomainModel.setData(transferData(data));
        }
    }

    protected Object transferData(T data) {
        return data;
    }

    protected int getLayoutID() {
        return 0;
    }

    protected void initView() {

    }
}

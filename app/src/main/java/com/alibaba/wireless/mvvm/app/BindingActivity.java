/*
 * Activity base that inflates its layout through BindSupport, binds it to the view model of a
 * domain model the subclass supplies, and keeps the resulting root view.
 */
package com.alibaba.wireless.mvvm.app;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.BindSupport;

public abstract class BindingActivity extends Activity {

    protected View rootView;

    @NonNull
    public abstract IDomainModel createDomainModel();

    @Override
    public void setContentView(int layoutResID) {
        // A new domain model is created on every call, so calling setContentView twice binds the
        // second layout to a fresh model.
        IDomainModel domainModel=this.createDomainModel();
        rootView = BindSupport.getInstance().createActivityView(this, layoutResID, domainModel.getViewModel());
        super.setContentView(rootView);
    }
}

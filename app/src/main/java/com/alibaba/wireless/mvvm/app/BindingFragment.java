/*
 * Fragment base whose view is built by BindSupport from getLayoutId() and bound to the view model
 * of the domain model the subclass creates.
 */
package com.alibaba.wireless.mvvm.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.BindSupport;

public abstract class BindingFragment extends Fragment {

    @NonNull
    public abstract IDomainModel createDomainModel();

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createDomainModel runs on each onCreateView, so each recreated view gets a new model;
        // the given inflater and container are not used, because BindSupport builds the view from
        // the layout id alone.
        IDomainModel domainModel = this.createDomainModel();
        return BindSupport.getInstance().createFragmentView(this,getLayoutId(), domainModel.getViewModel());
    }

}

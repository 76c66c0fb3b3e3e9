/*
 * Shows supplier information bound from a lazily created SupplierModelSupport and handles two
 * kinds of events on the main thread. Every ViewClickEvent goes to a WwButtonClickHandler made in
 * onCreate. An item click whose data is a RepidMemberMode with a non-empty userId opens a shop
 * screen for that seller. The root view is bound once and reused when the view is recreated, and
 * onResume and onPause report page enter and leave to UTLog.
 */
package com.alibaba.wireless.divine_repid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_repid.mtop.model.RepidMemberMode;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import support.SupplierModelSupport;

import app.repid.action.RepidEventHandler;
import app.repid.action.WwButtonClickHandler;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public class RepidSupplierFragment extends RepidBaseFragment {
    public RepidEventHandler repidSupplierOnclick;

    public View rootView;

    public static RepidSupplierFragment newInstance() {
        return new RepidSupplierFragment();
    }

    @Override
    public void loadData(boolean isRetry) {

    }

    @Override
    public IDomainModel getDomainModel() {
        if (baseModelSupport == null) {
            baseModelSupport = new SupplierModelSupport();
        }
        return baseModelSupport;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is made in onCreate, before any view exists, so it survives view recreation.
        repidSupplierOnclick = new WwButtonClickHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching the root view means a second onCreateView returns the same View rather than
        // binding the layout again.
        if (rootView == null) {
            rootView = executeBinding(R.layout.repid_supli_fragment);
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        // Unlike the grid and list fragments, this one has no "$list" name check, so every click
        // event is passed on.
        repidSupplierOnclick.onClick(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), this.getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        Object object = event.getItem().getItemData();

        // Item data of any other type is ignored.
        if (object instanceof RepidMemberMode) {
            RepidMemberMode repidMemberMode = (RepidMemberMode) object;
            // A member without a userId opens nothing, because the shop screen is keyed by
            // sellerId.
            if (repidMemberMode != null && !TextUtils.isEmpty(repidMemberMode.userId)) {
                // The intent is implicit, naming an action rather than a class, and it is started
                // through IntentPackageAdapter rather than directly.
                Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.shopactivity");
                intent.putExtra("sellerId", repidMemberMode.userId);
                // The extra key is spelled "companName", and the receiving screen must read that
                // exact key.
                intent.putExtra("companName", repidMemberMode.companyName);
                IntentPackageAdapter.startActivity(getActivity(), intent);
            }
        }
    }
}

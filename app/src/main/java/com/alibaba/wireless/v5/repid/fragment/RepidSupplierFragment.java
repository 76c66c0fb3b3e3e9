/*
 * Shows supplier entries and opens a shop screen for a chosen member. The click handler is made in
 * onCreate, the bound view is built once and cached, and the data model is a lazily created
 * RepidSupplierModel. Plain clicks go to RepidSupplierOnclick. List item clicks that carry a
 * RepidMemberMode with a user id start an activity by intent action, passing the seller id and
 * company name, and page enter and leave are logged on resume and pause.
 */
package com.alibaba.wireless.v5.repid.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.repid.mtop.RepidSupplierModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidMemberMode;
import com.alibaba.wireless.v5.repid.onclick.RepidBaseOnclick;
import com.alibaba.wireless.v5.repid.onclick.RepidSupplierOnclick;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RepidSupplierFragment extends RepidBaseFragment {

    public View rootView;
    public RepidBaseOnclick repidSupplierOnclick;

    public static RepidSupplierFragment newInstance() {
        return new RepidSupplierFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance, not once per view.
        repidSupplierOnclick = new RepidSupplierOnclick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound view is kept when the fragment's view is recreated, so executeBinding runs at
        // most once per instance.
        if (rootView == null)
            rootView = executeBinding(R.layout.repid_supli_fragment);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    @Override
    public IDomainModel getDomainModel() {
        if (baseModelSupport == null) {
            baseModelSupport = new RepidSupplierModel();
        }
        return baseModelSupport;
    }

    @Override
    public void loadData(boolean b) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Every ClickEvent is forwarded, with no xpath filter.
        repidSupplierOnclick.onClick(clickEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        // Items of any other type are ignored.
        Object objects = clickEvent.getListAdapter().getItemData();
        if (objects instanceof RepidMemberMode) {
            RepidMemberMode repidMemberMode = (RepidMemberMode) objects;
            // Members with a null or empty userId open nothing; companyName is not checked and may
            // be passed as null.
            if (repidMemberMode != null && !TextUtils.isEmpty(repidMemberMode.userId)) {
                Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.shopactivity");
                intent.putExtra("sellerId", repidMemberMode.userId);
                intent.putExtra("companName", repidMemberMode.companyName);
                getActivity().startActivity(intent);
            }
        }
    }

}

/*
 * Shows repid offers as a list backed by a lazily created ListModelSupport and routes EventBus
 * events to a RepidListEventHandler. "$list" clicks, page events and loaded offer lists go to the
 * handler, while SKU models update the list model directly. The fragment registers itself on the
 * default EventBus when its view is created and unregisters in onDestroy. All of its subscribers
 * run on the main thread.
 */
package com.alibaba.wireless.divine_repid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferListModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuModel;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import support.ListModelSupport;

import app.repid.action.RepidEventHandler;
import app.repid.action.RepidListEventHandler;

import ut.PageEvent;
import ut.ViewClickEvent;

public class RepidListFragment extends RepidBaseFragment {

    public EventBus eventBus;

    public TRecyclerView recyclerView;

    public RepidEventHandler repidBaseOnclick;

    public static RepidListFragment newInstance() {
        return new RepidListFragment();
    }


    @Override
    public void loadData(boolean isRetry) {

    }

    @Override
    public IDomainModel getDomainModel() {
        if (baseModelSupport == null) {
            baseModelSupport = new ListModelSupport();
        }

        return baseModelSupport;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = executeBinding(R.layout.repid_list_fragment);
        // The handler is rebuilt each time the view is created, so after the view is recreated,
        // events go to the new instance.
        repidBaseOnclick = new RepidListEventHandler(getActivity());

        // Registered here but unregistered in onDestroy, so registration is skipped when a view is
        // recreated without destroying the fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because unregistering happens only here, events keep arriving between onDestroyView and
        // onDestroy.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        if ("$list".equals(event.getName())) {
            repidBaseOnclick.onClick(event);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The view passed in is the one onCreateView returned, so the id lookup runs against the
        // bound repid_list_fragment layout.
        recyclerView = (TRecyclerView) view.findViewById(R.id.repid_list_recysid);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageEvent filters) {
        // Page events go to the handler's onKeyEvent, not to onClick.
        repidBaseOnclick.onKeyEvent(filters);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RepidOfferListModel offerListModel) {
        // Loaded offer lists are handed to the handler, not written into baseModelSupport here.
        repidBaseOnclick.onDataLoaded(offerListModel);
    }

    /**
     * The cast relies on getDomainModel having already run, since baseModelSupport is created only
     * there and is always a ListModelSupport in this class.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RepidOfferSkuModel sku) {
        ((ListModelSupport)baseModelSupport).listModel.updateSku(sku);
    }

}

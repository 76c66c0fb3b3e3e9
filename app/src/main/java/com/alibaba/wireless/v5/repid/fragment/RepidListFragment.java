/*
 * Shows the list template and collects SKU choices into the list order model. The fragment
 * registers on the default EventBus when its view is first created and unregisters in onDestroy.
 * Clicks on "$list", editor actions and RepidListOrder updates go to a RepidListOnclick, and
 * RepidOfferSkuModel items are added to the model's repidBaseOrder. getDomainModel lazily creates
 * the RepidListOrderModel that this last step depends on.
 */
package com.alibaba.wireless.v5.repid.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.v5.repid.mtop.RepidListOrderModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidListOrder;
import com.alibaba.wireless.v5.repid.mtop.model.RepidOfferSkuModel;
import com.alibaba.wireless.v5.repid.onclick.RepidBaseOnclick;
import com.alibaba.wireless.v5.repid.onclick.RepidListOnclick;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * list模版
 */
public class RepidListFragment extends RepidBaseFragment {

    public RepidBaseOnclick repidBaseOnclick;
    public EventBus eventBus;

    public TRecyclerView recyclerView;

    public static RepidListFragment newInstance() {
        return new RepidListFragment();
    }


    @Override
    public void loadData(boolean b) {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = executeBinding(R.layout.repid_list_fragment);
        // A new handler is made each time the view is built, before registration, so no event
        // reaches a null handler.
        repidBaseOnclick = new RepidListOnclick(this.getActivity());
        // Registered in onCreateView but unregistered only in onDestroy, so registration is skipped
        // when a view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Looked up here, after onCreateView has returned the bound view.
        recyclerView = (TRecyclerView) view.findViewById(R.id.repid_list_recysid);

    }

    @Override
    public IDomainModel getDomainModel() {
        // Only a RepidListOrderModel is ever created here, which the cast in the SKU handler
        // relies on.
        if (baseModelSupport == null) {
            baseModelSupport = new RepidListOrderModel();
        }
        return baseModelSupport;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only clicks whose xpath is "$list" reach the handler.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if ("$list".equals(clickEvent.getXPath())) {
            repidBaseOnclick.onClick(clickEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent editorActionEvent) {
        // Every editor action is forwarded, with no xpath filter.
        repidBaseOnclick.onEditorAction(editorActionEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RepidListOrder repidListOrder) {
        // Each posted RepidListOrder is handed to the click handler.
        repidBaseOnclick.setRepidBaseOrder(repidListOrder);
    }

    // 立即补货模块 数据处理模块
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RepidOfferSkuModel repidOfferSkuModel) {
        // The cast holds because this fragment's getDomainModel only creates a
        // RepidListOrderModel; each SKU item is appended to that model's repidBaseOrder.
        RepidListOrderModel OrderModel = (RepidListOrderModel) baseModelSupport;
        OrderModel.repidBaseOrder.addSkuItem(repidOfferSkuModel);
    }
}

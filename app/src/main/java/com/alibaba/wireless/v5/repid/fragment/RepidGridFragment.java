/*
 * Shows items in a three-column grid backed by a RepidGridOrderModel. onCreateView binds the
 * layout, creates a RepidGridOnclick with the current baseModelSupport, and sets up the recycler's
 * grid layout and cell spacing. Clicks whose xpath is "$list" go to that handler. Page enter and
 * leave are logged on resume and pause.
 */
package com.alibaba.wireless.v5.repid.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.repid.mtop.RepidGridOrderModel;
import com.alibaba.wireless.v5.repid.onclick.RepidBaseOnclick;
import com.alibaba.wireless.v5.repid.onclick.RepidGridOnclick;
import com.alibaba.wireless.photopicker.view.GridSpacingDecoration;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 补货模板
 */
public class RepidGridFragment extends RepidBaseFragment {

    public RepidBaseOnclick repidBaseOnclick;
    public TRecyclerView recyclerView;

    public static RepidGridFragment newInstance() {
        return new RepidGridFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = executeBinding(R.layout.repid_grid_fragment);
        // The handler gets whatever baseModelSupport holds after executeBinding has run.
        repidBaseOnclick = new RepidGridOnclick(baseModelSupport);
        recyclerView = (TRecyclerView) view.findViewById(R.id.repid_grid_recysid);
        // The 3 here fixes the column count of the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The gap between cells comes from the repid_grid_recyclerView_width dimension.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.repid_grid_recyclerView_width)));
        return view;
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
            baseModelSupport = new RepidGridOrderModel();
        }
        return baseModelSupport;
    }

    @Override
    public void loadData(boolean b) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Clicks from any other xpath are ignored.
        if ("$list".equals(clickEvent.getXPath())) {
            repidBaseOnclick.onClick(clickEvent);
        }
    }
}

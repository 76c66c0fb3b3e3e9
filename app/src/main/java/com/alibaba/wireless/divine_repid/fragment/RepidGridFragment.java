/*
 * Shows repid data as a three-column grid backed by a lazily created GridModelSupport. Clicks
 * named "$list" go to a RepidGridEventHandler built around that same model. onCreateView binds the
 * layout, builds the handler and sets up the RecyclerView, while onResume and onPause report page
 * enter and leave to UTLog.
 */
package com.alibaba.wireless.divine_repid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.repid.action.RepidEventHandler;
import app.repid.action.RepidGridEventHandler;

import repidmodel.GridModelSupport;

import ut.ViewClickEvent;

import com.alibaba.wireless.photopicker.view.GridSpacingDecoration;

public class RepidGridFragment extends RepidBaseFragment {


    public TRecyclerView recyclerView;

    public RepidEventHandler repidBaseOnclick;

    public static RepidGridFragment newInstance() {
        return new RepidGridFragment();
    }



    @Override
    public void loadData(boolean isRetry) {

    }

    @Override
    public IDomainModel getDomainModel() {
        // Creating the model only once means setData in the base class and this fragment's handler
        // end up sharing one instance.
        if (baseModelSupport == null) {
            baseModelSupport = new GridModelSupport();
        }
        return  baseModelSupport;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = executeBinding(R.layout.repid_grid_fragment);
        // This reads baseModelSupport directly, not through getDomainModel, so the handler gets
        // whatever instance exists at this point.
        repidBaseOnclick = new RepidGridEventHandler(baseModelSupport);

        recyclerView = (TRecyclerView) rootView.findViewById(R.id.repid_grid_recysid);
        // The span count of 3 puts three items in each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Cell spacing comes from the repid_grid_recyclerView_width dimension resource, in pixels.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.repid_grid_recyclerView_width)));
        return rootView;


    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        // The constant comes first, so an event with a null name simply fails the match instead of
        // throwing.
        if ("$list".equals(event.getName())) {
            repidBaseOnclick.onClick(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name serves as the page name reported to UTLog.
        UTLog.pageEnter(getActivity(), this.getClass().getSimpleName());
    }
}

package com.alibaba.wireless.pick.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.util.ToastUtil;

/**
 * Vote list page rendered through the cybertron container. It clears the unread-feed status after
 * each render or refresh.
 */
public class PickVoteListFragment extends CyberDataTrackFragment {
    private static transient ISurgeon $surgeonFlag;
    private RecyclerView mRecyclerView;
    private FilterBarManager mFilterBarManager;
    private String feedId;

    public PickVoteListFragment() {
    }

    /**
     * Builds fixed arguments for the all-feeds list. The first page is offset 0 with 10 items, and
     * the given feedId is passed through unchanged.
     */
    public static PickVoteListFragment newInstance(String feedId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PickVoteListFragment) surgeon.surgeon$dispatch("1", new Object[]{feedId});
        } else {
            Bundle args = new Bundle();
            args.putString("sceneName", "tiaohuo");
            args.putString("URL", "https://cybert.m.marketplace.example/page/tiaohuo.html?sceneName=tiaohuo");
            args.putString("feedType", "all");
            args.putString("offset", "0");
            args.putString("pageSize", "10");
            args.putString("feedId", feedId);
            PickVoteListFragment fragment = new PickVoteListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Uses the caller's bundle directly as arguments. None of the defaults from the String
     * overload are added.
     */
    public static PickVoteListFragment newInstance(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (PickVoteListFragment) surgeon.surgeon$dispatch("2", new Object[]{bundle});
        } else {
            PickVoteListFragment fragment = new PickVoteListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }


    @Override
    public void initViews(ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, parent});
            return;
        }
        super.initViews(parent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, feedId stays null.
        if (getArguments() != null) {
            feedId = getArguments().getString("feedId");
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, instance, new Integer(width), new Integer(height)});
            return;
        }
        super.onRenderSuccess(instance, width, height);
        // Once the list has rendered, the feeds count as read, so unread status is cleared on
        // every successful render.
        V7FeedManager.getInstance().clearUnreadFeedsStatus();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View root) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, instance, root});
            return;
        }
        super.onViewCreated(instance, root);
        // The container's root may itself be the list, or it may hold the list under
        // cybertron_recyclerView. In the second case a missing view leaves mRecyclerView null, and
        // the next call throws.
        if (root instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) root;
        } else {
            mRecyclerView = (RecyclerView) root.findViewById(R.id.cybertron_recyclerView);
        }
        // Created once per fragment instance, so repeated view creation keeps the existing
        // manager.
        if (mFilterBarManager == null) {
            mFilterBarManager = new FilterBarManager();
        }
        // A transparent list lets the parent layout's background show through.
        mRecyclerView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getListEmptyLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        // Layout shown when the list has no items.
        return R.layout.no_data;
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, instance, new Integer(width), new Integer(height)});
            return;
        }
        super.onRefreshSuccess(instance, width, height);
        V7FeedManager.getInstance().clearUnreadFeedsStatus();
        // Runs on every successful refresh, after unread status is cleared. A toast string tells
        // the user the vote list was updated.
        ToastUtil.showToast("投票列表已更新");
    }

    @Override
    public boolean shouldSetSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        return true;
    }
}

/*
 * Opens a full-screen modal tab panel when the "expand all tabs" button is clicked, with repeat
 * clicks already filtered by OnSingleClickListener. The click builds the panel on the telmeLia
 * field; its container inflates a list of every tab and tracks one exposure per tab when shown.
 * The field holds the latest panel and is shared by the click handler and the panel's dismiss
 * callbacks. A click is tracked only after a panel has started.
 */
package com.alibaba.wireless.home.home2c;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.container.BaseFloatContainer;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;
import com.alibaba.wireless.home.v10.NonScrollableLayoutManager;
import com.alibaba.wireless.home.v10.tab.V10TabItem2C;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * The supplied listener provides the tab data, activity, context, current tab position and
 * tracking value that each click reads afresh.
 */
public class ExpandAllTabsListener extends OnSingleClickListener {

    ExpandAllTabsButtonAdapter.ExpandAllTabsButtonListener mExpandAllTabsButtonListener;
    protected TelmeLia telmeLia;

    public ExpandAllTabsListener(@NonNull ExpandAllTabsButtonAdapter.ExpandAllTabsButtonListener expandAllTabsButtonListener) {
        this.mExpandAllTabsButtonListener = expandAllTabsButtonListener;
    }

    @Override
    public void onSingleClick(View v) {
        // A panel left from an earlier click is dismissed before a new one is built;
        // the field is then replaced below.
        if (telmeLia != null) {
            telmeLia.dismissOrGuide();
        }

        // A null listener or null tab response skips everything below, yet the earlier panel has
        // already been dismissed above.
        if (mExpandAllTabsButtonListener != null && mExpandAllTabsButtonListener.getTabComponentResponse() != null) {

            TelmeLiaConfig config = new TelmeLiaConfig.Builder()
                    .setModal(true)
                    .setGravity(Gravity.NO_GRAVITY)
                    .setOffset(0, 0)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setAutoHide(true)
                    .setDraggable(true)
                    .build();

            // An empty or null tab list returns before tracking, so such clicks are never counted
            // and the earlier panel stays in telmeLia.
            List<V10TabItem2C> tabList = mExpandAllTabsButtonListener.getAllTabData();
            if (tabList == null || tabList.isEmpty()) {
                return;
            }
            // spmB is read once per click, so the click event and every later exposure event for
            // this panel carry the same value.
            String spmB = mExpandAllTabsButtonListener.getSpmB();

            // The callbacks below read telmeLia when they run, not when they are created, so they
            // reach the panel assigned here.
            telmeLia = new TelmeLia.Builder(mExpandAllTabsButtonListener.getActivity(), config)
                    .setAdapter(new ICellContainerAdapter() {

                        @Override
                        public ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler notifier) {
                            return new BaseFloatContainer(config, notifier) {

                                @Override
                                public Object getRenderHand() {
                                    return null;
                                }

                                // The list uses the listener's context for its layout manager and
                                // is given the current tab position, so the adapter starts from
                                // the selected tab; its callback closes the panel.
                                private View createView(Activity activity) {
                                    View view = LayoutInflater.from(activity).inflate(R.layout.layout_expand_all_tabs_2c, null);
                                    RecyclerView recyclerView = view.findViewById(R.id.all_button);
                                    recyclerView.setLayoutManager(new NonScrollableLayoutManager(mExpandAllTabsButtonListener.getContext()));
                                    recyclerView.setAdapter(new ExpandAllTabsButtonAdapter(mExpandAllTabsButtonListener.getCurrentTabPosition(), tabList, mExpandAllTabsButtonListener, () -> {
                                        if (telmeLia != null) {
                                            telmeLia.dismissOrGuide();
                                        }
                                    }));
                                    // One shared listener lets a tap on the search bar, the tip
                                    // text or the gray mask close the panel the same way.
                                    View.OnClickListener listener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (telmeLia != null) {
                                                telmeLia.dismissOrGuide();
                                            }
                                        }
                                    };
                                    view.findViewById(R.id.top_search_bar).setOnClickListener(listener);
                                    view.findViewById(R.id.text_tips).setOnClickListener(listener);
                                    view.findViewById(R.id.gray_mask).setOnClickListener(listener);
                                    return view;
                                }

                                // The content view is inflated here, after the base start runs, so
                                // each start builds a fresh view rather than reusing one.
                                @Override
                                public void onStart(Activity activity) {
                                    super.onStart(activity);
                                    addContentViewToRoot(createView(activity));
                                }

                                // Each call sends one exposure per tab, labelled "allchannel-"
                                // plus the tab's spmD; a tab with spmD "food" gives
                                // "allchannel-food", and three tabs give three events.
                                @Override
                                public void onShow(Activity activity, ViewGroup root) {
                                    super.onShow(activity, root);
                                    for (V10TabItem2C tab : tabList) {
                                        CDataTrackHelper.trackTopTabExpose(spmB, "allchannel" + "-" + tab.getSpmD());
                                    }
                                }
                            };
                        }
                    })
                    .build();

            telmeLia.start();
            // Reached only when a panel was built and started, so clicks with no tab data are
            // never counted.
            CDataTrackHelper.trackTopTabClick(spmB, "allchannel");
        }
    }
}

/*
 * Renders the v10 home page on top of the bottom-layer list renderer. The constructor looks up and
 * sets up the header layout from the render container, while the refresh view is looked up lazily
 * on first request and cached. Each method first checks the static surgeon handler for its own
 * index. If that index is supported, the call and its arguments go to the handler and its result
 * is returned instead of running the body below.
 */
package com.alibaba.wireless.home.v10.container;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.ICTPageComponent;
import com.alibaba.wireless.cybertron.protocol.multilayer.BottomLayerPageRenderer;
import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2;
import com.alibaba.wireless.home.v10.view.HomeHeaderLayout;

public class V10HomePageRender extends BottomLayerPageRenderer {
    /**
     * Static handler consulted at the start of every method; while it supports none of the method
     * indexes, each call runs the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "V10HomePageRender";

    protected HomeHeaderLayout headerLayout;
    protected V10RefreshView2BV2 refreshViewV2;

    public V10HomePageRender(LayoutProtocolDO lpdo, CTSDKInstance instance) {
        super(lpdo, instance);

        // mRenderContainer must already be filled by the superclass constructor; the found view is
        // cast to HomeHeaderLayout, so a missing id gives null and the next line throws.
        headerLayout = (HomeHeaderLayout) mRenderContainer.findViewById(R.id.layout_home_tab_root);
        // Uses the largest int value, so no int compared against this threshold can exceed it.
        headerLayout.setLockThreshold(Integer.MAX_VALUE);
    }

    public HomeHeaderLayout getHeaderLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HomeHeaderLayout) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return headerLayout;
    }

    @Override
    public void notifyDataChange(ICTPageComponent pageComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pageComponent});
            return;
        }
        super.notifyDataChange(pageComponent);
    }


    /**
     * 基类 destroy 之后，先清空 Adapter，再重新设置 Adapter
     */
    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.destroy();

        // Detaching and then re-attaching the same adapter after the base destroy makes the
        // RecyclerView drop its current item views and bind them again from mAdapter.
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

    }


    public V10RefreshView2BV2 getRefreshViewV2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (V10RefreshView2BV2) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The lookup result is cached in refreshViewV2; if the id is not found the field stays
        // null and the search is repeated on the next call.
        if (refreshViewV2 == null) {
            refreshViewV2 = (V10RefreshView2BV2) mRenderContainer
                    .findViewById(R.id.vg_child_refresh_view);

        }

        return refreshViewV2;
    }

    @Override
    public int getHostLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Layout resource id reported to the base renderer as the host layout.
        return R.layout.v10_recyclerview_host_layout;
    }
}

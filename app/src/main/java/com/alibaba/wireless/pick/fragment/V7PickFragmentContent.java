/*
 * Hosts one pick feed page rendered through the cybertron SDK by way of CyberDataTrackFragment,
 * and its argument bundle is built by one of the two factories. Each method first asks
 * InstrumentAPI whether $surgeonFlag has a replacement for its key; if so, the call is handed over
 * and the local body is skipped. When the SDK supplies its view, the RecyclerView is captured and
 * wired to the scroll helper and the filter bar. A refresh, called directly or triggered by
 * unhiding, scrolls back to the top and rebuilds the instance for the tiaohuo scene. Successful
 * renders and refreshes clear the unread-feed state held by V7FeedManager.
 */
package com.alibaba.wireless.pick.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTRecyclerViewHelper;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class V7PickFragmentContent extends CyberDataTrackFragment {
    /**
     * Hook target checked at the top of each method below; when InstrumentAPI.support returns
     * false for a key, the normal body runs instead.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String DIAGNOSE_MODULE_NAME = "v7_pick";
    private static final String DIAGNOSE_PAGE_NAME = "v7_pick_fragment";
    /**
     * The page and path names are passed to DiagnoseMonitor in createDPath together with a module
     * string.
     */
    private static final String DIAGNOSE_PATH_NAME = "path_pick_main";
    /**
     * Stays false until the first pageAppear call. After that, every appearance is marked on the
     * activity intent as a return visit.
     */
    private boolean isHasAppear;
    private FilterBarManager mFilterBarManager;
    private RecyclerView mRecyclerView;
    /**
     * Created eagerly so that its scroll listener is ready to attach whenever the SDK hands over a
     * view.
     */
    private CTRecyclerViewHelper mRecyclerViewHelper = new CTRecyclerViewHelper();

    /**
     * Builds the default configuration: the tiaohuo scene, all feed types, and a first page of ten
     * items starting at offset 0. Every value is stored as a string, including the numeric offset
     * and page size.
     */
    public static V7PickFragmentContent newInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (V7PickFragmentContent) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        Bundle bundle = new Bundle();
        bundle.putString("sceneName", "tiaohuo");
        bundle.putString("URL", "https://pages.example/page/tiaohuo.html?sceneName=tiaohuo");
        bundle.putString("feedType", "all");
        bundle.putString("offset", "0");
        bundle.putString("pageSize", "10");
        V7PickFragmentContent pickContent = new V7PickFragmentContent();
        pickContent.setArguments(bundle);
        return pickContent;
    }

    /**
     * ViewPagerAdapter calls this with extras parsed from a navigation item's URL. The caller's
     * bundle itself gets isLazy set to "true" and is then passed to setArguments, so a null bundle
     * throws NullPointerException at the putString call.
     */
    public static V7PickFragmentContent newInstance(Bundle extras) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (V7PickFragmentContent) $surgeonFlag.surgeon$dispatch("2", new Object[]{extras});
        }
        V7PickFragmentContent pickContent = new V7PickFragmentContent();
        extras.putString("isLazy", "true");
        pickContent.setArguments(extras);
        return pickContent;
    }

    @Override
    public void pageAppear() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The isBack extra is written before super.pageAppear runs. It is "false" on the first
        // call and "true" on every later call, because the first call flips isHasAppear.
        if (this.isHasAppear) {
            getActivity().getIntent().putExtra("isBack", "true");
        } else {
            getActivity().getIntent().putExtra("isBack", "false");
            this.isHasAppear = true;
        }
        super.pageAppear();
    }

    @Override
    public int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        return R.layout.pick_v7_content_layout;
    }

    protected DPath createDPath() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (DPath) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return DiagnoseMonitor.instance().getDPath(DIAGNOSE_PATH_NAME, DIAGNOSE_PAGE_NAME, "v7_pick");
    }

    @Override
    public void initViews(ViewGroup root) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, root});
            return;
        }
        super.initViews(root);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent refreshEvent) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, refreshEvent});
            return;
        }
        // The footer manager is null-checked, and any refresh event that arrives while it is null
        // is ignored.
        if (mFooterManager != null) {
            mFooterManager.handleRefreshEvent(refreshEvent);
        }
    }

    @Override
    public void refresh() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // mRecyclerView is set only once the SDK view has been created, so a refresh before that
        // skips the scroll.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        // Only the tiaohuo scene rebuilds the SDK instance through initInstance. Any other scene
        // only scrolls back to the top.
        if ("tiaohuo".equals(this.sceneName)) {
            initInstance();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        super.onHiddenChanged(hidden);
        // Becoming visible again always triggers a refresh; hiding gets only the base class
        // handling.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, instance, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        super.onRenderSuccess(instance, width, height);
        V7FeedManager.getInstance().clearUnreadFeedsStatus();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, instance, view});
            return;
        }
        super.onViewCreated(instance, view);
        // The SDK may hand over either the list itself or a container that holds it under the id
        // cybertron_recyclerView, so both shapes are accepted.
        if (view instanceof RecyclerView) {
            this.mRecyclerView = (RecyclerView) view;
        } else {
            this.mRecyclerView = (RecyclerView) view.findViewById(R.id.cybertron_recyclerView);
        }
        // The filter bar manager is created once and reused when the view is re-created, while the
        // scroll listener is added again to each new RecyclerView.
        if (this.mFilterBarManager == null) {
            this.mFilterBarManager = new FilterBarManager();
        }
        // A color value of 0 is fully transparent, so whatever is behind the list shows through.
        this.mRecyclerView.setBackgroundColor(0);
        this.mRecyclerView.addOnScrollListener(this.mRecyclerViewHelper.getScrollChangeListener());
        this.mFilterBarManager.setupWithRecyclerView(this.mRecyclerView);
    }

    @Override
    public int getListEmptyLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).intValue();
        }
        return R.layout.no_data;
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, instance, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        super.onRefreshSuccess(instance, width, height);
        V7FeedManager.getInstance().clearUnreadFeedsStatus();
        // The toast appears only after a pull or explicit refresh succeeds, not after the first
        // render, even though both paths clear the unread state.
        ToastUtil.showToast("挑货动态已更新");
    }

    @Override
    public boolean shouldSetSpm() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this})).booleanValue();
        }
        return true;
    }
}

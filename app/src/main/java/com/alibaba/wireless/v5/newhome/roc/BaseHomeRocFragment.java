/*
 * Hosts the home page as a fragment: it inflates a layout with a loading view and a RecyclerView,
 * lets the inherited page processor render, and fills a RecyclerViewBaseAdapter with the resulting
 * UI components. Load-state callbacks are posted as CommonAssembleEvent actions on a private bus
 * handed to the loading view's feature, while the fragment itself registers on the default bus
 * between onAttach and onDestroy. The shouldRefresh flag gates reloading: it starts true, loadPage
 * clears it, and onStop or a retry tap sets it again.
 */
package com.alibaba.wireless.v5.newhome.roc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.ut.util.BasePageStartUpStatistics;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.newhome.roc.base.recycleview.RecyclerViewBaseAdapter;
import com.alibaba.wireless.v5.roc.component.RocPageUIComponent;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;
import com.alibaba.wireless.v5.roc.frag.RocFragment;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BaseHomeRocFragment extends RocFragment {
    protected RecyclerViewBaseAdapter adapter;
    protected ViewGroup mContainer2;
    protected EventBus mBus = new EventBus();
    protected TRecyclerView recyclerView;
    private TCommonAssembleLayout mAssembleLayout;
    protected boolean shouldRefresh = true;

    public static BaseHomeRocFragment newInstance() {
        return new BaseHomeRocFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        // The total timer started here is ended in renderPage under the same key.
        BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseTotalTimeStart();
        BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseCreateInitTimeStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.new_home_layout, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Recorded on stop so the next loadPage skips the request when the top activity still
        // belongs to this app.
        shouldRefresh = shouldRefresh();
    }

    protected void initViews(ViewGroup container) {
        mAssembleLayout = (TCommonAssembleLayout) container.findViewById(R.id.v_loading);
        mContainer2 = (ViewGroup) container.findViewById(R.id.container2);
        CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);

        // Without the feature, no retry listener is set and mBus is not connected to the loading
        // view.
        if (feature != null) {
            feature.setEventBus(mBus);
            feature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before loadPage, which would otherwise skip the request because an
                    // earlier load cleared the flag.
                    shouldRefresh = true;
                    loadPage();
                }
            });
        }

        recyclerView = (TRecyclerView) container.findViewById(R.id.home_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerViewBaseAdapter();
        recyclerView.setAdapter(adapter);

        initRecyclerView();
    }

    /**
     * Empty hook for subclasses, called after the adapter is first set and again after each
     * render.
     */
    protected void initRecyclerView() {
    }

    @Override
    protected void renderPage(RocPageUIComponent uiComponent) {
        super.renderPage(uiComponent);
        BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataRenderTimeEnd();
        BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseTotalTimeEnd();

        // detach and reattach the adapter so all item views are rebound
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(adapter);
        // The components are handed over only after the adapter is attached again, then the hook
        // runs once more.
        adapter.setData(uiComponent.getUIComponents());
        initRecyclerView();
    }

    @Override
    protected RocPageUIComponent createRocPageUIComponent(PageContainerDO data) {
        return new HomePageUIComponent(getActivity(), data);
    }

    @Override
    public void loadPage() {
        super.loadPage();
        if (shouldRefresh) {
            // Only the page key "2016home" is requested; when the flag is false the request is
            // skipped, but super.loadPage() has already run.
            pageProcessor.renderPage(true, "2016home", null);
        }
        // Cleared on every call, so a second loadPage without a stop or retry in between sends no
        // new request.
        shouldRefresh = false;
    }

    @Override
    public void onLoading() {
        super.onLoading();
        // Each load-state callback below maps to one action on mBus: LOADING, ON_DATA_LOAD,
        // NO_DATA or NO_NET.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    @Override
    public void onNoData() {
        super.onNoData();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void onNoNet() {
        super.onNoNet();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            List<RocUIComponent> data = adapter.getData();
            // Every component in the adapter gets onDestroy when the view goes; a null or empty
            // list does nothing.
            if (data != null && data.size() > 0) {
                for (RocUIComponent component : data) {
                    component.onDestroy();
                }
            }
        }
    }

    /**
     * Inspects the most recent task and returns false only when its top activity's class name
     * starts with this app's package name and does not contain TradeCustomActivity. For example,
     * with package name p, top activity p.Foo gives false, p.TradeCustomActivity gives true, and a
     * class from another package, a null component or an empty name gives true.
     */
    public boolean shouldRefresh() {
        boolean should = true;

        ActivityManager am = (ActivityManager) AppUtil.getApplication().getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        ActivityManager.RunningTaskInfo cinfo = list.get(0);// most recent running task
        ComponentName component = cinfo.topActivity;
        if (component != null) {
            String className = component.getClassName();
            if (!TextUtils.isEmpty(className)) {
                String packName = AppUtil.getApplication().getPackageName();
                if (!TextUtils.isEmpty(packName) && className.startsWith(packName)) {
                    if (!className.contains("TradeCustomActivity")) {
                        should = false;
                    }
                }
            }
        }

        return should;
    }
}

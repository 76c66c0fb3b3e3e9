/*
 * Hosts the replay list: a tab strip bound to a view pager whose pages come from a tab
 * configuration fetched over the network. onCreate wires the pager, adapter and tab listener
 * before calling loadData, so the response can fill the adapter directly. loadData shows a loading
 * view and sends the request when the network is reachable, or a no-network view whose retry calls
 * loadData again. The response listener either hides the overlay and publishes the tab titles, or
 * shows a no-data view with the same retry path.
 */
package com.alibaba.wireless.live.business.list;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.live.business.list.mtop.replay.LiveReplayTabData;
import com.alibaba.wireless.live.business.list.mtop.replay.LiveReplayTabResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class LiveListReplayActivity extends AlibabaBaseLibActivity {
    private LiveListReplayAdapter listAdapter;
    private CommonAssembleView rootView;
    public DPLTabComponent tabComponent;

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_list_replay);
        initTitleView();


        rootView = (CommonAssembleView) findViewById(R.id.commonview);
        tabComponent = (DPLTabComponent) findViewById(R.id.live_list_tab);
        final ViewPager viewPager = (ViewPager)findViewById(R.id.live_list_pager);
        listAdapter = new LiveListReplayAdapter(
                getSupportFragmentManager());
        // Keeps two pages on each side of the current one alive, so moving between neighbouring
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(listAdapter);
        // The tab layout is bound while the adapter is still empty, with zero tabs; titles appear
        // only after the response calls setTabsFromPagerAdapter.
        tabComponent.getDPLTabLayout().setupWithViewPager(viewPager);
        tabComponent.enableBottomLine(false);
        // Selecting a tab moves the pager to the same position and reports a page-enter event
        // tagged with that tab's resourceId through the adapter.
        tabComponent.getDPLTabLayout().setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                int id = tab.getPosition();
                viewPager.setCurrentItem(id);
                listAdapter.pageEnter(LiveListReplayActivity.this, tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }
            @Override
            public void onTabReselected(Tab tab) {

            }
        });
        loadData();
    }

    protected void initTitleView(){
        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if(titleBarView == null){
            return;
        }
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.setTitleType(1);
        String  type = getIntent().getStringExtra("type");
        if(LiveListPreActivity.REPLAY.equals(type)){
            titleBarView.setTitle("精彩回放");
        }
    }

    public void loadData(){
        // Connectivity is checked first, so an offline start lands on the retry view instead of
        // sending a request.
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            // The loading view is posted to Handler_, so it is queued rather than shown at once,
            // while the request below starts immediately.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    rootView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
                }
            });
            final MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_LIST_REPLAY_TAB);
            // The response is parsed as LiveReplayTabResponse, and the result reaches
            // v5RequestListener asynchronously.
            NetRequest mtopRequest = new NetRequest(api, LiveReplayTabResponse.class);
            ((NetService) ServiceManager.get(NetService.class)).asynConnect(mtopRequest, v5RequestListener);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    rootView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                        @Override
                        public void tryAgainHandler() {
                            loadData();
                        }
                    });
                }
            });
        }
    }

    /**
     * Only a non-null data object with a non-empty tabConfig counts as success; null data, a null
     * list or zero tabs all lead to the no-data view.
     */
    public V5RequestListener<LiveReplayTabData> v5RequestListener = new V5RequestListener<LiveReplayTabData>() {
        @Override
        public void onUIDataArrive(Object tag, final LiveReplayTabData data) {
            if (data != null && data.tabConfig != null && data.tabConfig.size() > 0) {
                rootView.dismiss();
                // setTitles must come before setTabsFromPagerAdapter so the tab layout reads the
                // new count and titles from the adapter.
                listAdapter.setTitles(data);
                tabComponent.getDPLTabLayout().setTabsFromPagerAdapter(listAdapter);
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Retrying from the empty state repeats the whole loadData path, including
                        // the connectivity check.
                        rootView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                            @Override
                            public void tryAgainHandler() {
                                loadData();
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }
    };
}

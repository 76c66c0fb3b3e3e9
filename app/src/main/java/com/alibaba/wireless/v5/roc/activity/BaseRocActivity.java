/*
 * Hosts a page whose layout comes from a page configuration fetched over the network. onCreate
 * reads the position, page and instance ids and a few optional extras from the intent, then calls
 * initView, initFragment and initData in that order. initView wires the private event bus into the
 * loading layout and shows the loading state, and initFragment installs the fragment a subclass
 * supplies. When the config arrives, the PageContainerDO is forwarded to that fragment and
 * doActionRefreshCompleted runs. The activity registers on mBus in onCreate and unregisters in
 * onDestroy.
 */
package com.alibaba.wireless.v5.roc.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.roc.RocDataFetcher;
import com.alibaba.wireless.v5.roc.frag.BaseRocFragment;
import com.alibaba.wireless.v5.roc.mtop.PageConfigResponse;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class BaseRocActivity extends AlibabaBaseLibActivity {

    /**
     * A private bus instance, separate from any default bus, shared with the loading layout's
     * feature and with the fragment.
     */
    private EventBus mBus = new EventBus();
    private TCommonAssembleLayout mAssembleLayout;

    private ViewGroup mFragmentContainer;

    protected BaseRocFragment mFragment;
    private FragmentManager fragmentManager;
    /**
     * Holds optional request extras copied from the intent in onCreate, keeping only keys with
     * non-empty values; initFragment hands the map to the fragment.
     */
    private Map<String, String> extendParamMap = new HashMap<String, String>();

    /**
     * Filled from the "__tindex__" extra, so it can become null when the extras lack that key.
     */
    protected String category = "";

    private String positionId;

    private String pageId;

    private String pageInstanceId;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The total entry timer starts before super.onCreate so that all setup time is counted.
        AppMonitor.Stat.begin("weex", "EnterTime", "totalTime");
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);

        // Registration happens before initView posts LOADING, so this activity's onEvent is
        // already subscribed when that event is sent.
        mBus.register(this);

        this.setContentView(R.layout.roc_activity);
        this.positionId = getExtraString("__positionId__");
        this.pageId = getExtraString("__pageId__");
        this.pageInstanceId = getExtraString("__pageInstanceId__");
        this.category = getExtraString("__tindex__");
        // Each optional key is copied only when its value is non-empty, so absent extras never put
        // empty or null values into the map.
        if(!TextUtils.isEmpty(getExtraString("topOfferIds"))){
            extendParamMap.put("topOfferIds" ,getExtraString("topOfferIds"));
        }
        if(!TextUtils.isEmpty(getExtraString("rpg"))){
            extendParamMap.put("rpg" ,getExtraString("rpg"));
        }
        if(!TextUtils.isEmpty(getExtraString("rpg-cnt"))){
            extendParamMap.put("rpg-cnt" ,getExtraString("rpg-cnt"));
        }
        if(!TextUtils.isEmpty(getExtraString("traceParam"))){
            extendParamMap.put("traceParam" ,getExtraString("traceParam"));
        }
        // Order matters here: initView attaches the bus to the loading feature, initFragment needs
        // the map filled above, and the network request starts last.
        fragmentManager = this.getSupportFragmentManager();
        initView();

        initFragment();
        initData();
    }

    /**
     * Returns an empty string when the intent has no extras bundle, but Bundle.getString returns
     * null when the bundle exists without the key, so a missing value can come back as either ""
     * or null.
     */
    public String getExtraString(final String key) {
        String str = "";
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            str = bundle.getString(key);
        }
        return str;
    }

    /**
     * Main-thread subscriber for assemble events on mBus; it does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final CommonAssembleEvent assembleEvent) {
    }

    private void initView() {
        this.mAssembleLayout = (TCommonAssembleLayout) this.findViewById(R.id.v_loading);

        this.mFragmentContainer = (ViewGroup) this.findViewById(R.id.fragment_container);

        // If the layout has no such feature, the bus is never attached to it and the LOADING post
        // below does not reach it.
        CommonAssembleFeature f = (CommonAssembleFeature) this.mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (f != null) {
            f.setEventBus(mBus);
        }

        // Puts the page into its loading state before the config request is sent.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    private void initData() {
        this.requestNetPageConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    public void requestNetPageConfig() {

        // Times only the network leg, from here to the start of onDataArrive, before the result is
        // handled.
        AppMonitor.Stat.begin("weex", "EnterTime", "onDataResponseTime");
        RocDataFetcher.getPageConfig(false, this.positionId, this.pageId, new NetDataListener() {
            @Override
            public void onProgress(String source, int offset, int total) {

            }

            @Override
            public void onDataArrive(final NetResult netResult) {
                AppMonitor.Stat.end("weex", "EnterTime", "onDataResponseTime");
                // The result is handled in a Runnable posted through Handler_'s instance instead
                // of inside the callback itself.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        PageConfigResponse response = (PageConfigResponse) netResult.getData();
                        // A null payload skips rendering, but the completion hook still runs, so
                        // it runs for both outcomes.
                        if (response == null) {

                            doActionRefreshCompleted();

                        } else {

                            PageContainerDO page = response.getData();
                            renderPage(page);
                            doActionRefreshCompleted();

                        }

                    }
                });
            }
        });
    }

    /**
     * Hook that runs after every config response, whether or not a page was rendered; it is empty
     * here.
     */
    protected void doActionRefreshCompleted() {
    }

    /**
     * Forwards the page to the fragment made in initFragment, so initFragment must have run first.
     */
    protected void renderPage(PageContainerDO page) {
        this.mFragment.renderPage(page);
    }

    /**
     * Depends on createFragment returning a fragment; the bus is set on the fragment before the
     * transaction is built.
     */
    protected void initFragment() {
        this.mFragment = createFragment();
        this.mFragment.setEventBus(mBus);

        // commitAllowingStateLoss only schedules the replace, so setParamMap below still runs
        // before the fragment attaches. It doesn't throw if state was already saved.
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.fragment_container, this.mFragment,"weex");
        trans.commitAllowingStateLoss();
        this.mFragment.setParamMap(extendParamMap);
    }
    /**
     * Subclass hook that supplies the page fragment; the base version returns null.
     */
    protected BaseRocFragment createFragment(){
        return null;
    }
}

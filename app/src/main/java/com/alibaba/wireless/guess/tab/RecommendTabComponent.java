/*
 * Shows a tab list whose view pager is sized to its parent with the tab strip collapsed, and which
 * holds back re-rendering during pull-to-refresh until a prefetch finishes. Once it is given its
 * RocComponent, it subscribes to the page event bus, and a REFRESH drag event raises
 * isPull2Refresh. On the first data load, and on any load during a refresh, it requests the layout
 * protocol for the first tab's URL, then the list data for the first component that has children.
 * Each way the prefetch can end sets isPrefetchFinish in a Handler_ post, which re-runs
 * onDataChange when a refresh is waiting.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class RecommendTabComponent extends CTTabBaseComponent<CTTabListDO> {
    /**
     * Methods that check this flag hand their arguments to its dispatch and skip their own body
     * whenever InstrumentAPI reports support for that method's key.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Used whenever the first tab URL is empty, cannot be parsed, or carries no sceneName query
     * parameter.
     */
    private final static String DEFAULT_SCENE_NAME = "v8home_guess";
    /**
     * Set once the first prefetch has been submitted, so later loads prefetch only during
     * pull-to-refresh.
     */
    private boolean hasDonePrefetch;
    /**
     * Raised on the Handler_ post when a prefetch ends, and cleared both when a refresh starts and
     * when the deferred change is applied.
     */
    private boolean isPrefetchFinish;
    /**
     * While true, onDataChange does nothing until isPrefetchFinish is also true, and onDataLoaded
     * prefetches again.
     */
    private boolean isPull2Refresh;
    protected EventBus mEventBus;

    public RecommendTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class<CTTabListDO>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return CTTabListDO.class;
    }

    @Override
    protected void onDataChange() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // During a refresh, the first call only returns, and the same call that is made again
        // after the prefetch ends applies the change and resets both flags for the next refresh.
        if (isPull2Refresh) {
            if (isPrefetchFinish) {
                isPull2Refresh = false;
                isPrefetchFinish = false;

                super.onDataChange();
                ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                // The tab strip is collapsed to zero height and the pager takes the full height of
                // the parent view, when that view exists.
                mTabLayout.setTabLayoutHeight(0);
                if (null != mParent && null != mParent.getView()) {
                    layoutParams.height = mParent.getView().getHeight();
                }
            }
        } else {
            // Outside a refresh, a data change is applied at once with the same layout as the
            // deferred case.
            super.onDataChange();
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            mTabLayout.setTabLayoutHeight(0);
            if (null != mParent && null != mParent.getView()) {
                layoutParams.height = mParent.getView().getHeight();
            }
        }
    }

    @Override
    public void setRocComponent(RocComponent component) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, component});
            return;
        }
        // setupEventBus reads mRocComponent, so it is called only after the superclass call.
        super.setRocComponent(component);
        setupEventBus();
    }

    private void setupEventBus() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The isRegistered check keeps a repeated setRocComponent call from registering this
        // component on the bus a second time.
        if (null != mRocComponent && null != mRocComponent.getComponentContext()) {
            mEventBus = mRocComponent.getComponentContext().getPageContext().getEventBus();
            if (null != mEventBus && !mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, event});
            return;
        }
        // Only REFRESH is handled, and clearing isPrefetchFinish discards a completion left over
        // from an earlier prefetch.
        switch (event.getAction()) {
            case REFRESH:
                isPull2Refresh = true;
                isPrefetchFinish = false;
                break;
        }
    }

    @Override
    protected ViewPagerAdapter getAdapter(FragmentManager fm) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (ViewPagerAdapter) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, fm});
        }
        return new GuessPagerAdapter(fm);
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (CybertronFragment) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return RecommendFragment.newInstance();
    }

    @Override
    public void onDataLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onDataLoaded();
        // The flag is set as soon as the request is submitted, not when it completes, so a second
        // load before completion does not prefetch again unless a refresh is in progress.
        if (!hasDonePrefetch || isPull2Refresh) {
            prefetchLayoutProtocol();
            hasDonePrefetch = true;
        }
    }

    private void prefetchLayoutProtocol() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // With no tabs there is nothing to prefetch, but onPrefetchEnd still runs so that a
        // waiting refresh is rendered.
        if (null == mData || null == mData.tabs || mData.tabs.isEmpty()) {
            onPrefetchEnd();
            return;
        }
        final String url = mData.tabs.get(0).url;
        // This is computed before the empty check, and getSceneNameFromUrl returns the default for
        // an empty URL anyway.
        String sceneName = getSceneNameFromUrl(url);
        if (TextUtils.isEmpty(url)) {
            onPrefetchEnd();
            return;
        }
        GuessLayoutProtocolRepertory repertory = new GuessLayoutProtocolRepertory();
        repertory.setUrl(url);
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("sceneName", sceneName);
        options.put("pageLayoutType", "grid");
        options.put("URL", url);
        repertory.setOptions(options);
        repertory.setForceFresh(true);
        repertory.submitRequest(new ILayoutProtocolListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onRequestStart() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }

                }

                @Override
                public void onRequestFail() {
                    // A failed request ends the prefetch, so a pending pull-to-refresh change is
                    // rendered without prefetched data.
                    if (InstrumentAPI.support($surgeonFlag, "3")) {
                        $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                        return;
                    }
                    onPrefetchEnd();
                }

                @Override
                public void onRequestSuccess(LayoutProtocolDO lpdo) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, lpdo});
                        return;
                    }
                    // An empty or missing protocol also ends the prefetch.
                    if (null == lpdo || null == lpdo.getComponents() || lpdo.getComponents().isEmpty()) {
                        onPrefetchEnd();
                        return;
                    }
                    // Prefetch data for the first component that has children
                    for (int i = 0; i < lpdo.getComponents().size(); i++) {
                        final CTComponentDO ctcdo = lpdo.getComponents().get(i);
                        if (null != ctcdo.getChildren() && ctcdo.getChildren().size() > 0) {
                            prefetchListComponentData(ctcdo);
                            return;
                        }
                    }
                    // No component has children, so the prefetch ends here too.
                    onPrefetchEnd();
                }
            });
    }

    private void onPrefetchEnd() {
        // The flag and the re-run of onDataChange happen inside the posted Runnable, so they never
        // run inside the request callback itself; when no refresh is waiting, only the flag
        // changes.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                isPrefetchFinish = true;
                if (isPull2Refresh && null != mHost && null != mData) {
                    onDataChange();
                }
            }
        });
    }

    private void prefetchListComponentData(final CTComponentDO componentDO) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, componentDO});
            return;
        }
        // extraParam is put into the option map from the page context, or into a new map when the
        // page has none.
        JSONObject dataBinding = componentDO.getDataBinding();
        Map<String, String> option = null;
        if (null != mComponentContext && null != mComponentContext.getPageContext()) {
            option = mComponentContext.getPageContext().getOption();
        }
        if (null == option) {
            option = new HashMap<String, String>();
        }

        //extra param
        Map<String, Object> extra = new HashMap<String, Object>();
        // extraParam holds the last search word, the member id and the debug setting as the string
        // true or false, serialized to one JSON string.
        extra.put("lastSearchWord", getLastSearchKey());
        extra.put("memberId", LoginStorage.getInstance().getMemberId());
        extra.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));
        option.put("extraParam", JSON.toJSONString(extra));
        // dataBinding is serialized and parsed back, so the builder gets a new JSONObject instead
        // of the component's own instance.
        MtopApi api = MtopApiBuilder.build(JSON.parseObject(JSON.toJSONString(dataBinding)), option);
        api.put("pageIndex", 1);
        api.responseClass = ListResponseData.class;
        GuessFirstPageRepertory.getInstance().getGuessFirstPageData(api, new GuessFirstPageRepertory.Callback() {
            private static transient ISurgeon $surgeonFlag;

            public void onSuccess(final String data) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
                    return;
                }
                // Only a success callback is given, and it posts to Handler_ like onPrefetchEnd
                // does.
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        isPrefetchFinish = true;
                        // The raw data is stored on the component before onDataChange re-runs, so
                        // the deferred render sees the prefetched first page.
                        componentDO.setComponentData(data);
                        if (isPull2Refresh && null != mHost && null != mData) {
                            onDataChange();
                        }
                    }
                });
            }
        });
    }

    protected String getSceneNameFromUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, url});
        }
        // For example, a URL whose query is ?sceneName=abc yields abc, while an empty sceneName
        // value, an absent parameter, or a parse exception yields DEFAULT_SCENE_NAME.
        if (TextUtils.isEmpty(url)) {
            return DEFAULT_SCENE_NAME;
        }
        try {
            Uri uri = Uri.parse(url);
            String sceneName = uri.getQueryParameter("sceneName");
            return TextUtils.isEmpty(sceneName) ? DEFAULT_SCENE_NAME : sceneName;
        } catch (Exception e) {
            return DEFAULT_SCENE_NAME;
        }
    }

    private static String getLastSearchKey() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[0]);
        }
        Context appContext = AppUtil.getApplication();
        String lastSearchKey = "";
        SharedPreferences sp = appContext.getSharedPreferences("KEY_STR_SHARE_SEARCH_WORD", Context.MODE_PRIVATE);
        String lastKeys = sp.getString("KEY_STR_SHARE_SEARCH_WORD_0", "");
        if (lastKeys.length() > 0) {
            // The stored string is split on the separator and the last piece is taken, so a value
            // of a, separator, b gives b; String.split drops trailing empty pieces, and a value
            // made only of separators yields an empty array, which is what the length guard
            // handles.
            String[] lastKeyArray = lastKeys.split("_88_99_00_");
            if (lastKeyArray.length > 0) {
                lastSearchKey = lastKeyArray[lastKeyArray.length - 1];
            }
        }
        return lastSearchKey;
    }
}

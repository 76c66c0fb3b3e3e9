/*
 * Hosts a page built from component layers inside one FrameLayout root that belongs to an Activity
 * or Fragment. Component descriptions come from a PageConfigProtocol, a ComponentInfo list or
 * ready instances. They are loaded through LoadComponentTransformer and the ComponentFactory, then
 * assembled: each view is placed in the root, and the component is stored in mLayers under its
 * bizId or name. Page parameters are rebuilt from the intent, fragment arguments, init params and
 * URL query before each render or refresh. Lifecycle events from a PageLifecycleDispatcher drive
 * presenter callbacks, page tracking and teardown. Events reach layers as NotifyEvents, and
 * bubbled events come back through one DefaultEventIntercept per component group.
 */
package com.taobao.message.container.dynamic.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.ObservableArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.MDCMonitor;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.LoadComponentTransformer;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import com.taobao.message.container.common.component.support.ComponentUniqueAllocator;
import com.taobao.message.container.common.component.support.ConfigEditor;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycleDispatchFragment;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycleDispatcher;
import com.taobao.message.container.common.custom.protocol.IActivityListener;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.DefaultEventIntercept;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.event.IEventReceiver;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.ILayer;
import com.taobao.message.container.common.layer.ILayerManager;
import com.taobao.message.container.common.layout.LayoutManager;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.common.util.RTErrorUtil;
import com.taobao.message.container.common.util.ReflectUtil;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.Constants;
import com.taobao.message.container.dynamic.component.ComponentFactory;
import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.ext.MonitorNodeHelper;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;
import com.taobao.message.container.dynamic.util.AppUtil;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.container.dynamic.widget.CustomInsetsFrameLayout;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.listener.IMonitorTerminatorListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TimeStamp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class DynamicContainer implements OpenContext, ILayerManager, IActivityListener {

    private static final String TAG = "DynamicContainer";
    private static final String KEY_PAGE_NAME = "mpm_page_name";
    private static final String KEY_PAGE_SPM = "mpm_page_spm";
    private static final String KEY_PAGE_SPM_A = "mpm_page_spm_a";
    /**
     * Shared by every instance and incremented in parseIntent on each parameter rebuild, so
     * "containerUniqueId" changes with every updateParams call, not once per container.
     */
    private static int UNIQUE_ID = 0;
    /**
     * Parent of every layer view and the view returned by getView. enableImmersive swaps it for a
     * new empty layout, so immersion must be chosen before the view is taken and layers are added.
     */
    private FrameLayout mRootView;
    private IComponentFactory mComponentFactory;
    /**
     * Layers keyed by bizId, or by name when bizId is empty; a second layer with the same key
     * replaces the first. The map is observable so the findLayerBy* methods can wait for later
     * insertions.
     */
    private ObservableArrayMap<String, IComponentized> mLayers;
    /**
     * Presenters started on add, then called for lifecycle, parse, render and
     * root-component-loaded steps in list order.
     */
    private List<CustomPresenter> mCustoms;
    private CompositeDisposable mDisposables;
    /**
     * Sources that registerObserver looks up by key; registering a key again replaces the earlier
     * source.
     */
    private Map<String, ObservableSource<?>> mGlobalObservables;
    /**
     * One intercept per AbsComponentGroup layer, keyed by DefaultEventIntercept.defaultKey(name,
     * id). subscribeEvents merges them, and removeLayerImpl and onDestroy destroy them.
     */
    private HashMap<String, DefaultEventIntercept> mDefaultEventHandlers;
    /**
     * Nodes with priorities, attached to each group assembled after they are added, and the
     * targets of the renderStart and renderEnd events sent by dispatch.
     */
    private List<Pair<IEventNode, Integer>> mExtensionNodes;
    private PageLifecycleDispatcher mLifecycleDispatcher;
    /**
     * Rebuilt wholesale by updateParams and read by pageUT, assembleLayer and the component
     * loader; getParam hands out copies.
     */
    private Bundle mParams;
    /**
     * Bundle from setInitParams, merged into every rebuilt parameter set after the intent extras,
     * so its keys override theirs.
     */
    private Bundle mInitParams;
    /**
     * Set only by render(PageConfigProtocol); until then pageUT does nothing.
     */
    private PageConfigProtocol.UserTrackInfoEx utInfo;
    private ConfigEditor mConfigEditor;
    /**
     * The config's ext string, exposed to components as "pageConfigExt" once updateParams runs
     * after it is set.
     */
    private String mExt;
    private boolean mImmersive = false;
    private Activity mContext;
    private Fragment mFragment;
    private String mIdentifier;
    private boolean mEnableMonitor = false;

    /**
     * The Activity is cast to FragmentActivity so the lifecycle dispatch fragment can be attached
     * to its support fragment manager; any other Activity type throws ClassCastException here.
     */
    public DynamicContainer(Activity context, @NonNull String identifier) {
        mConfigEditor = new ConfigEditor();
        mDisposables = new CompositeDisposable();
        mLayers = new ObservableArrayMap<>();
        mCustoms = new ArrayList<>();
        mGlobalObservables = new HashMap<>();
        mDefaultEventHandlers = new HashMap<>();
        mExtensionNodes = new ArrayList<>();
        mInitParams = new Bundle();
        mParams = new Bundle();
        mContext = context;
        this.mIdentifier = identifier;
        mRootView = new FrameLayout(mContext);
        FragmentActivity fragmentActivity = ((FragmentActivity) context);
        mLifecycleDispatcher = PageLifecycleDispatchFragment.attach(fragmentActivity.getSupportFragmentManager()).getDispatcher();
        init();
    }

    /**
     * Uses a caller-supplied dispatcher instead of attaching a fragment, so no FragmentActivity
     * cast is made.
     */
    public DynamicContainer(Activity context, @NonNull String identifier, PageLifecycleDispatcher lifecycleDispatcher) {
        mConfigEditor = new ConfigEditor();
        mDisposables = new CompositeDisposable();
        mLayers = new ObservableArrayMap<>();
        mCustoms = new ArrayList<>();
        mGlobalObservables = new HashMap<>();
        mDefaultEventHandlers = new HashMap<>();
        mExtensionNodes = new ArrayList<>();
        mInitParams = new Bundle();
        mParams = new Bundle();
        mContext = context;
        this.mIdentifier = identifier;
        mRootView = new FrameLayout(mContext);
        mLifecycleDispatcher = lifecycleDispatcher;
        init();
    }

    /**
     * Takes the host activity from the fragment, so the fragment must already be attached. The
     * dispatcher lives in the child fragment manager, and because mFragment is set, parameter
     * rebuilds merge the fragment arguments.
     */
    public DynamicContainer(Fragment fragment, @NonNull String identifier) {
        mConfigEditor = new ConfigEditor();
        mDisposables = new CompositeDisposable();
        mLayers = new ObservableArrayMap<>();
        mCustoms = new ArrayList<>();
        mGlobalObservables = new HashMap<>();
        mDefaultEventHandlers = new HashMap<>();
        mExtensionNodes = new ArrayList<>();
        mInitParams = new Bundle();
        mParams = new Bundle();
        mFragment = fragment;
        mContext = fragment.getActivity();
        this.mIdentifier = identifier;
        mRootView = new FrameLayout(mContext);
        mLifecycleDispatcher = PageLifecycleDispatchFragment.attach(fragment.getChildFragmentManager()).getDispatcher();
        init();
    }

    /**
     * With isImmersive the root is a CustomInsetsFrameLayout with fitsSystemWindows set; the flag
     * also goes into the parameters as "immersive".
     */
    public DynamicContainer(Activity context, @NonNull String identifier, boolean isImmersive) {
        mConfigEditor = new ConfigEditor();
        mDisposables = new CompositeDisposable();
        mLayers = new ObservableArrayMap<>();
        mCustoms = new ArrayList<>();
        mGlobalObservables = new HashMap<>();
        mDefaultEventHandlers = new HashMap<>();
        mExtensionNodes = new ArrayList<>();
        mInitParams = new Bundle();
        mParams = new Bundle();
        mContext = context;
        this.mIdentifier = identifier;
        mImmersive = isImmersive;
        if (isImmersive) {
            CustomInsetsFrameLayout customInsetsFrameLayout = new CustomInsetsFrameLayout(mContext);
            customInsetsFrameLayout.setFitsSystemWindows(true);
            mRootView = customInsetsFrameLayout;
        } else {
            mRootView = new FrameLayout(mContext);
        }
        FragmentActivity fragmentActivity = ((FragmentActivity) context);
        mLifecycleDispatcher = PageLifecycleDispatchFragment.attach(fragmentActivity.getSupportFragmentManager()).getDispatcher();
        init();
    }

    /**
     * Builds a fresh, empty root. Views already added stay in the old root, and the new flag only
     * reaches the parameters at the next updateParams.
     */
    public void enableImmersive(boolean immersive) {
        mImmersive = immersive;
        if (immersive) {
            CustomInsetsFrameLayout customInsetsFrameLayout = new CustomInsetsFrameLayout(mContext);
            customInsetsFrameLayout.setFitsSystemWindows(true);
            mRootView = customInsetsFrameLayout;
        } else {
            mRootView = new FrameLayout(mContext);
        }
    }

    public boolean isImmersive() {
        return mImmersive;
    }

    /**
     * Runs last in each constructor because it needs both mContext and mLifecycleDispatcher. The
     * factory gets this container as its open context, and every lifecycle event is routed to
     * handleLifecycleEvent.
     */
    private void init() {
        mComponentFactory = new ComponentFactory(mContext);
        mComponentFactory.bindOpenContext(this);
        mLifecycleDispatcher.add((Consumer<PageLifecycle>) this::handleLifecycleEvent);
    }

    @Override
    public void onResume() {
        for (CustomPresenter customPresenter : mCustoms) {
            customPresenter.onResume();
        }
        pageUT();
    }

    /**
     * Runs only when a track provider exists and utInfo has both a page name and an spm. sSpmA
     * goes into mParams before the spm template is bound against mParams, so the template can use
     * it. The resolved spm and page name are written to the context bundle, mParams and the
     * intent, then passed to the provider with the bound cnt, url and ut properties.
     */
    private void pageUT() {
        PageTrackProvider trackProvider = ConfigManager.getInstance().getPageTrackProvider();
        if (trackProvider != null && utInfo != null && !TextUtils.isEmpty(utInfo.pageName) && !TextUtils.isEmpty(utInfo.spm)) {
            mParams.putString(KEY_PAGE_SPM_A, Constants.DynamicParams.sSpmA);
            final String pageSPM = MDCUtil.bindParamWith$(utInfo.spm, mParams, false);
            Bundle args = getContextBundle();
            // When there is no context bundle, the values still go into mParams and the intent
            // extras.
            if (args != null) {
                args.putString(KEY_PAGE_SPM, pageSPM);
                args.putString(KEY_PAGE_NAME, utInfo.pageName);
            }
            mParams.putString(KEY_PAGE_SPM, pageSPM);
            mParams.putString(KEY_PAGE_NAME, utInfo.pageName);
            // A failure while writing intent extras is only logged, so the provider calls below
            // still run.
            try {
                mContext.getIntent().putExtra(KEY_PAGE_SPM, pageSPM);
                mContext.getIntent().putExtra(KEY_PAGE_NAME, utInfo.pageName);
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
            trackProvider.updatePageName(mContext, utInfo.pageName);
            // "spm-cnt" goes in first, so a cntProps entry with the same key overrides it; each
            // value is bound against mParams.
            Map<String, String> cntSpmMap = new HashMap<>();
            cntSpmMap.put("spm-cnt", pageSPM);
            if (!CollectionUtil.isEmpty(utInfo.cntProps)) {
                for (Map.Entry<String, String> cntEntry : utInfo.cntProps.entrySet()) {
                    cntSpmMap.put(cntEntry.getKey(), MDCUtil.bindParamWith$(cntEntry.getValue(), mParams, false));
                }
            }
            trackProvider.updatePageProperties(mContext, cntSpmMap);
            // Properties for the next page start from "spm-url" set to this page's spm, and the
            // bound urlProps entries are added on top.
            Map<String, String> nextSpmMap = new HashMap<>();
            nextSpmMap.put("spm-url", pageSPM);
            if (!CollectionUtil.isEmpty(utInfo.urlProps)) {
                for (Map.Entry<String, String> urlEntry : utInfo.urlProps.entrySet()) {
                    nextSpmMap.put(urlEntry.getKey(), MDCUtil.bindParamWith$(urlEntry.getValue(), mParams, false));
                }
            }
            trackProvider.updateNextPageProperties(nextSpmMap);
            // utProps values are bound, collected into one JSON object and handed over as a single
            // string.
            JSONObject utParam = new JSONObject();
            if (!CollectionUtil.isEmpty(utInfo.utProps)) {
                for (Map.Entry<String, String> entry : utInfo.utProps.entrySet()) {
                    utParam.put(entry.getKey(), MDCUtil.bindParamWith$(entry.getValue(), mParams, false));
                }
            }
            trackProvider.updatePageUtparam(mContext, utParam.toJSONString());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        for (CustomPresenter customPresenter : mCustoms) {
            customPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed first, so pending loads and observers stop before layers
        // unmount.
        mDisposables.clear();
        Collection<IComponentized> components = mLayers.values();
        for (IComponentized layer : components) {
            layer.componentWillUnmount();
        }
        for (CustomPresenter customPresenter : mCustoms) {
            customPresenter.onDestroy();
        }
        mCustoms.clear();
        // Intercepts are destroyed before the map is cleared, so group event streams end.
        Collection<DefaultEventIntercept> defaultEventIntercepts = mDefaultEventHandlers.values();
        for (DefaultEventIntercept intercept : defaultEventIntercepts) {
            intercept.destroy();
        }
        mGlobalObservables.clear();
        mDefaultEventHandlers.clear();
        mExtensionNodes.clear();
        // mLayers is replaced, not cleared. renderLayer tasks compare their captured map with the
        // current one, so tasks posted before destroy see a different map and assemble nothing.
        // Layer views are not removed from the root here.
        mLayers = new ObservableArrayMap<>();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Collection<IComponentized> components = mLayers.values();
        for (IEventReceiver receiver : components) {
            NotifyEvent notifyEvent = new NotifyEvent("event.base.container.onActivityResult");
            notifyEvent.intArg0 = requestCode;
            notifyEvent.intArg1 = resultCode;
            notifyEvent.object = data;
            HashMap result = new HashMap();
            result.put("requestCode", requestCode);
            result.put("resultCode", resultCode);
            result.put("data", data);
            notifyEvent.data = result;
            receiver.onReceive(notifyEvent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Collection<IComponentized> components = mLayers.values();
        for (IEventReceiver receiver : components) {
            NotifyEvent notifyEvent = new NotifyEvent("event.base.container.onPermissionResult");
            HashMap result = new HashMap();
            result.put("requestCode", requestCode);
            result.put("permissions", permissions);
            result.put("grantResults", grantResults);
            notifyEvent.data = result;
            receiver.onReceive(notifyEvent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NotifyEvent notifyEvent = new NotifyEvent("event.base.container.onBackPress");
            notifyEvent.intArg0 = keyCode;
            notifyEvent.object = event;
            Collection<IComponentized> components = mLayers.values();
            for (IEventReceiver receiver : components) {
                receiver.onReceive(notifyEvent);
            }
            return notifyEvent.boolArg0;
        }
        return false;
    }

    @Override
    public void layout(ViewGroup containerView, View view, String layoutKey, String name) {
        LayoutManager.instance().layout(containerView, view, layoutKey, name);
    }

    /**
     * Null is ignored. The presenter is started at once with this container, before any later
     * launch or render.
     */
    public void addCustomPresenter(CustomPresenter customPresenter) {
        if (customPresenter != null) {
            mCustoms.add(customPresenter);
            customPresenter.start(this);
        }
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public Activity getContext() {
        return mContext;
    }

    @Override
    public ILayerManager getLayerManager() {
        return this;
    }

    public FrameLayout getView() {
        return mRootView;
    }

    @Override
    public <T> void registerObservable(String key, ObservableSource<T> observable) {
        if (TextUtils.isEmpty(key) || observable == null) {
            MessageLog.e(TAG, "registerObservable fail!!!");
        } else {
            mGlobalObservables.put(key, observable);
        }

    }

    @Override
    public <T> void registerObserver(String key, DisposableObserver<T> disposableObserver) {
        ObservableSource observableSource = mGlobalObservables.get(key);
        if (observableSource != null && disposableObserver != null) {
            observableSource.subscribe(disposableObserver);
            mDisposables.add(disposableObserver);
        }

    }

    @Override
    public void notifyLayers(NotifyEvent event) {
        if (event != null && !TextUtils.isEmpty(event.name)) {
            Collection<IComponentized> components = mLayers.values();
            for (IEventReceiver receiver : components) {
                receiver.onReceive(event);
            }
        }
    }

    @Override
    public void notifyLayer(NotifyEvent event, String name) {
        if (event != null) {
            IComponentized receiver = null;
            Collection<IComponentized> components = mLayers.values();
            for (IComponentized candidateReceiver : components) {
                if (TextUtils.equals(name, candidateReceiver.getName())) {
                    receiver = candidateReceiver;
                }
            }
            if (receiver != null) {
                receiver.onReceive(event);
            }
        }
    }

    @Override
    public void notifyLayerById(NotifyEvent event, String layerId) {
        if (event != null) {
            IComponentized receiver = mLayers.get(layerId);
            if (receiver != null) {
                receiver.onReceive(event);
            }
        }
    }

    @Override
    public Observable<IComponentized> findLayerById(String id) {
        final IComponentized layer = mLayers.get(id);
        return layer != null ? Observable.just(layer) : RxObservable.transform(mLayers)
                .filter(event -> isLayerIdMatch(id, event))
                .map(event -> getEventLayer(event))
                .firstOrError()
                .toObservable();
    }

    @Override
    public Observable<IComponentized> findLayerByName(String name) {
        Collection<IComponentized> components = mLayers.values();
        for (IComponentized candidate : components) {
            if (TextUtils.equals(name, candidate.getName())) {
                return Observable.just(candidate);
            }
        }
        return RxObservable.transform(mLayers)
                .filter(event -> isLayerNameMatch(name, event))
                .map(event -> getEventLayer(event))
                .firstOrError()
                .toObservable();
    }

    @Override
    public Observable<IComponentized> findLayerByClass(final Class clazz) {
        if (clazz == null) {
            return Observable.error(new IllegalArgumentException("findLayerByClass -> clazz is null"));
        }
        Collection<IComponentized> components = mLayers.values();
        for (IComponentized candidate : components) {
            if (clazz.isAssignableFrom(candidate.getClass())) {
                return Observable.just(candidate);
            }
        }
        return RxObservable.transform(mLayers)
                .filter(event -> isLayerClassMatch(clazz, event))
                .map(event -> getEventLayer(event))
                .firstOrError()
                .toObservable();
    }

    /**
     * The new identifier is stored before the refresh, so the rebuilt parameters carry it.
     */
    public void refresh(List<ComponentInfo> componentInfos, String identifier) {
        mIdentifier = identifier;
        refresh(componentInfos);
    }

    /**
     * Uses fragment arguments only in fragment mode. Binding the configs right after keeps
     * component configs in step with the new values.
     */
    private void updateParams() {
        Intent intent = mContext.getIntent();
        mParams = parseIntent(intent, mFragment == null ? null : mFragment.getArguments());
        mConfigEditor.bindConfigs(mParams);
    }

    private Bundle parseIntent(Intent intent) {
        return parseIntent(intent, null);
    }

    /**
     * Precedence from low to high: URL query parameters, which fill only missing keys; intent
     * extras; fragment arguments; the fixed keys; then mInitParams. For example, with "?a=1" in
     * the URL and an extra a="2", "a" stays "2". A null intent gives an empty bundle without the
     * fixed keys.
     */
    private Bundle parseIntent(Intent intent, Bundle extraParams) {
        if (null == intent) {
            return new Bundle();
        }
        Bundle bundle = null;
        try {
            bundle = intent.getExtras();
        } catch (IllegalArgumentException e) {
            MessageLog.e(TAG, "intent.getExtras() exception!!! " + e.toString());
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (extraParams != null) {
            bundle.putAll(extraParams);
        }
        bundle.putString("appVersion", String.valueOf(AppUtil.getVersionCode()));
        bundle.putInt("containerUniqueId", UNIQUE_ID++);
        bundle.putBoolean("immersive", mImmersive);
        bundle.putString("identifier", mIdentifier);
        if (!TextUtils.isEmpty(mExt)) {
            bundle.putString("pageConfigExt", mExt);
        }
        if (null != mInitParams && mInitParams.size() > 0) {
            bundle.putAll(mInitParams);
        }
        // 往URL追加的参数
        Uri uri = intent.getData();
        if (null != uri) {
            Set<String> names = uri.getQueryParameterNames();
            if (null != names && !names.isEmpty()) {
                for (String key:names) {
                    if (!bundle.containsKey(key)) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }
            }
        }
        return bundle;
    }

    @Override
    public Bundle getParam() {
        // Returns a copy, so callers cannot change the container's parameters through it.
        return mParams == null ? new Bundle() : new Bundle(mParams);
    }

    /**
     * renderStart goes to the extension nodes before loading. Null infos are filtered out, and
     * each remaining info is loaded into a RuntimeContext and rendered. The counter and startTime
     * are shared by every layer of this call, so renderEnd fires when the counter reaches
     * componentCount. The subscription is tracked so onDestroy stops it.
     */
    private void renderImpl(final List<ComponentInfo> componentInfoList) {
        dispatch(BubbleEvent.obtain("event.base.frame.renderStart"));
        final int componentCount = componentInfoList.size();
        final AtomicInteger counter = new AtomicInteger();
        final long startTime = TimeStamp.getCurrentTimeStamp();
        mDisposables.add(Observable.fromIterable(componentInfoList)
                .filter(info -> hasComponentInfo(info))
                .compose(new LoadComponentTransformer(this, mParams))
                .subscribe(context -> renderLayer(startTime, counter, componentCount, context),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // report render error
                                MsgAsyncMonitor.commitFail("MDC", "loadLayerRate", "", throwable.toString());
                                // The error is reported with the first layer as dispatch node, or
                                // with null when no layer exists yet.
                                ExceptionReporter.report(TAG, throwable.toString(), true, getDispatchNode());
                            }
                        }));
    }

    /**
     * Configs added here are bound to parameters on the next updateParams or render.
     */
    public void addComponentConfigurableInfo(String name, ComponentConfigurableInfo info) {
        mConfigEditor.addConfig(name, info);
    }

    /**
     * A null bundle keeps the previous init params, but the parameters are rebuilt either way.
     */
    public void setInitParams(Bundle bundle) {
        if (null != bundle) {
            mInitParams = bundle;
        }
        updateParams();
    }

    /**
     * Monitor nodes are attached only for a first render, while mLayers is empty, and only when
     * monitoring is enabled. mExt is set before updateParams so "pageConfigExt" is included,
     * tracking runs once utInfo is set, and the config's component configs are bound before
     * loading. A null config or empty component list throws in debug builds and is reported
     * otherwise.
     */
    public void render(PageConfigProtocol config) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(21).point(1001).build());
        if (config != null && !CollectionUtil.isEmpty(config.components)) {
            if (CollectionUtil.isEmpty(mLayers) && mEnableMonitor) {
                MonitorNodeHelper.attach(this);
            }
            mExt = config.ext;
            updateParams();
            utInfo = config.userTrack;
            pageUT();
            mConfigEditor.addConfigs(config.componentConfig);
            mConfigEditor.bindConfigs(mParams);
            renderImpl(config.components);
        } else {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("MDC type components count error");
            } else {
                RTErrorUtil.reportRTError("count_error", null);
            }
        }
    }

    /**
     * Unlike the config overload, this sets no ext or tracking and adds no configs; an empty or
     * null list is ignored without report.
     */
    public void render(List<ComponentInfo> componentInfos) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(21).point(1001).build());
        if (!CollectionUtil.isEmpty(componentInfos)) {
            if (CollectionUtil.isEmpty(mLayers) && mEnableMonitor) {
                MonitorNodeHelper.attach(this);
            }
            updateParams();
            renderImpl(componentInfos);
        }
    }

    public void assembleComponent(ComponentInfo componentInfo) {
        render(Collections.singletonList(componentInfo));
    }

    /**
     * Matching is by name. A matched layer stays and gets new props parsed from the info. An
     * unmatched info is added through addLayer, which renders it through the loader. Afterwards
     * every AbsComponent layer not in keepList is removed; layers that are not AbsComponents are
     * never removed here.
     */
    public void refresh(List<ComponentInfo> newList) {

        updateParams();

        List<Object> keepList = new ArrayList<>();
        for (ComponentInfo componentInfo : newList) {
            boolean has = false;
            Collection<IComponentized> components = mLayers.values();
            for (IComponentized layer : components) {
                if (TextUtils.equals(layer.getName(), componentInfo.name)) {
                    has = true;
                    keepList.add(layer);
                    layer.componentWillReceiveProps(createBaseProps(componentInfo.props, layer));
                    break;
                }
            }
            if (!has) {
                addLayer(componentInfo.name, componentInfo.zIndex, componentInfo.bizId, componentInfo.bizData);
            }
        }
        Collection<IComponentized> components = new ArrayList<>(mLayers.values());
        for (IComponentized component : components) {
            if (component instanceof AbsComponent) {
                AbsComponent layer = (AbsComponent) component;
                if (!keepList.contains(layer)) {
                    removeLayerImpl(layer);
                }
            }
        }
    }

    public void assembleComponent(IComponentized component) {
        assembleComponent(component, new Object());
    }

    /**
     * fullScreen is forced to true, so the view gets no top margin, and startTime 0 skips the
     * layer-time stat. The layer is keyed by the component's id when it is an AbsComponent with a
     * non-empty id, else by its name.
     */
    public void assembleComponent(IComponentized component, Object props) {
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.name = component.getName();
        componentInfo.bizId = component instanceof AbsComponent ? ((AbsComponent) component).getId() : null;
        componentInfo.fullScreen = true;
        component.onCreate(new RuntimeContext(this, mParams));
        // 添加组件
        assembleLayer(component, componentInfo, props, 0);
    }

    /**
     * Parses the props string into the type the component declares through its generic parameter.
     * A plain Object is the fallback, so mount and receive-props calls never get null.
     */
    private Object createBaseProps(String props, IComponentized component) {
        Object baseProps = ReflectUtil.getPropsByGeneric(props, component);
        if (baseProps != null) {
            return baseProps;
        }
        return new Object();
    }

    /**
     * Only groups assembled after this call get the node; existing layers are not updated.
     */
    public void addExtensionNode(IEventNode eventNode, int priority) {
        this.mExtensionNodes.add(Pair.create(eventNode, priority));
    }

    public void enableMonitor(boolean enable) {
        this.mEnableMonitor = enable;
    }

    public Observable<BubbleEvent> subscribeEvents(String eventName, boolean isAsync, boolean sticky) {
        return subscribeEvents(eventName, isAsync, sticky, null);
    }

    /**
     * Merges the subscriptions of the intercepts that exist at call time; groups assembled later
     * are not included. An empty srcId lets every event through, otherwise only events whose
     * sourceId equals it. With no intercepts the merged stream completes at once.
     */
    public Observable<BubbleEvent> subscribeEvents(String eventName, boolean isAsync, boolean sticky, String srcId) {
        List observableList = new ArrayList<>();
        Collection<DefaultEventIntercept> defaultEventIntercepts = mDefaultEventHandlers.values();
        for (DefaultEventIntercept intercept : defaultEventIntercepts) {
            observableList.add(intercept.subscribe(eventName, isAsync, sticky));
        }
        return Observable.merge(observableList).filter(new Predicate<BubbleEvent>() {
            @Override
            public boolean test(BubbleEvent bubbleEvent) throws Exception {
                if (TextUtils.isEmpty(srcId) || TextUtils.equals(bubbleEvent.sourceId, srcId)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the event to every extension node in insertion order; the priority is not used here,
     * and null entries are skipped.
     */
    private void dispatch(BubbleEvent<?> bubbleEvent) {
        for (Pair<IEventNode, Integer> eventNode : mExtensionNodes) {
            if (null != eventNode && null != eventNode.first) {
                eventNode.first.dispatch(bubbleEvent);
            }
        }
    }

    @Nullable
    private IEventNode getDispatchNode() {
        Collection<IComponentized> candidate = mLayers.values();
        if (!CollectionUtil.isEmpty(candidate)) {
            return (IEventNode) candidate.toArray()[0];
        }
        return null;
    }

    @Override
    public int addLayer(String name, int zIndex, String bizId, String params) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        if (zIndex < 0) {
            return -2;
        }
        ComponentInfo info = new ComponentInfo();
        info.name = name;
        info.zIndex = zIndex;
        info.bizId = bizId;
        info.bizData = params;
        List<ComponentInfo> list = new ArrayList<>();
        list.add(info);
        render(list);
        return 0;
    }

    @Override
    public int removeLayer(String name) {
        IComponentized layer = null;
        Collection<IComponentized> components = mLayers.values();
        for (IComponentized component : components) {
            if (TextUtils.equals(name, component.getName())) {
                layer = component;
            }
        }
        return removeLayerImpl(layer);
    }

    @Override
    public int removeLayerById(String layerId) {
        return removeLayerImpl(mLayers.get(layerId));
    }

    @Override
    public void removeAllLayers() {
        // Each key is passed to removeLayerById. removeLayerImpl also drops the entry from
        // mLayers, so a copy of the keys is iterated.
        Set<String> set = mLayers.keySet();
        for (String key : new ArrayList<>(set)) {
            removeLayerById(key);
        }
    }

    @Override
    public int showLayer(String name) {
        IComponentized layer = null;
        Collection<IComponentized> components = mLayers.values();
        for (IComponentized component : components) {
            if (TextUtils.equals(name, component.getName())) {
                layer = component;
            }
        }
        return showLayerImpl(layer);
    }

    @Override
    public int hideLayer(String name) {
        IComponentized layer = null;
        Collection<IComponentized> components = mLayers.values();
        for (IComponentized component : components) {
            if (TextUtils.equals(name, component.getName())) {
                layer = component;
            }
        }
        return hideLayerImpl(layer);
    }

    @Override
    public int showLayerById(String layerId) {
        return showLayerImpl(mLayers.get(layerId));
    }

    @Override
    public int hideLayerById(String layerId) {
        return hideLayerImpl(mLayers.get(layerId));
    }

    @Override
    public int getLayerCount() {
        return mLayers.size();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public Observable<PageLifecycle> getPageLifecycle() {
        return mLifecycleDispatcher.getObservable();
    }

    /**
     * Merges the bundles produced by the custom presenters into the page arguments,
     * then loads the page config for the bound identifier and renders it.
     */
    public void launch(final String context) {
        // Zips the beforeParse observable of every presenter and merges the bundles they emit.
        // With no presenters the zip completes without a value, so nothing is parsed or rendered.
        mDisposables.add(Observable.zip(JAVA8.map(mCustoms, CustomPresenter::beforeParse), values -> mergeBundleArray(values))
                .ofType(Bundle.class)
                .doOnNext(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) throws Exception {
                        // In fragment mode the bundle is merged into existing arguments, or set as
                        // arguments when there are none; in activity mode it goes into the intent
                        // extras. Parameters are rebuilt after either path.
                        Bundle args = getContextBundle();
                        if (args != null && mFragment != null) {
                            args.putAll(bundle);
                        } else if (mFragment != null) {
                            mFragment.setArguments(bundle);
                        } else {
                            mContext.getIntent().putExtras(bundle);
                        }
                        updateParams();
                    }
                })
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) throws Exception {
                        JAVA8.forEach(mCustoms, CustomPresenter::afterParse);
                        // The page identifier comes from binding the launch string against the
                        // merged bundle. The config is read from the provider under the namespace
                        // key, and the default configs are tried only when that read gives nothing
                        // parseable; with no provider at all nothing renders.
                        String identifier = MDCUtil.bindParamWith$(context, bundle, false);
                        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
                        PageConfigProtocol pConfig = null;
                        if (configurableInfoProvider != null) {
                            String dbConfig = configurableInfoProvider.getConfig(
                                    Constants.DynamicParams.sConfigNamespaceKey,
                                    identifier, "");
                            if (!TextUtils.isEmpty(dbConfig)) {
                                pConfig = JSON.parseObject(dbConfig, PageConfigProtocol.class);
                            }
                            if (pConfig == null && !CollectionUtil.isEmpty(Constants.DynamicParams.sDefaultConfigs)) {
                                pConfig = Constants.DynamicParams.sDefaultConfigs.get(identifier);
                            }
                            if (pConfig != null) {
                                // For each presenter beforeRender runs with the config, then the
                                // page renders, then afterRender runs, in that order.
                                final PageConfigProtocol config = pConfig;
                                JAVA8.forEach(mCustoms, presenter -> presenterBeforeRender(config, presenter));
                                render(config);
                                JAVA8.forEach(mCustoms, CustomPresenter::afterRender);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionReporter.report(TAG, throwable.toString(), true, getDispatchNode());
                    }
                }));
    }

    @Nullable
    private Bundle getContextBundle() {
        Bundle args;
        if (mFragment == null) {
            args = mContext.getIntent().getExtras();
        } else {
            args = mFragment.getArguments();
        }
        return args;
    }

    @Override
    @Nullable
    public IComponentized createComponent(String name) {
        Class clazz = ClassPool.instance().get(name);
        if (clazz != null) {
            try {
                return (IComponentized) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public IComponentized getComponentFromMemory(String identify) {
        return mComponentFactory.getComponentFromMemory(identify);
    }

    public List<IComponentized> getComponents() {
        // A new list, so callers can iterate it while layers are added or removed.
        List<IComponentized> componentList = new ArrayList<>();
        JAVA8.forEach(mLayers.values(), componentList::add);
        return componentList;
    }

    @Override
    public IComponentized getComponentFromMemory(String id, String params) {
        return mComponentFactory.getComponentFromMemory(id, params);
    }

    @Override
    public IComponentized pollComponentFromMemory(String identify) {
        return mComponentFactory.pollComponentFromMemory(identify);
    }

    @Override
    public IComponentized pollComponentFromMemory(String id, String params) {
        return mComponentFactory.pollComponentFromMemory(id, params);
    }

    @Override
    public Observable<IComponentized> getComponent(final String identify) {
        final long startTime = TimeStamp.getCurrentTimeStamp();
        return mComponentFactory.getComponent(identify)
                .doOnNext(component -> onComponentLoaded(identify, startTime, component))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // report get component error
                        MsgAsyncMonitor.commitFail("MDC", "loadComponentRate", identify, throwable.toString());
                        ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
                    }
                });
    }

    @Override
    public Observable<IComponentized> getComponent(final String id, final String params) {
        final long startTime = TimeStamp.getCurrentTimeStamp();
        // Same reporting as the single-argument overload, with the id as the monitor name.
        return mComponentFactory.getComponent(id, params)
                .doOnNext(new Consumer<IComponentized>() {
                    @Override
                    public void accept(IComponentized iComponentized) throws Exception {
                        MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
                        monitor(id, startTime, false);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // report get component error
                        MsgAsyncMonitor.commitFail("MDC", "loadComponentRate", id, throwable.toString());
                        ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
                    }
                });
    }

    @Override
    public Observable<IComponentized> getComponent(@NonNull final ComponentInfo componentInfo) {
        final long startTime = TimeStamp.getCurrentTimeStamp();
        // Same reporting, keyed by the info's name.
        return mComponentFactory.getComponent(componentInfo)
                .doOnNext(new Consumer<IComponentized>() {
                    @Override
                    public void accept(IComponentized iComponentized) throws Exception {
                        MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
                        monitor(componentInfo.name, startTime, false);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // report get component error
                        MsgAsyncMonitor.commitFail("MDC", "loadComponentRate", componentInfo.name, throwable.toString());
                        ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
                    }
                });
    }

    /**
     * A group gets a fresh intercept at priority 0 plus every extension node. Props are mounted
     * before the view is read. A view is detached from any previous parent, since a view can have
     * only one parent, then sized and added. Presenters are told about the component, and it
     * enters mLayers, even when it has no view.
     */
    private void assembleLayer(@NonNull IComponentized component, @NonNull ComponentInfo componentInfo, @Nullable Object props, long startTime) {
        if (component instanceof AbsComponentGroup) {
            AbsComponentGroup group = (AbsComponentGroup) component;
            DefaultEventIntercept defaultEventIntercept = new DefaultEventIntercept();
            String id = DefaultEventIntercept.defaultKey(group.getName(), group.getId());
            mDefaultEventHandlers.put(id, defaultEventIntercept);
            group.addExtensionNode(defaultEventIntercept, 0);
            for (Pair<IEventNode, Integer> extensionNode : mExtensionNodes) {
                if (null != extensionNode) {
                    group.addExtensionNode(extensionNode.first, extensionNode.second);
                }
            }
        }
        MessageLog.d("MDC_TAG" + "addLayer", component.getName());
        component.componentWillMount(props == null ? createBaseProps(componentInfo.props, component) : props);
        View contentView = component.getUIView();
        if (contentView != null) {
            //注册组件监听
            IMonitorTerminatorListener listener = GlobalContainer.getInstance().get(IMonitorTerminatorListener.class);
            if (listener != null) {
                // The monitor scene falls back to "unknown" when the parameters have no
                // "monitor_scene_key".
                String sceneKey = mParams.containsKey("monitor_scene_key") ? mParams.getString("monitor_scene_key") : "unknown";
                listener.assembleLayer(sceneKey, ComponentUniqueAllocator.allocKey(component.getName(), componentInfo.bizId), contentView);
            }
            //从父容器中移除自己
            ViewGroup parentView = (ViewGroup) contentView.getParent();
            if (parentView != null) {
                parentView.removeView(contentView);
            }
            // The layer's zIndex becomes its elevation, so higher values draw above lower ones.
            ViewCompat.setElevation(contentView, componentInfo.zIndex);
            // Size comes from ILayer.initSize, else the view's existing layout params, else
            // match_parent in both directions.
            Pair<Integer, Integer> size = component instanceof ILayer ? ((ILayer) component).initSize() : null;
            if (null == size) {
                if (null != contentView.getLayoutParams()) {
                    size = new Pair<>(contentView.getLayoutParams().width, contentView.getLayoutParams().height);
                } else {
                    size = new Pair<>(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            boolean component_FullScreen = false;
            if (component instanceof ILayer) {
                component_FullScreen = ((ILayer) component).fullScreen();
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size.first, size.second);
            // A non-null info.fullScreen decides; only when it is null does the component's own
            // fullScreen count. When not full screen, the top margin is status bar height plus a
            // 100-unit bar scaled by width; with a 60 px status bar and 200 px for the bar it is
            // 260.
            if (componentInfo.fullScreen != null ? !componentInfo.fullScreen : !component_FullScreen) {
                int statusHeight = SizeUtil.getStatusBarHeight(mContext);
                int navHeight = Float.valueOf(SizeUtil.getRealPxByWidth(100f)).intValue();
                layoutParams.topMargin = navHeight + statusHeight;
            }
            // A null outline provider leaves the view without an elevation shadow outline.
            contentView.setOutlineProvider(null);
            mRootView.addView(contentView, layoutParams);
            component.componentDidMount();
        }
        Collection<CustomPresenter> customPresenters = mCustoms;
        for (CustomPresenter customPresenter : customPresenters) {
            customPresenter.onRootComponentLoaded(component.getName(), component);
        }
        mLayers.put(TextUtils.isEmpty(componentInfo.bizId) ? componentInfo.name : componentInfo.bizId, component);

        MsgAsyncMonitor.commitSuccess("MDC", "loadLayerRate");
        // Only renders started with a real start time record loadLayerTime; assembleComponent
        // passes 0.
        if (startTime > 0) {
            monitor(componentInfo.name, startTime, true);
        }
    }

    /**
     * Builds parameters on first use when none exist yet, so factory loads started before any
     * render still see page values.
     */
    public IComponentFactory getComponentFactory() {
        if (mParams == null || mParams.size() == 0) {
            updateParams();
        }
        return mComponentFactory;
    }

    /**
     * Returns -1 for null, otherwise 0. The component unmounts before its view leaves the root.
     * The entry is removed by value through the values view, and a matching intercept is destroyed
     * when one was registered for this name and id.
     */
    private int removeLayerImpl(IComponentized layer) {
        if (layer == null) {
            return -1;
        }
        layer.componentWillUnmount();
        mRootView.removeView(layer.getUIView());
        mLayers.values().remove(layer);
        if (layer instanceof AbsComponent) {
            DefaultEventIntercept defaultEventIntercept = mDefaultEventHandlers.remove(DefaultEventIntercept.defaultKey(layer.getName(), ((AbsComponent) layer).getId()));
            if (null != defaultEventIntercept) {
                defaultEventIntercept.destroy();
            }
        }
        return 0;
    }

    private int hideLayerImpl(IComponentized layer) {
        if (layer == null) {
            return -1;
        }
        View view = layer.getUIView();
        if (view == null) {
            return -2;
        }
        view.setVisibility(View.GONE);
        return 0;

    }

    private int showLayerImpl(IComponentized layer) {
        if (layer == null) {
            return -1;
        }
        View view = layer.getUIView();
        if (view == null) {
            return -2;
        }
        view.setVisibility(View.VISIBLE);
        return 0;
    }

    private void assembleLayer(@NonNull final RuntimeContext context, @Nullable Object props, long startTime) {
        assembleLayer(context.getComponent(), context.getComponentInfo(), props, startTime);
    }

    @Override
    public IComponentized getLayerAt(int index) {
        return mLayers.valueAt(index);
    }

    /**
     * A missing layer or info throws in debug builds; in release it is reported and the counter is
     * not advanced for it. The info's delayInitTime wins when positive, then ILayer's; with info 0
     * and layer 300 the task is posted with a delay of 300.
     */
    private void renderLayer(final long startTime, final AtomicInteger renderCount, final int count, final RuntimeContext context) {
        IComponentized layer = context.getComponent();
        ComponentInfo componentInfo = context.getComponentInfo();
        if (layer == null || componentInfo == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("LayerInfo is null!!!");
            }
            MsgAsyncMonitor.commitFail("MDC", "loadLayerRate", "", "layer is null: " + (componentInfo == null ? null : componentInfo.name));
        } else {
            long delay = componentInfo.delayInitTime > 0 ? componentInfo.delayInitTime :
                    (layer instanceof ILayer ? ((ILayer) layer).delayInitTime() : 0);
            // onDestroy replaces mLayers, so a task that runs after destroy assembles nothing.
            final ObservableArrayMap<String, IComponentized> layers = mLayers;
            Runnable task = () -> {
                if (layers == mLayers) {
                    notifyRenderEndIfDone(context, startTime, renderCount, count);
                }
            };
            if (delay > 0) {
                MDCUtil.postDelayed(task, delay);
            } else {
                task.run();
            }
        }
    }

    /**
     * Assembles the layer first, then counts it. With three infos and one delayed, renderEnd fires
     * after the delayed layer is assembled and carries all current layers.
     */
    private void notifyRenderEndIfDone(final RuntimeContext context, final long startTime, final AtomicInteger renderCount, final int count) {
        assembleLayer(context, null, startTime);
        if (renderCount.incrementAndGet() == count) {
            dispatch(BubbleEvent.obtain("event.base.frame.renderEnd", mLayers.values()));
        }
    }

    /**
     * The render step of renderImpl's subscriber, as the tree's ActivityResultConsumer calls it.
     */
    public static void runLayerRender(int count, long startTime, RuntimeContext context, DynamicContainer container, AtomicInteger renderCount) {
        container.renderLayer(startTime, renderCount, count, context);
    }

    /**
     * The task that renderLayer runs or posts, as the tree's RunnableRefreshTask calls it.
     */
    public static void onLayerRendered(int count, long startTime, RuntimeContext context, DynamicContainer container, AtomicInteger renderCount) {
        container.notifyRenderEndIfDone(context, startTime, renderCount, count);
    }

    /**
     * The doOnNext step of a component load, as the tree's MultiTargetConsumer calls it.
     */
    public static void reportComponentLoaded(DynamicContainer container, String identify, long startTime, IComponentized component) throws Exception {
        container.onComponentLoaded(identify, startTime, component);
    }

    private void onComponentLoaded(String identify, long startTime, IComponentized component) throws Exception {
        MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
        monitor(identify, startTime, false);
    }

    /**
     * Elapsed time since startTime goes out with the name and its load type; findLayer picks
     * loadLayerTime over loadComponentTime.
     */
    private void monitor(String identify, long startTime, boolean findLayer) {
        long monitorTime = TimeStamp.getCurrentTimeStamp() - startTime;
        Map<String, String> map = new HashMap<>(2);
        map.put("name", identify);
        map.put("loadType", MDCMonitor.getLoadType(identify));
        Map<String, Double> stats = new HashMap<>(1);
        stats.put("time", Double.valueOf((double) monitorTime));
        MsgAsyncMonitor.commitStat("MDC", findLayer ? "loadLayerTime" : "loadComponentTime", map, stats);
    }

    private static boolean isLayerNameMatch(String layerName, MapChangedEvent layerMapChangedEvent) throws Exception {
        // Reads the layer stored under the changed key in the event's map; an empty name never
        // matches.
        return !TextUtils.isEmpty(layerName) && layerName.equals(((IComponentized) layerMapChangedEvent.getMap().get(layerMapChangedEvent.getKey())).getName());
    }

    private static boolean isLayerIdMatch(String layerId, MapChangedEvent layerMapChangedEvent) throws Exception {
        // Compares the changed key itself, that is the bizId or name the layer was put under.
        return TextUtils.equals(layerId, (CharSequence) layerMapChangedEvent.getKey());
    }

    private static boolean isLayerClassMatch(Class clazz, MapChangedEvent layerMapChangedEvent) throws Exception {
        return clazz.isAssignableFrom(((IComponentized) layerMapChangedEvent.getMap().get(layerMapChangedEvent.getKey())).getClass());
    }

    private static IComponentized getEventLayer(MapChangedEvent layerMapChangedEvent) {
        return (IComponentized) layerMapChangedEvent.getMap().get(layerMapChangedEvent.getKey());
    }

    private static void presenterBeforeRender(PageConfigProtocol config, CustomPresenter presenter) {
        presenter.beforeRender(config);
    }

    private static boolean hasComponentInfo(ComponentInfo componentInfo) throws Exception {
        return componentInfo != null;
    }

    /**
     * Bundles merge in presenter order, so a later presenter overrides an earlier one on the same
     * key; non-Bundle values are skipped.
     */
    private static Object mergeBundleArray(Object[] values) throws Exception {
        Bundle ret = new Bundle();
        for (Object obj : values) {
            if (obj instanceof Bundle) {
                ret.putAll((Bundle) obj);
            }
        }
        return ret;
    }

    public void handleLifecycleEvent(PageLifecycle lifecycle) {
        // PAGE_CREATE, PAGE_START and PAGE_STOP reach empty handlers; only resume, pause and
        // destroy do work, and unlisted values are ignored.
        switch (lifecycle) {
            case PAGE_CREATE:
                onCreate();
                break;
            case PAGE_RESUME:
                onResume();
                break;
            case PAGE_START:
                onStart();
                break;
            case PAGE_PAUSE:
                onPause();
                break;
            case PAGE_STOP:
                onStop();
                break;
            case PAGE_DESTORY:
                onDestroy();
                break;

            default:
                break;
        }
    }
}

/*
 * Abstract page controller that builds the data manager, view manager, event handler, native
 * component factories, tracking model and alarm monitor in a fixed order, then reports the page as
 * appeared. Subclasses customise it by overriding the init methods and must supply initTrackModel.
 * It also creates and holds the current popup window together with popup-specific data and view
 * managers, which closePopupWindow dismisses and clears. When the context is a LifecycleOwner, the
 * SDK and the floor container follow its lifecycle: each resume rebuilds the alarm monitor and
 * destroy reports the page as disappeared.
 */
package com.alibaba.android.halo.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.halo.base.data.BaseDataManager;
import com.alibaba.android.halo.base.event.base.BaseEventHandler;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.event.bean.PopupWindowConfig;
import com.alibaba.android.halo.base.event.subscribers.AsyncSubscriber;
import com.alibaba.android.halo.base.event.subscribers.ClosePopupWindowSubscriber;
import com.alibaba.android.halo.base.event.subscribers.HideComponentSubscriber;
import com.alibaba.android.halo.base.event.subscribers.OpenPopupWindowSubscriber;
import com.alibaba.android.halo.base.event.subscribers.RefreshSubscriber;
import com.alibaba.android.halo.base.event.subscribers.ShowComponentSubscriber;
import com.alibaba.android.halo.base.event.subscribers.SubmitSubscriber;
import com.alibaba.android.halo.base.event.subscribers.UserTrackSubscriber;
import com.alibaba.android.halo.base.monitor.AlarmMonitor;
import com.alibaba.android.halo.base.popup.HaloPopupDataManager;
import com.alibaba.android.halo.base.popup.HaloPopupViewManager;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.track.TrackModel;
import com.alibaba.android.halo.base.vh.BundleLineViewHolder;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public abstract class HaloBaseSDK implements LifecycleObserver, StatusInteraction {
    /**
     * Protected so overridden initViewManager or initDataManager in a subclass can assign their
     * own managers.
     */
    protected BaseViewManager viewManager;
    protected BaseDataManager dataManager;
    private Context context;
    private FloorContainerView floorContainerView;
    private String dxBizType;
    private BaseEventHandler eventHandler;
    private TrackModel trackModel;
    private AlarmMonitor alarmMonitor;
    /**
     * Most recent popup made by createPopupWindow or set from outside; null after
     * closePopupWindow.
     */
    private HaloPopupWindow haloPopupWindow;
    /**
     * The popup-scoped managers are set only through their setters and are dropped when the popup
     * closes.
     */
    private HaloPopupDataManager windowDataManager;
    private HaloPopupViewManager windowViewManager;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        Dog.watch(1, "androidx.lifecycle:lifecycle-common");
    }

    public HaloBaseSDK(Context context, FloorContainerView floorContainerView) {
        this(context, floorContainerView, "base");
    }

    public HaloBaseSDK(Context context, FloorContainerView floorContainerView, String dxBizType) {
        this.context = context;
        this.floorContainerView = floorContainerView;
        // Assigned before initViewManager, which passes dxBizType to BaseViewManager.
        this.dxBizType = dxBizType;
        // Without a LifecycleOwner context none of the lifecycle hooks below run automatically, so
        // the host never triggers onResume or onDestroy.
        if (this.context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(floorContainerView);
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        // These overridable steps run from the constructor, before any subclass fields are
        // initialised; the order matters because initComponents needs viewManager and
        // initEventSubscribers needs eventHandler.
        initDataManager();
        initViewManager();
        eventHandler = new BaseEventHandler(this);
        initComponents();
        // initTrackModel is abstract and also runs before subclass construction completes; its
        // result feeds the alarm monitor created next.
        this.trackModel = initTrackModel();
        this.alarmMonitor = AlarmMonitor.newInstance(trackModel);
        initEventSubscribers();
        //commit page Appear
        alarmMonitor.commitPageAppear();
    }

    public void initDataManager() {
        dataManager = new BaseDataManager(this, false);
    }

    public void initViewManager() {
        viewManager = new BaseViewManager(this, dxBizType);
    }

    /**
     * Overrides that add factories should call super to keep the built-in bundle line component.
     */
    protected void initComponents() {
        //注册 bundle_line 内置组件
        registerNativeComponentFactory(BundleLineViewHolder.FACTORY);
    }

    /**
     * Each event type string maps to a subscriber class; HaloUltronDXAdapterDelegate dispatches
     * exposure events under the userTrack type registered here.
     */
    protected void initEventSubscribers() {
        //注册框架默认订阅者
        registerEventSubscriber("submit", SubmitSubscriber.class);
        registerEventSubscriber("hideComponent", HideComponentSubscriber.class);
        registerEventSubscriber("showComponent", ShowComponentSubscriber.class);
        registerEventSubscriber("async", AsyncSubscriber.class);
        registerEventSubscriber("refresh", RefreshSubscriber.class);
        registerEventSubscriber("openPopupWindow", OpenPopupWindowSubscriber.class);
        registerEventSubscriber("closePopupWindow", ClosePopupWindowSubscriber.class);
        registerEventSubscriber("userTrack", UserTrackSubscriber.class);
    }

    /**
     * Registers a class rather than an instance; BaseEventHandler decides how and when to create
     * it.
     */
    public <T extends Class<? extends BaseSubscriber>> void registerEventSubscriber(String eventType, T subscriber) {
        eventHandler.addSubscriber(eventType, subscriber);
    }


    public <VM extends DMViewModel> void registerNativeComponentFactory(Component.ComponentFactory<VM> factory) {
        viewManager.registerNativeComponentFactory(factory);
    }

    /*
     * 创建弹窗
     * @param currentComponent  弹窗目标组件
     * @param popupWindowConfig 弹窗配置
     * return 弹窗实例
     */
    public HaloPopupWindow createPopupWindow(IDMComponent currentComponent, List<IDMComponent> originComponents, PopupWindowConfig popupWindowConfig) {
        // Replaces the stored popup reference without dismissing any earlier popup.
        haloPopupWindow = new HaloPopupWindow.Builder(context)
                .setCurrentComponent(currentComponent)
                .setHostSDK(this)
                .setComponents(originComponents)
                .setPopupWindowConfig(popupWindowConfig)
                .create();
        return haloPopupWindow;
    }

    /**
     * 创建弹窗——后续不再支持
     *
     * @param popupType
     * @return
     */
    @Deprecated
    public HaloPopupWindow createPopupWindow(String popupType) {
        return haloPopupWindow = createPopupWindow(popupType, new PopupWindowConfig());
    }

    /**
     * 创建弹窗——后续不再支持
     *
     * @param popupType
     * @param popupWindowConfig
     * @return
     */
    @Deprecated
    public HaloPopupWindow createPopupWindow(String popupType, PopupWindowConfig popupWindowConfig) {
        // A null or empty popupType is rejected with NullPointerException before anything is
        // built.
        if (TextUtils.isEmpty(popupType)) {
            throw new NullPointerException("请传入非空的popupType");
        }
        // Passes every component from the data manager's context, where the three-argument form
        // takes an explicit list.
        haloPopupWindow = new HaloPopupWindow.Builder(context).setHostSDK(this).setPopupType(popupType)
                .setComponents(getDataManager().getDmContext().getComponents())
                .setPopupWindowConfig(popupWindowConfig).create();
        return haloPopupWindow;
    }

    public HaloPopupWindow getHaloPopupWindow() {
        return haloPopupWindow;
    }

    public void setHaloPopupWindow(HaloPopupWindow haloPopupWindow) {
        this.haloPopupWindow = haloPopupWindow;
    }

    /*
     * 关闭弹窗
     */
    public void closePopupWindow() {
        // Calling this with no popup held does nothing.
        if (haloPopupWindow == null) {
            return;
        }
        haloPopupWindow.dismissAllowingStateLoss();
        // The popup reference and both popup managers are cleared together, so no state from the
        // closed window carries over.
        haloPopupWindow = null;
        windowDataManager = null;
        windowViewManager = null;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public FloorContainerView getFloorContainer() {
        return floorContainerView;
    }

    public void setFloorContainerView(FloorContainerView floorContainerView) {
        this.floorContainerView = floorContainerView;
    }

    public String getDxBizType() {
        return dxBizType;
    }

    public void setDxBizType(String dxBizType) {
        this.dxBizType = dxBizType;
    }

    public BaseDataManager getDataManager() {
        return dataManager;
    }

    public BaseViewManager getViewManager() {
        return viewManager;
    }

    public void setEventHandler(BaseEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public BaseEventHandler getEventHandler() {
        return eventHandler;
    }

    public TrackModel getTrackModel() {
        return trackModel;
    }

    public AlarmMonitor getAlarmMonitor() {
        return alarmMonitor;
    }


    public HaloPopupDataManager getWindowDataManager() {
        return windowDataManager;
    }

    public void setWindowDataManager(HaloPopupDataManager windowDataManager) {
        this.windowDataManager = windowDataManager;
    }

    public HaloPopupViewManager getWindowViewManager() {
        return windowViewManager;
    }

    public void setWindowViewManager(HaloPopupViewManager windowViewManager) {
        this.windowViewManager = windowViewManager;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Runs on every resume, including the first after construction, so alarmMonitor is
        // replaced each time; it is skipped only if initTrackModel returned null.
        if (trackModel != null) {
            alarmMonitor = AlarmMonitor.newInstance(trackModel);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    /**
     * Reports disappearance through whichever monitor the latest resume created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        //commit Page Disappear
        alarmMonitor.commitPageDisAppear();
    }

    public abstract TrackModel initTrackModel();

    /**
     * The StatusInteraction methods are empty here; subclasses override the ones they need.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showErrorPage() {
    }

    @Override
    public void showErrorPage(String pageCode, String errorPageDesc) {
    }
}

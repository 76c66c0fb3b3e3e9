/*
 * Builds a full-screen FrameLayout layer that hosts a background component and a navigation
 * header, both configured from the runtime context's bizData JSON. On mount it parses bizData,
 * applies the status bar font colour, and subscribes for both components. When a component arrives
 * it is assembled and bound to its method proxy; its view is added to the root, the background's
 * only when bizData has "container" and the header's only when the header is not an action bar.
 * getChildProps turns bizData sections into the props those children receive, and
 * getRemoteInterface hands out proxies that turn interface method names into event names. Bubble
 * events are also re-sent as notify events aimed at the weex component key, and all subscriptions
 * are cleared on unmount.
 */
package com.taobao.message.container.ui.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.container.common.layer.ILayerManager;
import com.taobao.message.container.common.layer.RemoteInterfaceProxy;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.container.ui.component.background.BackgroundContract;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.tao.util.SystemBarDecorator;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 公共layer，展示背景和导航
 * layer的唯一标识为layer.key.base.common
 */
@ExportComponent(
        name = "layer.key.base.common",
        preload = true,
        register = true
)
public class CommonLayer extends BaseLayer<Object> {
    /**
     * layer的唯一标识
     */
    public static final String NAME = "layer.key.base.common";
    /**
     * 默认的导航栏的唯一标识
     */
    public static final String HEADER_C_ID = "component.id.base.naviBar";
    /**
     * 默认的背景的唯一标识
     */
    public static final String BACKGROUND_C_ID = "component.id.base.bg";
    /**
     * Created in componentWillMount, so getUIView returns null before mount.
     */
    private FrameLayout mRoot;
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private ILayerManager mManager;
    private BackgroundComponent mBackgroundComponent;
    /**
     * Set when the "immersive" param is true or when statusBar.fontColor is "dark" or "light"; it
     * is never reset to false, and it makes the header props turn off the action bar.
     */
    private boolean mImmersiveStatusBar;
    private HeaderMethodProxy mHeaderMethodProxy = new HeaderMethodProxy();
    private BackgroundMethodProxy mBackMethodProxy = new BackgroundMethodProxy();
    /**
     * Parsed bizData; every reader checks it for null before use.
     */
    private JSONObject mExtJsonObject;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        // Used by handleEvent to forward events; handleEvent skips forwarding while this is null.
        mManager = getRuntimeContext().getLayerManager();
        mRoot = new FrameLayout(getRuntimeContext().getContext());
        // Parsed before update() and before the subscriptions, since both read it.
        mExtJsonObject = JSON.parseObject(getRuntimeContext().getBizData());
        // containsKey guards getBoolean, so the flag is set only for an explicit true.
        if(getRuntimeContext().getParam().containsKey("immersive")
                && getRuntimeContext().getParam().getBoolean("immersive")) {
            mImmersiveStatusBar = true;
        }
        // Applies the status bar colour on mount; it is reapplied on each prop change.
        update(getRuntimeContext().getContext());
        //获取背景组建
        mDisposables.add(getRuntimeContext().getComponent("component.key.base.bg", BACKGROUND_C_ID)
                .ofType(BackgroundComponent.class)
                .subscribe(component -> {
                    // Kept so that assembleBackgroundComponent and BackgroundMethodProxy can
                    // attach the view later.
                    mBackgroundComponent = component;
                    //如果容器bizData里没有container字段，不需要添加backgroundcomponent
                    if(mExtJsonObject != null && mExtJsonObject.containsKey("container")) {
                        // Without a "container" section the view is not attached here; the first
                        // background proxy call attaches it instead.
                        assembleBackgroundComponent();
                    }
                    // Binds the proxy to the live component so calls from getRemoteInterface reach
                    // it as events.
                    mDisposables.add(mBackMethodProxy.subscribe(component));
                }));
        //获取统一导航栏组建
        mDisposables.add(getRuntimeContext().getComponent("component.key.base.naviBar", HEADER_C_ID)
                .ofType(HeaderComponent.class)
                .subscribe(component -> {
                    assembleComponent(component);
                    if(!component.isActionBar()) {
                        View view = component.getUIView();
                        // Elevation 8 keeps the header drawn above the background view, which may
                        // be added to the same FrameLayout after it.
                        ViewCompat.setElevation(view, 8);
                        mRoot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    mDisposables.add(mHeaderMethodProxy.subscribe(component));
                }));
    }

    /**
     * Shared by the mount subscription and BackgroundMethodProxy; the null guard covers a proxy
     * call that arrives before the component does.
     */
    private void assembleBackgroundComponent() {
        if(mBackgroundComponent != null) {
            assembleComponent(mBackgroundComponent);
            mRoot.addView(mBackgroundComponent.getUIView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only the values "dark" and "light" change anything; any other fontColor leaves both the
     * status bar and mImmersiveStatusBar as they were.
     */
    private void update(Activity activity) {
        if(mExtJsonObject != null && mExtJsonObject.containsKey("statusBar")) {
            JSONObject statusBarJsonObject = mExtJsonObject.getJSONObject("statusBar");
            if(statusBarJsonObject != null && statusBarJsonObject.containsKey("fontColor")) {
                String fontColor = statusBarJsonObject.getString("fontColor");
                SystemBarDecorator systemBarDecorator = new SystemBarDecorator(activity);
                if(ViewType.DARK.equals(fontColor)) {
                    mImmersiveStatusBar = true;
                    // "dark" maps to true and "light" to false.
                    systemBarDecorator.a(true);
                } else if(ViewType.LIGHT.equals(fontColor)) {
                    mImmersiveStatusBar = true;
                    systemBarDecorator.a(false);
                }
            }
        }
    }

    @Override
    public void componentWillReceiveProps(Object props) {
        super.componentWillReceiveProps(props);
        // Re-parsed so that later getChildProps calls see the new bizData; the subscriptions are
        // not redone, so a "container" added now does not attach the background view at this
        // point.
        mExtJsonObject = JSON.parseObject(getRuntimeContext().getBizData());
        update(getRuntimeContext().getContext());
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // clear() disposes every subscription but keeps the container usable for later additions.
        mDisposables.clear();
    }

    /**
     * Builds fresh props on each call; any key other than the two child keys gets defaultProps
     * back unchanged.
     */
    @Override
    public Object getChildProps(String key, Object defaultProps) {
        //setProps数向bg和naviBar组件，子类可以通过bizData将参数传递过去
        if("component.key.base.bg".equals(key)) {
            BackgroundContract.Props props = new BackgroundContract.Props();
            if(mExtJsonObject != null && mExtJsonObject.containsKey("container")) {
                JSONObject containerJsonObject = mExtJsonObject.getJSONObject("container");
                if(containerJsonObject != null) {
                    props.setBgImageUrl(containerJsonObject.getString("bgImageUrl"));
                    props.setBgColor(containerJsonObject.getString("bgColor"));
                    // The gradient is mapped straight onto Style.BgGradientColor by fastjson.
                    props.setBgGradientColor(containerJsonObject.getObject("bgGradientColor", Style.BgGradientColor.class));
                }
            }
            return props;
        } else if("component.key.base.naviBar".equals(key)) {
            HeaderContract.Props props = new HeaderContract.Props();
            // This is only a default: naviBar.useActionBar in bizData is applied afterwards and
            // wins, so immersive with "useActionBar": true still gives true.
            if(mImmersiveStatusBar) {
                //如果设置为沉浸式，不使用actionbar
                props.setUseActionBar(false);
            }
            if(mExtJsonObject != null && mExtJsonObject.containsKey("naviBar")) {
                JSONObject jsonObject = mExtJsonObject.getJSONObject("naviBar");
                if(jsonObject != null) {
                    if(jsonObject.containsKey("useActionBar")) {
                        props.setUseActionBar(jsonObject.getBooleanValue("useActionBar"));
                    }
                    if(jsonObject.containsKey("useDivideLine")) {
                        // Only the string "1" turns this on; "true" or "0" both give false.
                        props.setUseDivideLine("1".equals(jsonObject.getString("useDivideLine")));
                    }
                    if(jsonObject.containsKey("titleNeedCenter")) {
                        props.setTitleInCenter("1".equals(jsonObject.getString("titleNeedCenter")));
                    }
                    if(jsonObject.containsKey("left")) {
                        props.setLeft(jsonObject.getObject("left", DynamicViewVO.class));
                    }
                    if(jsonObject.containsKey("right")) {
                        props.setRight(jsonObject.getObject("right", DynamicViewVO.class));
                    }
                    if(jsonObject.containsKey("more")) {
                        props.setMore(jsonObject.getObject("more", DynamicViewVO.class));
                    }
                    if(jsonObject.containsKey("title")) {
                        props.setTitle(jsonObject.getObject("title", DynamicViewVO.class));
                    }
                    if(jsonObject.containsKey("subTitle")) {
                        props.setSubTitle(jsonObject.getObject("subTitle", DynamicViewVO.class));
                    }
                    if(jsonObject.containsKey("visible")) {
                        // Copied as an Integer; the values it accepts are left to the header.
                        props.setVisible(jsonObject.getInteger("visible"));
                    }
                    if(jsonObject.containsKey("fontColor")) {
                        props.setFontColor(jsonObject.getString("fontColor"));
                    }
                    if(jsonObject.containsKey("bgColor")) {
                        props.setBgColor(jsonObject.getString("bgColor"));
                    }
                    if(jsonObject.containsKey("bgColorImmersive")) {
                        props.setBgColorImmersive(jsonObject.getString("bgColorImmersive"));
                    }
                }
            }
            return props;
        }
        return defaultProps;
    }

    @Override
    public <T> T getRemoteInterface(Class<T> interfacez) {
        // isAssignableFrom matches when the requested type is HeaderContract.Interface or one of
        // its supertypes.
        if(interfacez.isAssignableFrom(HeaderContract.Interface.class)) {
             return (T) mHeaderMethodProxy.newProxy(HeaderContract.Interface.class);
        } else if(interfacez.isAssignableFrom(BackgroundContract.Interface.class)) {
            return (T) mBackMethodProxy.newProxy(BackgroundContract.Interface.class);
        } else {
            return super.getRemoteInterface(interfacez);
        }
    }

    /**
     * 响应bubble事件，如果notify不处理，继续向上处理
     * @param event bubble事件
     */
    @Override
    public boolean handleEvent(BubbleEvent event) {
        //处理notify不能处理的事件
        if(mManager != null) {
            // Copies name, object and data into a notify event aimed at the weex component key;
            // super's result is still returned, so forwarding does not stop the bubble.
            NotifyEvent notifyEvent = new NotifyEvent<>(event.name);
            notifyEvent.object = event.object;
            notifyEvent.data = event.data;
            notifyEvent.target = "component.key.base.weex";
            mManager.notifyLayers(notifyEvent);
        }
        return super.handleEvent(event);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public View getUIView() {
        return mRoot;
    }

    @Override
    public boolean fullScreen() {
        return true;
    }

    /**
     * Maps HeaderContract.Interface method names to header event names; any other name returns
     * null. The private constructor means only this layer creates it.
     */
    public class HeaderMethodProxy extends RemoteInterfaceProxy<HeaderComponent, HeaderContract.Interface> {
        private HeaderMethodProxy() {}

        @Override
        public String method2Event(String method) {
            switch (method) {
                case "setTitle":
                    return "event.header.title.set";
                case "setFontColor":
                    return "event.header.fontColor.set";
                case "setRightItem":
                    return "event.header.right.set";
                case "setLeftItem":
                    return "event.header.left.set";
                case "setMoreItem":
                    return "event.header.more.set";
                case "setSubTitle":
                    return "event.header.subTitle.set";
                case "setVisibility":
                    return "event.header.visible.set";
                case "setStatusFontColor":
                    return "event.header.statusFontColor.set";
                case "setBackgroundColor":
                    return "event.header.bgColor.set";
                case "setBackgroundColorWithImmersive":
                    return "event.header.bgColorImsv.set";
                case "setBackground":
                    return "event.header.bgDrawable.set";
                case "setBackgroundWithImmersive":
                    return "event.header.bgDrawableImsv.set";
            }
            return null;
        }
    }

    public class BackgroundMethodProxy extends RemoteInterfaceProxy<BackgroundComponent, BackgroundContract.Interface> {
        private BackgroundMethodProxy() {}

        /**
         * Has a side effect: any call first attaches the background view if it has no parent, even
         * when bizData had no "container".
         */
        @Override
        public String method2Event(String method) {
            if(mBackgroundComponent != null && mBackgroundComponent.getParent() == null) {
                //如果ui view没有添加，主动添加
                assembleBackgroundComponent();
            }
            switch (method) {
                case "setBackground":
                    return "event.back.color.set";
                case "setBackground4BackImage":
                    return "event.back.image.set";
                case "setBackground4ForeImage":
                    return "event.fore.image.set";
                case "showErrorViewStr":
                    return "event.error.show.set";
                case "setErrorVisibility":
                    return "event.error.visibility.set";
            }
            return null;
        }
    }

    /**
     * String constants for statusBar.fontColor, compared in update(); SOURCE retention keeps the
     * annotation out of the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        String DARK = "dark";
        String LIGHT = "light";

    }
}

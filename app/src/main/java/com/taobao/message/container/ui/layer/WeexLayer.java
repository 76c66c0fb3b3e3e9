/*
 * Hosts a weex child component inside this layer's own view. Mounting creates a FrameLayout and
 * subscribes to the runtime context's lookup of "component.key.base.weex" under this layer's id.
 * Each WeexComponent delivered is stored, assembled, added to the FrameLayout at full size and
 * attached to the method proxy. getChildProps builds that child's WeexProps from the runtime biz
 * data JSON. Callers asking for WeexContract.Interface get a proxy that maps method names to weex
 * event names, and unmounting disposes the lookup subscription.
 */
package com.taobao.message.container.ui.layer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.container.common.layer.RemoteInterfaceProxy;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Exported under NAME, which getName also returns, so the two stay in step.
 */
@ExportComponent(name = WeexLayer.NAME, register = true, preload = true)
public class WeexLayer extends BaseLayer<Object> {

    public static final String NAME = "layer.key.base.weex";

    /**
     * Holds the component lookup subscription; clear() on unmount disposes it while leaving the
     * container reusable.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Null until componentWillMount, so getUIView returns null before mounting.
     */
    private FrameLayout mLayerView;

    /**
     * Set only by bindWeexComponent, so it is null until a component has been delivered.
     */
    protected WeexComponent mWeexComponent;

    /**
     * One proxy per layer: every interface handed out by getRemoteInterface comes from it, and
     * bindWeexComponent subscribes it to the component.
     */
    private WeexMethodProxy mWeexMethodProxy = new WeexMethodProxy();


    @Override
    public long delayInitTime() {
        return 10;
    }

    @Override
    public void componentWillMount(Object bizData) {
        super.componentWillMount(bizData);
        // Created before subscribing because bindWeexComponent adds the component's view to it,
        // which may happen as soon as the lookup emits.
        mLayerView = new FrameLayout(getRuntimeContext().getContext());
        // Only WeexComponent instances reach bindWeexComponent; every such emission is bound again
        // and adds another child view.
        mDisposables.add(getRuntimeContext().getComponent("component.key.base.weex", getId())
                .filter(iComponentized -> iComponentized instanceof WeexComponent)
                .ofType(WeexComponent.class)
                .subscribe(weexComponent -> bindWeexComponent(weexComponent)));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        mDisposables.clear();
    }

    /**
     * 绑定weex component
     */
    private void bindWeexComponent(WeexComponent weexComponent) {
        mWeexComponent = weexComponent;
        assembleComponent(weexComponent);
        // The component view fills the host frame through MATCH_PARENT in both directions.
        mLayerView.addView(weexComponent.getUIView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWeexMethodProxy.subscribe(weexComponent);
    }

    @Override
    public Object getChildProps(String componentName, Object layerProps) {
        // Biz data is parsed again on every call; when parsing yields null, the props still carry
        // an empty WeexVO and only an error is logged.
        JSONObject jsonObject = JSON.parseObject(getRuntimeContext().getBizData());
        WeexContract.WeexProps weexProps = new WeexContract.WeexProps();
        WeexVO weexVO = new WeexVO();
        if (jsonObject != null) {
            weexVO.wxUrl = jsonObject.getString("weexUrl");
            weexVO.data = jsonObject.getString("weexData");
            weexVO.pageName = jsonObject.getString("pageName");
            // Width and height are set only when present, otherwise WeexVO keeps its defaults.
            if (jsonObject.get("width") != null) {
                weexVO.width = jsonObject.getInteger("width");
            }
            if (jsonObject.get("height") != null) {
                weexVO.height = jsonObject.getInteger("height");
            }
            // "opt" is read as a string and parsed again; its inner map becomes weexVO.opt.
            JSONObject mOpt = JSON.parseObject(jsonObject.getString("opt"));
            if (mOpt != null) {
                weexVO.opt = mOpt.getInnerMap();
            }

            // cacheTime is set only when present, otherwise the props keep their default.
            if (jsonObject.getInteger("cacheTime") != null) {
                weexProps.setCacheTime(jsonObject.getInteger("cacheTime"));
            }

        } else {
            MessageLog.e("AbsComponent", "bizData is null!");
        }

        weexProps.setWeexVO(weexVO);

        return weexProps;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Nullable
    @Override
    public View getUIView() {
        return mLayerView;
    }

    @Override
    public <T> T getRemoteInterface(Class<T> clazz) {
        // isAssignableFrom is true for the interface itself or any of its supertypes, so a request
        // for Object.class also receives the weex proxy.
        if (clazz.isAssignableFrom(WeexContract.Interface.class)) {
            return (T) mWeexMethodProxy.newProxy(WeexContract.Interface.class);
        }
        return super.getRemoteInterface(clazz);
    }


    public class WeexMethodProxy extends RemoteInterfaceProxy<WeexComponent, WeexContract.Interface> {
        private WeexMethodProxy() {}

        @Override
        public String method2Event(String method) {
            // Any method other than the three below maps to null.
            String event = null;
            switch (method) {
                case "render":
                    event = "event.weex.renderInfo.set";
                    break;
                case "resize":
                    event = "event.weex.resize.set";
                    break;
                case "fireEvent":
                    event = "event.weex.fireEvent.set";
                    break;
            }
            return event;
        }

    }
}

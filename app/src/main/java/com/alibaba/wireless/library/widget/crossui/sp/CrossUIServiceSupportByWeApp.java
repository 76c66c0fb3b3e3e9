/*
 * Implements CrossUIService with the WeApp engine. It builds a WeAppProtocol from a
 * PageContainerDO, gives the engine the component ids of the protocol's network requests, then
 * renders synchronously or asynchronously. The view and engine are wrapped in a RenderResultProxy,
 * which exposes data refresh and forwards the activity lifecycle to the engine. The service's own
 * lifecycle methods do nothing.
 */
package com.alibaba.wireless.library.widget.crossui.sp;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.library.widget.crossui.CrossUIService;
import com.alibaba.wireless.library.widget.crossui.RenderResult;
import com.alibaba.wireless.library.widget.crossui.RenderStatusChangeListener;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.library.widget.crossui.render.weapp.EngineServiceSupport;
import com.alibaba.wireless.library.widget.crossui.render.weapp.WeAppComponentBuilder;
import com.alibaba.wireless.library.widget.crossui.render.weapp.WeAppEngineExtender;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.WeAppStateEnum;
import com.taobao.weapp.WeAppStateListener;
import com.taobao.weapp.protocol.WeAppProtocol;

import java.util.Map;

public class CrossUIServiceSupportByWeApp implements CrossUIService {

    private WeAppComponentBuilder builder = new WeAppComponentBuilder();


    @Override
    public RenderResult syncRender(Activity renderActivity, PageContainerDO pageContainer, Map<String, Object> data) {
        // Both render paths ask for the "weapp" init job before they use an engine.
        InitScheduler.getInstance().initJobIfNeeded("weapp");

        WeAppEngineExtender mRenderEngine=  EngineServiceSupport.getEngine(renderActivity);
        WeAppProtocol protocol = builder.build(renderActivity,pageContainer);
        // With no protocol, nothing is rendered and the caller gets null.
        if (protocol == null) {
            return null;
        }
        // The component ids collected from the protocol are handed to the engine before the render
        // call.
        mRenderEngine.setComponentIds(builder.collectNetRequest(protocol));

        View view = mRenderEngine.renderWithProtocol(protocol, data);
        return new RenderResultProxy(view,mRenderEngine);
    }

    @Override
    public void asyncRender(Activity renderActivity, PageContainerDO pageContainer, Map<String, Object> data, RenderStatusChangeListener renderListener) {
        InitScheduler.getInstance().initJobIfNeeded("weapp");
        WeAppEngineExtender mRenderEngine=  EngineServiceSupport.getEngine(renderActivity);
        WeAppProtocol protocol = builder.build(renderActivity,pageContainer);
        // When no protocol is built, asyncRender returns quietly and renderListener is never
        // called.
        if(protocol != null){
            mRenderEngine.setComponentIds(builder.collectNetRequest(protocol));
            mRenderEngine.asyncRenderWithProtocol(protocol, data);
            // The state listener is set after the async render has started; only its
            // onAsyncRenderFinish forwards anything.
            mRenderEngine.setStateListener(new WeAppStateListenerProxy(renderListener));
        }
    }

    /**
     * Empty, as are lazyInit, resume, stop and destory.
     */
    @Override
    public void init(Context context, ServiceConfig serviceConfig) {


    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }


    /**
     * 状态监听的代理类，将weapp的异步渲染完成回调转给RenderStatusChangeListener
     */
    private class WeAppStateListenerProxy implements WeAppStateListener{

        private RenderStatusChangeListener listener;

        public WeAppStateListenerProxy(RenderStatusChangeListener listener){
            this.listener = listener;
        }

        @Override
        public void onCreate(WeAppEngine weAppEngine) {

        }

        @Override
        public void onProtocolParseStart(WeAppEngine weAppEngine) {

        }

        @Override
        public void onProtocolParseFinish(WeAppEngine weAppEngine) {

        }

        @Override
        public void onSoftRenderStart(WeAppEngine weAppEngine) {

        }

        @Override
        public void onSoftRenderFinish(WeAppEngine weAppEngine) {

        }

        @Override
        public void onHardwareRenderStart(WeAppEngine weAppEngine) {

        }

        @Override
        public void onHardwareRenderFinish(WeAppEngine weAppEngine) {

        }

        @Override
        public void onAsyncRenderFinish(WeAppEngine weAppEngine, View view) {
            // The finished view and the reporting engine are wrapped in a RenderResultProxy for
            // the caller's listener.
            listener.onAsyncRenderFinish(new RenderResultProxy(view,weAppEngine));
        }

        @Override
        public void onDestroy(WeAppEngine weAppEngine) {

        }

        @Override
        public void onException(WeAppEngine weAppEngine, WeAppStateEnum weAppStateEnum, String s, boolean b) {

        }
    }
    /**
     * Pairs a rendered view with its engine; each lifecycle call is passed to the engine method of
     * the same name.
     */
    private class RenderResultProxy implements RenderResult {

        private View view;
        private WeAppEngine engine;

        RenderResultProxy(View view,WeAppEngine engine){
            this.view = view;
            this.engine = engine;
        }

        @Override
        public View getView() {
            return view;
        }

        /**
         * Casts the engine to WeAppEngineExtender; renderForce becomes the "all" flag, which
         * reaches the request manager as the second argument of sendRequest(true, all).
         */
        @Override
        public void refreshData(boolean renderForce) {
            ((WeAppEngineExtender)this.engine).refreshData(renderForce);
        }

        @Override
        public void onActivityCreate() {
            engine.onActivityCreate();
        }

        @Override
        public void onActivityStart() {
            engine.onActivityStart();
        }

        @Override
        public void onActivityPause() {
            engine.onActivityPause();
        }

        @Override
        public void onActivityResume() {
            engine.onActivityResume();
        }

        @Override
        public void onActivityStop() {
            engine.onActivityStop();
        }

        @Override
        public void onActivityDestroy() {
            engine.onActivityDestroy();
        }

        @Override
        public boolean onActivityBack() {
            return engine.onActivityBack();
        }

        @Override
        public void destoryRenderEngine() {
            // Destroys the engine itself, but this proxy still keeps its reference to it.
            engine.destroy();
        }

        @Override
        public Object getRenderEngine() {
            // Returns the engine as a plain Object, so a caller must cast it to use it.
            return engine;
        }
    }
}

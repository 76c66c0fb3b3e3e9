/*
 * Shows a Weex-rendered view as a dynamic component, and each instance owns its own engine.
 * Rendering needs two independent inputs. setData supplies the template data, and a
 * StartWeexProcess event from EventBus supplies width and height for the matching
 * ComponentManager. startProcess renders only once both flags are set, so the two inputs may
 * arrive in either order. The view the engine creates becomes the sub view, and onDestroy undoes
 * the bus and engine registrations.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.weex.WXJsCallback;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * 显示weex 组件的view
 * <p/>
 * 每一个weex 组件维护一个 weex 引擎
 */
public class WXComponet<T> extends BaseDynamicComponet<WXComponentData<T>> implements IWXRenderListener, WXJsCallback {

    protected  ComponentManager mComponentManager;
    private AliWXSDKInstance mWaEngine;
    private int mWidth;
    private int mHeight;
    private boolean isDataOK;
    private boolean isRectOK;


    /**
     * Registers this as the engine's render listener and JS callback, and subscribes it to
     * EventBus so StartWeexProcess events reach it; onDestroy reverses these registrations.
     */
    public WXComponet(Context context) {
        super(context);

        mWaEngine = new AliWXSDKInstance(context);
        mWaEngine.registerRenderListener(this);
        mWaEngine.registerJsCallback(this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void setComponentManager(ComponentManager componentManager) {
        this.mComponentManager = componentManager;
    }

    /**
     * 外部设置数据回调  开始执行weex 代码
     * @param _data
     */
    @Override
    public void setData(WXComponentData<T> _data) {
        super.setData(_data);

        // Setting the flag before startProcess means rendering starts right away if the size event
        // already arrived; otherwise it waits for that event.
        isDataOK = true;
        startProcess();
    }

    /**
     *
     * 外部调度引擎回调  开始执行weex 代码
     * @param wxsdkInstance
     */
    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // Installs the engine-created view as this component's content, then reports this
        // component as changed.
        setSubView(view);
        NotifyComponentDataChange(this);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int w, int h) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

    }

    /**
     * 读取输入流的全部内容为字符串
     */
    private String readInStream(InputStream is) {

        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // stream as one token; an empty stream has no token and yields "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches this object from the engine's JS callback slot before the engine is destroyed.
        mWaEngine.registerJsCallback(null);
        mWaEngine.destroy();
    }


    @Override
    public String getJsCallback(String s) {
        // An empty map produces no comma, so lastIndexOf returns -1 and the result is exactly
        // "{}".
        return hashMapToJson(new HashMap());
    }

    /**
     * Builds a flat JSON object with every value quoted as a string; for example {a=1, b=2} gives
     * {"a":"1","b":"2"}, with entry order following HashMap iteration.
     */
    public  static String hashMapToJson(HashMap map) {//直接传入HashMap
        String string = "{";
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry pair = (Map.Entry) it.next();
            string += "\"" + pair.getKey() + "\":";
            string += "\"" + pair.getValue() + "\",";
        }
        //remove last comma
        int tempPosi = string.lastIndexOf(",");
        return (tempPosi < 0 ? string : string.substring(0, tempPosi)) + "}";
    }

    @Override
    public String loadData(String s) {
        // Hands the engine the original payload of the data last passed to setData.
        return mData.getOriginal();

    }

    @Override
    public void onJsEvent(String s) {

    }

    private void startProcess() {
        // Both the data and the size are required; the first of the two to arrive only sets its
        // flag and returns.
        if (isRectOK == false || isDataOK == false) {
            return;
        }

        String str = mData.getComponentTemplateDO().getTemplate();
        if (!TextUtils.isEmpty(str)) {
            // An empty template skips rendering. The flags stay set, so each later setData call or
            // matching event renders again.
            mWaEngine.render(str, mWidth, mHeight);
        }
    }


    /**
     * 启动weex 解析开始事件
     */
    @Subscribe
    public void onEventMainThread(StartWeexProcess event) {
        // Events are matched by ComponentManager identity, so components belonging to other
        // managers ignore this size.
        if (event.getComponentManager() != mComponentManager) {
            return;
        }
        isRectOK = true;
        mWidth = event.getWidth();
        mHeight = event.getHeight();
        startProcess();
    }


    /**
     * Bus payload carrying the render size for every WXComponet under one ComponentManager.
     */
    public static class StartWeexProcess {

        private int mWidth;
        private int mHeight;

        private ComponentManager mComponentManager;

        public StartWeexProcess(ComponentManager mComponentManager, int width, int height) {
            mWidth = width;
            mHeight = height;
            this.mComponentManager = mComponentManager;
        }

        public int getHeight() {
            return mHeight;
        }


        public int getWidth() {
            return mWidth;
        }

        public ComponentManager getComponentManager() {
            return mComponentManager;
        }
    }


}

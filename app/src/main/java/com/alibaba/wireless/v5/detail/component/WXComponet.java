/*
 * Renders a template through a Weex SDK instance and serves it the offer data. Rendering needs two
 * inputs that can arrive in either order: setData supplies data and template, and a
 * StartWeexProcess event for the same ComponentManager supplies width and height. Each input sets
 * its flag and calls startProcess, which renders once both flags are set and the template is
 * non-empty. The engine's created view becomes the content view. The component registers with the
 * default EventBus on construction; onDestroy unregisters it and destroys the engine.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.v5.detail.component.componentdata.WXComponentData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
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

public class WXComponet extends BaseDynamicComponet<WXComponentData<OfferModel>> implements WXJsCallback, IWXRenderListener{

    private AliWXSDKInstance mWaEngine;
    protected ComponentManager mComponentManager;
    private int mHeight;
    private int mWidth;
    private boolean isDataOK;
    private boolean isRectOK;

    public WXComponet(Context context) {
        super(context);
        mWaEngine = new AliWXSDKInstance(context);
        mWaEngine.registerRenderListener(this);
        mWaEngine.registerJsCallback(this);
        EventBus.getDefault().register(this);
    }

    public void setComponentManager(ComponentManager componentManager) {
        mComponentManager = componentManager;
    }

    @Override
    public void setData(WXComponentData data) {
        super.setData(data);
        isDataOK = true;
        startProcess();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        mContentView = view;
        // Called after mContentView is replaced, so the notification sees the rendered Weex view.
        NotifyComponentDataChange(this);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    private String readInStream( InputStream inputStream ) {
        Scanner s = new Scanner(inputStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mWaEngine.registerJsCallback(null);
        mWaEngine.destroy();
    }

    @Override
    public String getJsCallback(String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Concatenation turns the id into text, so the script receives {"offerId":"123"} for id
        // 123.
        params.put("offerId", "" + mData.getOriginalModel().getOfferId());
        return hashMapToJson(params);
    }

    /**
     * Keys and values are written with toString inside double quotes with no escaping, so every
     * value becomes a JSON string; an empty map gives {}.
     */
    public static String hashMapToJson(HashMap map) {
        String string = "{";
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry pair = (Map.Entry) it.next();
            string += "\"" + pair.getKey() + "\":";
            string += "\"" + pair.getValue() + "\",";
        }
        // drop the trailing comma, if any entry was written
        int lastComma = string.lastIndexOf(",");
        // For entries a=1 and b=2 the loop yields {"a":"1","b":"2", and cutting the last comma
        // leaves a valid object; in HashMap iteration order.
        if (lastComma >= 0) {
            string = string.substring(0, lastComma);
        }
        string += "}";
        return string;
    }

    @Override
    public String loadData(String type) {
        return mData.getOriginal();
    }

    @Override
    public void onJsEvent(String type) {

    }

    private void startProcess(){
        if(isRectOK && isDataOK){
            String result = mData.getComponentTemplateDO().getTemplate();
            // An empty template skips rendering with no retry unless setData or another matching
            // event calls startProcess again.
            if(!TextUtils.isEmpty(result)) {
                mWaEngine.render(result,mWidth,mHeight);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(StartWeexProcess event) {
        // Every registered component receives every event, so the manager is compared by reference
        // to ignore sizes sent for other managers.
        if(event.getComponentManager() == mComponentManager){
            isRectOK = true;
            mWidth = event.getWidth();
            mHeight = event.getHeight();
            startProcess();
        }
    }

    public static class StartWeexProcess{
        private int mWidth;
        private int mHeight;
        private ComponentManager mComponentManager;

        public StartWeexProcess(ComponentManager componentManager,int width, int height){
            mWidth  = width;
            mHeight = height;
            mComponentManager = componentManager;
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

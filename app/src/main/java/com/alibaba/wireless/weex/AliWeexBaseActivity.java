/*
 * Base activity that gives each screen one Weex instance, created in `onCreate` with the activity
 * as its render listener, and forwards the resume, pause, stop and destroy callbacks to it after
 * calling super.
 */
package com.alibaba.wireless.weex;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

public class AliWeexBaseActivity extends AlibabaBaseLibActivity implements IWXRenderListener{

    /**
     * Assigned only in `onCreate`, so each lifecycle method below relies on `onCreate` having run
     * first.
     */
    protected AliWXSDKInstance mWaEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWaEngine = new AliWXSDKInstance(this);
        // Registers the activity itself, so the empty callbacks below receive render events unless
        // a subclass overrides them.
        mWaEngine.registerRenderListener(this);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWaEngine.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWaEngine.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWaEngine.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWaEngine.onActivityDestroy();
    }

    /**
     * The render callbacks do nothing here and are meant to be overridden by subclasses.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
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
}

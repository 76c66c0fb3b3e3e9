/*
 * Hosts a Weex page whose URL comes from the "weexBundleUrl" intent extra, rendering it in an
 * AliWXSDKInstance and placing the root view into container1. Activity lifecycle calls are
 * forwarded to the instance, and resume and pause also fire "appear" and "disappear" global events
 * with a millisecond timestamp. The title refresh button and a debug refresh broadcast both call
 * reload, which destroys the current instance and renders into a new one through the same render
 * listener. The navigator adapter is installed globally on WXSDKEngine in onCreate and cleared in
 * onDestroy only if it is still the installed one.
 */
package com.alibaba.wireless.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class AliWeexJsActivity extends AlibabaBaseLibActivity implements IWXPerformanceListener {
    protected AliWXNavigatorAdapter mNavigatorAdapter;
    private TitleBarHelper mTitleBarHelper;
    private AliWXSDKInstance mWaEngine;
    private View mWAView;
    /**
     * mViewGroup gets the entry animation, and mViewGroup1 receives the rendered root view and
     * supplies the render height.
     */
    private ViewGroup mViewGroup,mViewGroup1,mViewGroup2;
    /**
     * When non-empty, reload renders this text as page source instead of loading the URL.
     */
    private String result;
    private View refreshView;
    private long startRenderTime;
    private BroadcastReceiver mReceiver;
    private CrossHelper mCrossHelper;

    private WXTopBarView mWXTopBarView;
    /**
     * Shared by every instance created here, so a reloaded page lands in the same container.
     */
    private IWXRenderListener renderListener = new IWXRenderListener() {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            mWAView = view;
            // Clearing first replaces the view of an earlier instance after a reload instead of
            // stacking a second one.
            mViewGroup1.removeAllViews();
            mViewGroup1.addView(view);
            mViewGroup1.requestLayout();
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            // The cast holds because only AliWXSDKInstance objects register this listener in this
            // class; once rendering succeeds, the instance's request manager sends its requests.
            AliWXSDKInstance newInstance = (AliWXSDKInstance)instance;
            newInstance.mMtopRequestManager.sendMtopRequest(instance);
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        setContentView(R.layout.weapp_plus_layout_test);

        Bundle bundle = getIntent().getExtras();
        // Without extras no instance or receiver is created, so the later lifecycle methods see a
        // null mWaEngine or mReceiver and skip their work.
        if(bundle == null){
            return;
        }
        String url = bundle.getString("weexBundleUrl");
        mViewGroup = (ViewGroup) findViewById(R.id.container);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
        mViewGroup.startAnimation(animation);

        mViewGroup1 = (ViewGroup) findViewById(R.id.container1);
        mViewGroup2 = (ViewGroup) findViewById(R.id.container2);

        refreshView = findViewById(R.id.title_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        mWXTopBarView = (WXTopBarView) findViewById(R.id.title_container);
        mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView);
        mNavigatorAdapter.setTitle("1688");
        WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);

        mWaEngine = new AliWXSDKInstance(this);
        mWaEngine.registerPerfListener(this);
        mWaEngine.registerRenderListener(renderListener);

        int width = DisplayUtil.getScreenWidth();
        // Falls back to -1 only when the container is missing from the layout.
        int height = mViewGroup1 != null ? mViewGroup1.getMeasuredHeight() : -1;
        Map<String, Object> options = new HashMap<>();
        // An empty URL leaves options without "bundleUrl", but renderByUrl is still called with it
        // as both page name and URL.
        if (!TextUtils.isEmpty(url)) {
            options.put("bundleUrl", url);
        }
        mWaEngine.onActivityCreate();
        // The receiver is registered before rendering starts, so a refresh broadcast that arrives
        // during the first load already triggers reload.
        registerBroadcastReceiver();
        mWaEngine.renderByUrl(url, url, options, null, width, height, WXRenderStrategy.APPEND_ASYNC);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mWaEngine != null) {
            mWaEngine.onActivityResume();
        }
        if (mWaEngine != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("timestamp", System.currentTimeMillis());
            mWaEngine.fireGlobalEventCallback("appear", param);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mWaEngine != null) {
            mWaEngine.onActivityPause();
        }
        if (mWaEngine != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("timestamp", System.currentTimeMillis());
            mWaEngine.fireGlobalEventCallback("disappear", param);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWaEngine != null) {
            mWaEngine.onActivityStop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The setter is shared engine-wide, so it is cleared only if no other page has replaced it
        // since.
        if (WXSDKEngine.getActivityNavBarSetter() == mNavigatorAdapter) {
            WXSDKEngine.setActivityNavBarSetter(null);
        }
        if (mWaEngine != null) {
            mWaEngine.onActivityDestroy();
        }
        unregisterBroadcastReceiver();
    }


    @Override
    public void finish() {
        super.finish();
        // Pairs the exit animation with the in_from_right entry used in onCreate.
        overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }

    private void registerBroadcastReceiver(){
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcastReceiver(){
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
        // Nulled so a second call does not unregister the same receiver again.
        mReceiver = null;
    }

    private String readInStream(InputStream inputStream){
        // The "\\A" delimiter matches only the start of input, so the whole stream comes back as
        // one token, and an empty stream yields "".
        Scanner s = new Scanner(inputStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Source text in result takes precedence over the URL; when both are empty nothing happens.
     * The old instance is destroyed before its replacement is created, and the new one goes
     * through onActivityCreate before rendering.
     */
    public void reload()  {
        Bundle bundle = getIntent().getExtras();
        String url = bundle != null ? bundle.getString("weexBundleUrl") : null;
        if(!TextUtils.isEmpty(result) || !TextUtils.isEmpty(url)){
            if(mWaEngine != null) {
                mWaEngine.onActivityDestroy();
            }
            mWaEngine = new AliWXSDKInstance(this);
            mWaEngine.registerRenderListener(renderListener);
            mWaEngine.onActivityCreate();
            if (!TextUtils.isEmpty(result)) {
                mWaEngine.render(result);
            } else {
                Map<String, Object> options = new HashMap<>();
                options.put("bundleUrl", url);
                int width = DisplayUtil.getScreenWidth();
                int height = mViewGroup1 != null ? mViewGroup1.getMeasuredHeight() : -1;
                mWaEngine.renderByUrl(url, url, options, null, width, height, WXRenderStrategy.APPEND_ASYNC);
            }
        }
    }

    @Override
    public void firstScreenRenderFinished() {

        // The event is fired with an empty parameter map.
        Map<String, Object> param = new HashMap<>();
        if (mWaEngine != null) {
            mWaEngine.fireGlobalEventCallback("firstScreenReady", param);
        }
    }

    @Override
    public void firstScreenDataArrive(long arriveTime) {

    }

    @Override
    public void firstScreenDataRequest(long requestTime) {

    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any other action the receiver might get.
            if(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())){
                reload();
            }
        }
    }
}

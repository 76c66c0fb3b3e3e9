/*
 * Test Activity that downloads a JS bundle from the URL passed as the "rootUrl" extra and renders
 * it with a Weex engine. The rendered view goes into container1. After a successful render, sticky
 * copies of list items and a header are built into container2, driven by scroll listeners on the
 * list's RecyclerView. When no extras are present the engine is never created, which is why every
 * lifecycle forward checks for null.
 */
package com.alibaba.wireless.common.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.component.list.AliWXListComponent;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

public class WeexTestActivity extends Activity {

    /**
     * Null unless onCreate received extras.
     */
    private AliWXSDKInstance mWaEngine;
    private View mWAView;
    private long startRenderTime;
    /**
     * container gets the entry animation, container1 holds the rendered view and container2 holds
     * the sticky overlays.
     */
    private ViewGroup mViewGroup, mViewGroup1,mViewGroup2;
    private TitleBarHelper mTitleBarHelper;
    private CrossHelper mCrossHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        setContentView(R.layout.weapp_plus_layout_test);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras the layout is still set, but no engine, view or download is set up.
        if(b!=null){
            final String code = b.getString("rootUrl");
            mViewGroup = (ViewGroup) findViewById(R.id.container);
            Animation animationPushLeftIn = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
            mViewGroup.startAnimation(animationPushLeftIn);
            mViewGroup1 = (ViewGroup) findViewById(R.id.container1);
            mViewGroup2 = (ViewGroup) findViewById(R.id.container2);
            mWaEngine = new AliWXSDKInstance(this);
            mWaEngine.registerRenderListener(new IWXRenderListener(){
                @Override
                public void onViewCreated(WXSDKInstance waEngine, View view) {
                    mWAView = view;
                    mViewGroup1.addView(view);
                    mViewGroup1.requestLayout();

                }

                // First sends the engine's mtop requests. Then, if the engine found a cross
                // container, it takes the RecyclerView from it and wires overlays onto its
                // scrolling.
                @Override
                public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
                    ((AliWXSDKInstance)wxsdkInstance).mMtopRequestManager.sendMtopRequest(wxsdkInstance);

                    RecyclerView recyclerViewList = null;
                    // mCrossContainer is cast to AliWXListComponent, so any other component type
                    // there would throw ClassCastException.
                    if (mWaEngine.mCrossContainer != null) {
                        recyclerViewList = ((AliWXListComponent) mWaEngine.mCrossContainer).getRecyclerView();
                    }

                    if (recyclerViewList != null) {
                        // One CrossHelper builds an overlay in container2 for every cross item and
                        // then listens to scrolling.
                        if (mWaEngine.mCrossItems.size() > 0) {
                             mCrossHelper = new CrossHelper(wxsdkInstance);
                             for (WXComponent item : mWaEngine.mCrossItems) {
                                mCrossHelper.buildStickCompent(mViewGroup2, item);
                            }
                            recyclerViewList.addOnScrollListener(mCrossHelper);
                        }

                        // The title helper is added as a scroll listener before its overlay is
                        // built from the header.
                        if (mWaEngine.mCrossHeader != null) {
                            mTitleBarHelper = new TitleBarHelper(wxsdkInstance);
                            if (recyclerViewList != null) {
                                recyclerViewList.addOnScrollListener(mTitleBarHelper);
                            }
                            mTitleBarHelper.buildStickCompent(mViewGroup2, mWaEngine.mCrossHeader);

                        }
                        // Both helpers exist only when cross items and a header were both found;
                        // the header offset is then passed to the cross helper.
                        if(mTitleBarHelper!=null&&mCrossHelper!=null){
                            mCrossHelper.setHeaderOffsetListener(mTitleBarHelper);
                        }
                    }
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

                }

                @Override
                public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
                    // Errors are only logged; the screen stays as it is.
                    Log.e("weex_tester","errCode :"+s+"msg :"+s1);
                }
            });
            // Download and render are handed to AliThreadPool.runNow. A malformed URL returns
            // before any connection is opened.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    String url = code;
                    URL testurl = null;
                    try {
                        testurl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return;
                    }
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection)testurl.openConnection();
                        // The whole response body is read into one string before rendering; an
                        // IOException skips the render, and finally always disconnects.
                        InputStream is = conn.getInputStream();
                        String jsCode = readInStream(is);
                        // startRenderTime records when render is requested.
                        startRenderTime = System.currentTimeMillis();
                        mWaEngine.render(jsCode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            });
            // onActivityCreate is called after the download task has been handed off.
            mWaEngine.onActivityCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mWaEngine != null){
            mWaEngine.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mWaEngine != null){
            mWaEngine.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWaEngine != null){
            mWaEngine.onActivityDestroy();
        }
    }

   /**
    * The exit animation is applied after super.finish(), pairing with the entry transition set in
    * onCreate.
    */
   @Override
   public void finish() {
       super.finish();
       this.overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
   }

   private String readInStream(InputStream inStream) {
       // The "\\A" delimiter matches only at input start, so next() returns the whole stream as
       // one token; an empty stream returns "".
       Scanner s = new Scanner(inStream).useDelimiter("\\A");
       try {
           return s.hasNext() ? s.next() : "";
       } finally {
           s.close();
       }
   }

    /**
     * Detaches a view from its current parent, if it has one, so it can be added elsewhere.
     */
    private void removeParent(View view){
        if(view != null && view.getParent()!=null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }
}

/*
 * Loads a Weex bundle named by the "rootUrl" extra, renders it into container1, and after a
 * successful render attaches sticky-item and title-bar scroll helpers, built into container2, to
 * the list's RecyclerView. onCreate registers the render listener before the load Runnable is
 * scheduled, so the callbacks find the containers already looked up. The engine is created only
 * when the intent carries extras, which is why every lifecycle method checks it for null before
 * forwarding resume, pause and destroy.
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
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.compiler.CompilerUtil;
import com.alibaba.wireless.weex.ui.component.list.AliWXListComponent;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class WeexTestActivity3 extends Activity {

    private ViewGroup mViewGroup;
    private ViewGroup mViewGroup1;
    private ViewGroup mViewGroup2;
    private CrossHelper mCrossHelper;
    private TitleBarHelper mTitleBarHelper;
    private AliWXSDKInstance mWaEngine;
    private View mWAView;
    /**
     * Written inside the load Runnable just before each render call.
     */
    private long startRenderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.weapp_plus_layout);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras no view lookup or engine setup happens and mWaEngine stays null.
        if (extras != null) {
            // Final so the load Runnable can read it; it is used as a path, either the special
            // value "weexjs/container" or an asset path.
            final String code = extras.getString("rootUrl");
            mViewGroup = (ViewGroup) findViewById(R.id.container);
            Animation ainm = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
            mViewGroup.startAnimation(ainm);
            mViewGroup1 = (ViewGroup) findViewById(R.id.container1);
            mViewGroup2 = (ViewGroup) findViewById(R.id.container2);

            mWaEngine = new AliWXSDKInstance(this);
            mWaEngine.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    mWAView = view;
                    // container1 holds the rendered root view; container2 receives the sticky
                    // copies built later in onRenderSuccess.
                    mViewGroup1.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mViewGroup1.requestLayout();
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int rootHeight, int rootWidth) {

                    ((AliWXSDKInstance)instance).mMtopRequestManager.sendMtopRequest(instance);
                    RecyclerView recyclerView = null;
                    // The cross container is cast to AliWXListComponent, so it must be a list
                    // component; both scroll helpers need its RecyclerView and nothing is attached
                    // without one.
                    if(mWaEngine.mCrossContainer != null) {
                        recyclerView = ((AliWXListComponent)mWaEngine.mCrossContainer).getRecyclerView();
                    }

                    if(recyclerView != null) {
                        // One CrossHelper builds a sticky view in container2 for every cross item,
                        // then is registered once as a scroll listener for all of them.
                        if (mWaEngine.mCrossItems.size() > 0) {
                            mCrossHelper = new CrossHelper(instance);
                            for (WXComponent comp : mWaEngine.mCrossItems) {
                                mCrossHelper.buildStickCompent(mViewGroup2, comp);
                            }
                            recyclerView.addOnScrollListener(mCrossHelper);
                        }
                        // The header follows the same pattern with a TitleBarHelper, registered as
                        // a scroll listener before its sticky view is built.
                        if (mWaEngine.mCrossHeader != null) {
                            mTitleBarHelper = new TitleBarHelper(instance);
                            if(recyclerView != null) {
                                recyclerView.addOnScrollListener(mTitleBarHelper);
                            }
                            mTitleBarHelper.buildStickCompent(mViewGroup2, mWaEngine.mCrossHeader);
                        }
                        // Linking happens only after both helpers exist, so the CrossHelper
                        // receives the title bar helper as its header offset listener.
                        if (mTitleBarHelper != null && mCrossHelper != null) {
                            mCrossHelper.setHeaderOffsetListener(mTitleBarHelper);
                        }
                    }
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int rootHeight, int rootWidth) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {
                    Log.e("testuser","errCode :" + errCode + "msg :" + msg);
                }
            });
            // The special path reads the compiled "container" file and renders with -1 for both
            // sizes; any other path is read from the APK assets and rendered with the default
            // size.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    String path = code;
                    if(path.equals("weexjs/container")) {
                        String weexCode = FileUtil.readFromFile(CompilerUtil.getFile("container"));
                        startRenderTime = System.currentTimeMillis();
                        mWaEngine.render(weexCode, -1, -1);
                    }else {
                        try {
                            InputStream in = getAssets().open(path);
                            String weexCode = readInStream(in);
                            startRenderTime = System.currentTimeMillis();
                            mWaEngine.render(weexCode);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Called right after the Runnable is handed off, so it does not wait for the bundle to
            // be read or rendered.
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

    private String readInStream(InputStream in) {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole
        // stream as one token; an empty stream yields "" because hasNext() is false.
        Scanner s = new Scanner(in).useDelimiter("\\A");
        try {
            return s.hasNext() ? s.next() : "";
        } finally {
            // Closing the Scanner also closes the underlying InputStream.
            s.close();
        }
    }

    /**
     * Detaches a view from its parent so it can be added elsewhere; a null or unattached view is
     * left alone, and the parent is assumed to be a ViewGroup.
     */
    private void removeParent(View view) {
        if (view != null && view.getParent() != null) {
            ViewGroup group = (ViewGroup)view.getParent();
            group.removeView(view);
        }
    }
}

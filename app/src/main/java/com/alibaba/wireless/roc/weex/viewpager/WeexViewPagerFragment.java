/*
 * Pager page that owns its own Weex instance and renders a JS bundle given at construction. The
 * instance is created in onAttach, registers this fragment as its render listener, and starts
 * rendering right away when jsBundle is non-empty. The fragment's start, resume, pause, stop and
 * destroy events are forwarded to the instance. onViewCreated adds the rendered view into the root
 * layout inflated by onCreateView.
 */
package com.alibaba.wireless.roc.weex.viewpager;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

public class WeexViewPagerFragment extends Fragment implements IWXRenderListener {
    protected AliWXSDKInstance mWXEngine;

    /**
     * Stored by the two-argument constructor but not read by anything here.
     */
    private int position = -1;

    private String jsBundle;

    protected ViewGroup root;

    public WeexViewPagerFragment() {

    }

    /**
     * The no-argument constructor leaves jsBundle null, so onAttach then starts no render.
     */
    public WeexViewPagerFragment(String jsBundle) {
        this.jsBundle = jsBundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public WeexViewPagerFragment(String jsBundle, int position) {
        this.jsBundle = jsBundle;
        this.position = position;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new engine is created on every attach, and rendering starts before onCreateView has
        // inflated root.
        mWXEngine = new AliWXSDKInstance(getActivity());
        mWXEngine.registerRenderListener(this);
        mWXEngine.onActivityCreate();

        if (!TextUtils.isEmpty(jsBundle)) {
            mWXEngine.render(jsBundle, -1, -1);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the inflated layout is kept as root; the Weex view is added later by the render
        // callback.
        root = (ViewGroup)inflater.inflate(R.layout.viewpage_item_layout_test,container,false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that arrive before onAttach has created the
        // engine.
        if (mWXEngine != null)
            mWXEngine.onActivityResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXEngine != null)
            mWXEngine.onActivityStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXEngine != null)
            mWXEngine.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXEngine != null)
            mWXEngine.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // There is no null check here because onAttach always runs before onDestroy, so the engine
        // exists by now.
        mWXEngine.onActivityDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Requires root to be set already, so the render callback must come after onCreateView.
        // Every call adds one more child to root.
        root.addView(view);
        root.requestLayout();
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

/*
 * Hosts one Weex page inside a fragment. onAttach creates an AliWXSDKInstance, registers the
 * fragment as its render listener and starts rendering the given bundle. The rendered view is
 * later attached to the layout that onCreateView inflates. The fragment's lifecycle callbacks are
 * forwarded to the instance's activity-style hooks.
 */
package com.alibaba.wireless.weex.ui.component.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

public class WeexViewPagerFragment extends Fragment implements IWXRenderListener {

    private String jsBundle;
    private int position = -1;

    protected ViewGroup root;

    protected AliWXSDKInstance mWXEngine;

    /**
     * When the system recreates the fragment through this constructor, jsBundle stays null, so
     * onAttach creates the instance but renders nothing.
     */
    public WeexViewPagerFragment() {

    }

    public WeexViewPagerFragment(String js) {
        this.jsBundle = js;
    }

    public WeexViewPagerFragment(String js, int position) {
        this.jsBundle = js;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mWXEngine = new AliWXSDKInstance(getActivity());
        // The listener is registered before render below so that the view produced by rendering is
        // delivered to onViewCreated.
        mWXEngine.registerRenderListener(WeexViewPagerFragment.this);
        mWXEngine.onActivityCreate();
        // A null or empty bundle skips rendering and leaves root empty.
        if(!TextUtils.isEmpty(jsBundle)){
            mWXEngine.render(jsBundle, -1, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.viewpage_item_layout_test_v2, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because mWXEngine is only created in onAttach.
        if (mWXEngine != null) {
            mWXEngine.onActivityResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXEngine != null) {
            mWXEngine.onActivityStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXEngine != null) {
            mWXEngine.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXEngine != null) {
            mWXEngine.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWXEngine.onActivityDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Weex hands over the rendered view here. It is added to root, which onCreateView must
        // already have inflated, and requestLayout makes the container lay it out.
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

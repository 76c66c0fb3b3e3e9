// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.bundle.WeexPageFragment: a fragment that shows one Weex page (bundle URL,
// render URL, options and initial data) in a frame, through a WXSDKInstance. The Weex engine is not here: the render reports its absence,
// which reaches the render listener as an exception whose degrade flag is set, so the page's owner can fall back to the web page.
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WeexPageFragment extends Fragment {
    public static final String FRAGMENT_ARG_BUNDLE_URL = "FRAGMENT_ARG_BUNDLE_URL";
    public static final String FRAGMENT_ARG_RENDER_URL = "FRAGMENT_ARG_RENDER_URL";
    public static final String FRAGMENT_ARG_INIT_DATA = "FRAGMENT_ARG_INIT_DATA";

    protected WXSDKInstance mWXSDKInstance;
    private WXRenderListenerAdapter mRenderListener;
    private FrameLayout mContainer;
    private Map<String, Object> mOptions;

    /** Makes the fragment of the class for the URLs and adds it to the activity's container of that id. */
    public static WeexPageFragment newInstanceWithUrl(Context activity, Class<? extends WeexPageFragment> clazz, String bundleUrl, String renderUrl, int containerId) {
        return newInstanceWithUrl(activity, clazz, bundleUrl, renderUrl, null, null, containerId);
    }

    public static WeexPageFragment newInstanceWithUrl(Context activity, Class<? extends WeexPageFragment> clazz, String bundleUrl, String renderUrl, Map<String, Object> options, String initData, int containerId) {
        WeexPageFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            throw new IllegalArgumentException("cannot make " + clazz.getName(), e);
        }
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        args.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
        args.putString(FRAGMENT_ARG_INIT_DATA, initData);
        fragment.setArguments(args);
        fragment.mOptions = options;
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(containerId, fragment, clazz.getName()).commitAllowingStateLoss();
        }
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        this.mRenderListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new FrameLayout(inflater.getContext());
        return mContainer;
    }

    /** The render starts once onCreateView has returned, so a subclass's own onCreateView has set up what its instance needs. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startRender();
    }

    private void startRender() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        WXSDKInstance instance = getWXSDKInstance(context);
        mWXSDKInstance = instance != null ? instance : createWXSDKInstance(context);
        mWXSDKInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                View shown = mRenderListener != null ? mRenderListener.onCreateView(instance, view) : null;
                if (shown == null) {
                    shown = view;
                }
                if (mContainer != null && shown != null && shown.getParent() == null) {
                    mContainer.addView(shown);
                }
                if (mRenderListener != null) {
                    mRenderListener.onViewCreated(instance, shown);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                if (mRenderListener != null) {
                    mRenderListener.onRenderSuccess(instance, width, height);
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                if (mRenderListener != null) {
                    mRenderListener.onRefreshSuccess(instance, width, height);
                }
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                onWXException(instance, errCode, msg);
                if (mRenderListener != null) {
                    mRenderListener.onException(instance, errCode, msg);
                    mRenderListener.onException(instance, WXSDKInstance.ERROR_ENGINE_ABSENT.equals(errCode), errCode, msg);
                }
            }
        });
        Bundle args = getArguments();
        render(mOptions, args == null ? null : args.getString(FRAGMENT_ARG_INIT_DATA));
    }

    /** Renders the page's render URL (the bundle URL names the page). */
    protected void render(Map<String, Object> options, String initData) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.renderByUrl(getUrl(), getRenderUrl(), options, initData, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /** Drops the page and renders it again. */
    public void reload() {
        destroyWeex();
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        startRender();
    }

    /** Shows another page in this fragment. */
    public void replace(String bundleUrl, String renderUrl) {
        transformUrl(bundleUrl, renderUrl);
        reload();
    }

    /** Sets the page's URLs. */
    protected void transformUrl(String bundleUrl, String renderUrl) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        args.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
        if (getArguments() == null) {
            setArguments(args);
        }
    }

    /** Ends the page's instance; the fragment stays. */
    public void destroyWeex() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    /** Told of each error of the page before the render listener. */
    public void onWXException(WXSDKInstance instance, String errCode, String msg) { }

    @Override
    public void onDestroy() {
        destroyWeex();
        super.onDestroy();
    }

    /** The instance to render with; null: one is made by createWXSDKInstance. */
    protected WXSDKInstance getWXSDKInstance(Context context) { return null; }

    /** Makes the page's instance: a plain one. */
    protected WXSDKInstance createWXSDKInstance(Context context) { return new WXSDKInstance(context); }

    @Override
    public void onResume() {
        super.onResume();
        pageAppear();
    }

    @Override
    public void onPause() {
        pageDisappear();
        super.onPause();
    }

    /** The page shows: its name and properties are given to the page tracking. */
    public void pageAppear() {
        updatePageName();
        updatePageProperties();
    }

    /** The page hides. */
    protected void pageDisappear() { }

    /** Gives the page's name to the page tracking; none here. */
    protected void updatePageName() { }

    /** Gives the page's properties to the page tracking; none here. */
    protected void updatePageProperties() { }

    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(FRAGMENT_ARG_BUNDLE_URL);
    }

    public String getOriginalUrl() { return getUrl(); }

    public String getRenderUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(FRAGMENT_ARG_RENDER_URL);
    }

    public String getOriginalRenderUrl() { return getRenderUrl(); }

    /** The render listener with every callback empty; owners override what they need. */
    public static class WXRenderListenerAdapter {
        public void onViewCreated(WXSDKInstance instance, View view) { }
        /** The view to show for the page's view; null: the page's view itself. */
        public View onCreateView(WXSDKInstance instance, View view) { return null; }
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) { }
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) { }
        public void onException(WXSDKInstance instance, String errCode, String msg) { }
        /** degrade: the page can't be shown this way and its owner should fall back to the web page. */
        public void onException(WXSDKInstance instance, boolean degrade, String errCode, String msg) { }
    }
}

/*
 * Base for containers that render a page by URL into a content view and watch for a render
 * timeout. The constructor calls onCreateView and adds the result to the root at full size. render
 * stores the URL and hands it to renderByUrl, then posts a delayed check message on the handler. A
 * subclass calls notifyRenderSuccess when rendering completes, which sets the success flag and
 * removes the pending check. If no success arrives within mMaxLoadTime, handleMessage calls
 * onRenderTimeOut. onDestroy drops all pending messages and detaches the view.
 */
package com.alibaba.wireless.livecore.view.weex;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.Map;

public abstract class AbsContainer implements IHandler {
    private static final String TAG = "AbsContainer";
    private static final int MSG_CHECK_RENDER_SUCCESS = 1000;
    private boolean mRenderSuccess;
    protected IRenderLisener mRenderLisener;
    /**
     * Delivers messages back to this object's handleMessage.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    protected View mContentView;
    private long mMaxLoadTime;
    private String mUrl;
    protected Context mContext;
    protected ViewGroup mRootView;
    protected boolean mLoading = false;
    protected long mStartLoadTime;

    public AbsContainer(Context context, ViewGroup root) {
        mContext = context;
        mRootView = root;
        // The default render timeout is 5000 ms. No shown code changes it.
        mMaxLoadTime = 5000;
        // This runs inside the constructor, so onCreateView executes before any subclass field
        // initializers.
        initView();
    }

    private void initView() {
        mContentView = onCreateView();
        // With a null root, the view is still created but is never attached.
        if (mContentView != null && mRootView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootView.addView(mContentView, params);
        }
    }

    public abstract View onCreateView();

    public void notifyRenderSuccess() {
        mRenderSuccess = true;
        mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
        onRenderSuccess();
    }

    //渲染成功时回调
    protected abstract void onRenderSuccess();

    public boolean isLoading() {
        return mLoading;
    }

    public String getUrl() {
        return mUrl;
    }

    public final void render(String url) {
        // After onDestroy the content view is null, so the next render builds and attaches a new
        // one.
        if (mContentView == null) {
            initView();
        }
        mUrl = url;
        renderByUrl(url);
        mRenderSuccess = false;
        // Removing any earlier check leaves only one timeout pending, and it counts from the
        // latest render call.
        mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
        // 开启检测超时任务
        mWeakHandler.sendEmptyMessageDelayed(MSG_CHECK_RENDER_SUCCESS, mMaxLoadTime);
    }

    protected abstract void renderByUrl(String url);

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_RENDER_SUCCESS) {
            // A success that arrived first has already removed this message, so the flag check
            // here covers any remaining case.
            if (!mRenderSuccess) {
                onRenderTimeOut();
            }
        }
    }

    protected abstract void onRenderTimeOut();

    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        onContainerVisibilityChanged(false);
    }

    protected void onContainerVisibilityChanged(boolean visible) {

    }

    public void show() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        onContainerVisibilityChanged(true);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {
        if (mWeakHandler != null) {
            // Passing null removes every pending message, including the timeout check.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        try {
            if (mRootView != null && mContentView != null) {
                mRootView.removeView(mContentView);
                mContentView = null;
            }
        } catch (Exception e) {

        }
    }

    public void registerListener(IRenderLisener lisener) {
        mRenderLisener = lisener;
    }

    public String getInstanceId() {
        // This returns an empty string when no URL has been rendered yet.
        if (!TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }
        return "";
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {

    }

    public interface IRenderLisener {
        void renderSuccess(View view);

        void renderError(String msg);

        void onRenderTimeOut();
    }
}

/*
 * Weex platform view wrapping an inflated layout that holds a CustomWeexSeekBar. Between onCreated
 * and onDispose it is registered as a forward progress callback, so each notifyForwardProgress
 * moves its seek bar.
 */
package com.alibaba.wireless.live.unifiedcontainer.assist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;

import io.unicorn.plugin.platform.WeexPlatformView;

public class Weex2ProgressView extends WeexPlatformView implements Weex2EventManager.IForwardProgressCallback {

    private View mRootView;
    private CustomWeexSeekBar mSeekBar;

    public Weex2ProgressView(Context context, int viewId) {
        super(context, viewId);
        initSeekBar(context);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void initSeekBar(Context context) {
        // With a null context nothing is inflated and getView returns null. If the layout has no
        // seek_bar, onProgress drops every update.
        if(context == null) {
            return;
        }
        mRootView = LayoutInflater.from(context).inflate(R.layout.weex_tab2_seekbar, null);
        if(mRootView == null) {
            return;
        }
        mSeekBar = mRootView.findViewById(R.id.seek_bar);
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        Weex2EventManager.getInstance().registerForwardProgressCallback(this);
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        // Unregistering here stops the shared manager from holding and updating a disposed view.
        Weex2EventManager.getInstance().unregisterForwardProgressCallback(this);
    }

    @Override
    public void onProgress(int progress, int currentTime, int duration) {
        if(mSeekBar == null) {
            return;
        }
        mSeekBar.seekTo(progress, currentTime, duration);
    }
}

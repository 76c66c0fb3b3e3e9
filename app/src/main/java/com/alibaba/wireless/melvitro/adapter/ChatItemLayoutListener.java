/*
 * Runs a chat item's entry animation once its view first lays out as visible. As a global layout
 * listener it asks the adapter on every layout pass whether the view is visible. On the first
 * visible pass it starts the animation, marks the shared data as animated and unregisters itself.
 * Passes where the view is not visible leave it registered, so it tries again on the next layout.
 */
package com.alibaba.wireless.melvitro.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.alibaba.wireless.melvitro.view.DXContainer;

/**
 * 监听组件布局
 */
public final class ChatItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static transient ISurgeon $surgeonFlag;
    public final ChatListAdapter adapter;
    public final View view;
    public final DXChatData data;
    public final int position;

    public ChatItemLayoutListener(ChatListAdapter chatListAdapter, DXContainer view, DXChatData data, int position) {
        this.adapter = chatListAdapter;
        this.view = view;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onGlobalLayout() {
        // 热修复分发入口
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        boolean viewVisible = adapter.isViewVisible(view);
        if (viewVisible) {
            adapter.startAnimationIn(view, data, position);
            data.animationFinished = true;
            if (view != null) {
                ViewTreeObserver vto2 = view.getViewTreeObserver();
                if (vto2 != null) {
                    // Removing itself keeps the animation from being restarted by later layout
                    // passes.
                    vto2.removeOnGlobalLayoutListener(this);
                }
            }
        }

    }
}

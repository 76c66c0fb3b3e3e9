/*
 * Tab-frame activity for shop pages that also manages a floating video layer and a small video
 * view. onCreate registers with the listener hub, posts the dynamic video install and looks up
 * both video managers through VRouter; onDestroy unregisters. createFloatVideoContainer builds the
 * float layer once and shows it. hideFloatVideoContainer either hides that layer or, when none
 * exists, tears down a playing small video view, and onPause restores what was torn down.
 * isDestroySmall and saveSmallMode carry state from a hide to the next pause.
 */
package com.alibaba.wireless.shop.pha;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.api.taolive.IFloatVideoManager;
import com.alibaba.wireless.api.taolive.IVideoViewManager;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.pha.container.tab.TabFrameActivity;

import lifecycle.ActivityListenerHub;
import playstate.PlayStateNotifier;

import java.util.HashMap;
import java.util.Map;

public class ShopPhaActivity extends TabFrameActivity {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ShopPhaActivity";
    /**
     * Created on the first createFloatVideoContainer call that finds a float manager, then reused.
     * Whether it exists decides which branch hideFloatVideoContainer takes.
     */
    private ViewGroup mFloatVideoContainer;
    /**
     * Cleared once the float view is created, so later calls only make the container visible
     * again.
     */
    private boolean isFirstEnter = true;

    private IVideoViewManager mVideoViewManager;
    private IFloatVideoManager mFloatVideoManager;
    /**
     * Set when hideFloatVideoContainer destroyed the small view, with saveSmallMode holding the
     * mode it was in; onPause consumes both.
     */
    private boolean isDestroySmall = false;
    private boolean saveSmallMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        ActivityListenerHub.getInstance().register(this);
        // Posted, so the install runs later on that handler's thread instead of inside onCreate.
        Handler_.getHandler(false)
                .post(new DynamicInstallTask());
        // Every later use checks these managers for null before calling them.
        mVideoViewManager = VRouter.instance()
                .service(IVideoViewManager.class);
        mFloatVideoManager = VRouter.instance()
                .service(IFloatVideoManager.class);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onDestroy();
        ActivityListenerHub.getInstance().unregister(this);
    }

    public void createFloatVideoContainer(String memberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, memberId});
            return;
        }
        if (isFirstEnter && null != mFloatVideoManager) {
            if (mFloatVideoContainer == null) {
                mFloatVideoContainer = new FrameLayout(this);
            }
            mFloatVideoContainer.removeAllViews();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Laid over the whole content area, with MATCH_PARENT on both sides.
            addContentView(mFloatVideoContainer, layoutParams);
            // The float view gets scene wp, the member id and a muted flag, all as strings.
            Map<String, String> params = new HashMap<>(2);
            params.put("scene", "wp");
            params.put("memberId", memberId);
            params.put("muted", "true");
            mFloatVideoManager.createFloatView(this, mFloatVideoContainer, params);
            isFirstEnter = false;
        }
        // If the first call had no float manager, the container is still null here and is not
        // shown.
        if (mFloatVideoContainer != null) {
            mFloatVideoContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatVideoContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // With no float container, a small video view is handled only while it is playing. It is
        // destroyed and its small-mode flag saved before being switched off, so onPause can
        // restore both; if nothing is playing, nothing changes.
        if (mFloatVideoContainer == null && mVideoViewManager != null) {
            if (mVideoViewManager.isPlaying()) {
                mVideoViewManager.destroySmallVideoView();

                saveSmallMode = mVideoViewManager.inSmallMode();
                mVideoViewManager.setInSmallMode(false);

                isDestroySmall = true;
            }
        } else if (mFloatVideoContainer != null) {
            // Reached only when a float container exists.
            mFloatVideoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onPause();
        // Restores the small video view and its saved mode only if hideFloatVideoContainer
        // destroyed it; isDestroySmall is reset once restored.
        if (isDestroySmall && mVideoViewManager != null) {
            mVideoViewManager.resumeSmallVideoView();
            mVideoViewManager.setInSmallMode(saveSmallMode);
            isDestroySmall = false;
        }
        // Runs on every pause, whether or not a small view was restored.
        PlayStateNotifier.getInstance().setState(false);
    }
}

/*
 * Wraps one ReuseVideoView for a video page. initComponent builds the view from the configuration
 * and records whether the player was created, and reCreateVideoView retries a failed build on the
 * same view. attachVideoView and replaceContainer move that single view between containers,
 * detaching it from any previous parent first. When the container is a DragDismissLayout, the
 * drag, location and enter/exit animation calls are forwarded to it. Playback and binding calls
 * pass straight to the view and do nothing once destroy has released it.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.detail_ng.Constant;
import com.alibaba.wireless.detail_ng.components.bigimage.MainAdapter;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseVideoView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.avplayer.DWInstance;

import java.util.HashMap;

/**
 * Desc: 视频组件
 */
public class LightOffVideoComponent extends AbReuseComponent {
    private ReuseVideoView mReuseVideoView = null;

    /**
     * Containers by page position; attachVideoView overwrites an entry, while replaceContainer
     * only fills a position that has none.
     */
    private HashMap<Integer, ViewGroup> containerMap = new HashMap<>();
    /**
     * Holds the last bottom margin given to attachVideoView, which replaceContainer reuses when no
     * layout params are passed.
     */
    private int videoBottomMargin = Constant.INSTANCE.getDEFAULT_BLUR_HEIGHT();

    private boolean createVideoSuccess = false;

    private DragDismissLayout mDragDismissLayout;

    public static LightOffVideoComponent create() {
        return new LightOffVideoComponent();
    }

    public void initComponent(ReuseConfiguration mReuseConfiguration) {
        this.mReuseConfiguration = mReuseConfiguration;
        // A configuration missing its item or context leaves the view null and the flag false, so
        // later reCreateVideoView calls do nothing.
        createVideoSuccess = createVideoView(mReuseConfiguration);
    }

    public boolean isCreateVideoSuccess() {
        return createVideoSuccess;
    }

    private boolean createVideoView(ReuseConfiguration mReuseConfiguration) {
        if (!checkIllegal(mReuseConfiguration)) {
            return false;
        }
        mReuseVideoView = new ReuseVideoView(mReuseConfiguration.context);
        return mReuseVideoView.createVideoView(mReuseConfiguration);
    }

    /**
     * Retries only after a failed build, using the same view and the configuration stored by
     * initComponent.
     */
    public void reCreateVideoView() {
        if (!createVideoSuccess && mReuseVideoView != null) {
            createVideoSuccess = mReuseVideoView.createVideoView(mReuseConfiguration);
        }
    }

    private boolean checkIllegal(ReuseConfiguration reuseConfiguration) {
        if (reuseConfiguration == null || reuseConfiguration.itemBean == null
                || reuseConfiguration.context == null) {
            return false;
        }
        return true;
    }

    public void attachVideoView(Integer position, ViewGroup containerView, int bottomMargin) {
        if (containerView == null) {
            return;
        }
        // The map is null after destroy, and this guard lets attach still be called then.
        if (containerMap != null) {
            containerMap.put(position, containerView);
        }
        FrameLayout.LayoutParams videoParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParam.bottomMargin = bottomMargin;
        // Stored even when the view is missing, so a later replaceContainer still uses it.
        videoBottomMargin = bottomMargin;
        if (mReuseVideoView == null) {
            return;
        }
        // A view can have only one parent, so it is detached from its current container first;
        // Android throws IllegalStateException when adding a view that already has a parent.
        ODUtils.removeFromParent(mReuseVideoView);
        containerView.setTag("od_container");
        containerView.addView(mReuseVideoView, videoParam);
    }

    public void replaceContainer(Integer position, ViewGroup containerView, FrameLayout.LayoutParams videoParam) {
        if (containerView != null && mReuseVideoView != null) {
            if (!containerMap.containsKey(position)) {
                containerMap.put(position, containerView);
            }
            // Without params, the view fills the width, wraps its height and keeps the bottom
            // margin stored by the last attachVideoView, or the default blur height if there was
            // none.
            if (videoParam == null) {
                videoParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                videoParam.bottomMargin = videoBottomMargin;
            }
            ODUtils.removeFromParent(mReuseVideoView);
            containerView.addView(mReuseVideoView, videoParam);
            // Only a drag-dismiss container becomes the drag target holder; other containers leave
            // any earlier drag layout reference in place.
            if (containerView instanceof DragDismissLayout) {
                mDragDismissLayout = (DragDismissLayout) containerView;
                mDragDismissLayout.setTargetView(mReuseVideoView);
            }
        }
    }

    private boolean isWlImageMode;

    public void bindData(int position, MainAdapter.OnItemClickListener listener,
                         boolean isWlImageMode, PageItem bean, ImageService imageService,
                         int imgType) {
        // Stored for buildFromRect, so the content rect follows the mode of the last bind.
        this.isWlImageMode = isWlImageMode;
        if (mReuseVideoView != null) {
            mReuseVideoView.bindData(position, listener, isWlImageMode, bean, imageService, imgType);
        }
    }

    public void hideVideoView() {
        if (mReuseVideoView != null) {
            mReuseVideoView.hideVideoView();
        }
    }

    public boolean isPlaying() {
        return mReuseVideoView == null ? false : mReuseVideoView.isPlaying();
    }

    public void rePlay() {
        if (mReuseVideoView != null) {
            mReuseVideoView.rePlay();
        }
    }

    public void play() {
        if (mReuseVideoView != null) {
            mReuseVideoView.play();
        }
    }

    public void pause() {
        if (mReuseVideoView != null) {
            mReuseVideoView.pause();
        }
    }

    private void startAnim(View view) {
        if(null == view){
            return;
        }
        ObjectAnimator.ofFloat(view, "alpha", 0.f, 1.f);
        // Slides the view up from 600 px below its resting place back to it over 300 ms.
        ObjectAnimator dealerObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", 600f, 0.f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether( dealerObjectAnimator);
        animatorSet.start();
    }

    @Override
    ComponentType getItemType() {
        return ComponentType.VIDEO;
    }

    @Override
    public boolean isVideoComponent() {
        return true;
    }

    @Override
    void destroy() {
        if (mReuseVideoView != null) {
            mReuseVideoView.destroy();
            mReuseVideoView = null;
        }
        containerMap.clear();
        containerMap = null;
        mContext = null;
    }

    public ReuseVideoView getVideoContainer() {
        return mReuseVideoView;
    }

    public DWInstance getOdVideoView() {
        if (mReuseVideoView != null) {
            return mReuseVideoView.getOdVideoView();
        }
        return null;
    }

    /**
     * The rect is full screen width wide. Its height is width * 4 / 3 in isWlImageMode and equal
     * to the width otherwise; for example, width 1080 gives 1440 or 1080.
     */
    private Rect buildFromRect() {
        return new Rect(0, 0, DisplayUtil.getScreenWidth(),
                isWlImageMode ? DisplayUtil.getScreenWidth() * 4 / 3 : DisplayUtil.getScreenWidth());
    }

    @Override
    public Rect getContentScreenRect() {
        return buildFromRect();
    }

    /**
     * Takes effect only after replaceContainer has set a drag-dismiss container; otherwise the
     * call is ignored.
     */
    @Override
    public void setContentInitScreenLocation(Rect imagePosFromDetail) {
        if (mDragDismissLayout != null) {
            mDragDismissLayout.setTargetViewInitScreenLocation(imagePosFromDetail);
        }
    }

    @Override
    public void setDragPullListener(DragDismissLayout.PullListener pullListener) {
        if (mDragDismissLayout != null) {
            mDragDismissLayout.setPullListener(pullListener);
        }
    }

    @Override
    public void startEnterAnimation() {
        if (mDragDismissLayout != null) {
            mDragDismissLayout.startEnterAnimation();
        }
    }

    @Override
    public boolean startExitAnimation() {
        // False when no drag-dismiss container is set; otherwise whatever the layout's exit
        // animation reports.
        return mDragDismissLayout != null && mDragDismissLayout.startExitAnimation();
    }
}

/*
 * Moves one shared video view between the containers of a big-image pager and forwards playback
 * and drag calls to it. initComponent must run first: it checks the configuration and builds the
 * ReuseVideoView, and most other methods do nothing while that view is null. containerMap
 * remembers a container per page index, so restoreVideoState can move the view back to a page
 * later. replaceContainer records the view's current parent as the main container, and a
 * DragDismissLayout target as the drag layout. A captured frame can be shown in the main container
 * as a placeholder while the view is elsewhere, and the next replaceContainer removes it.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.detail_ng.components.bigimage.MainAdapter;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseVideoView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.avplayer.DWInstance;

import java.util.HashMap;

import app.bigimage.PageLoadParams;

public class VideoComponent extends AbReuseComponent {

    public static boolean isClickedToPlay = false;
    private ReuseVideoView mReuseVideoView = null;
    /**
     * Page index to the container that holds or held the video view. updateMainVideoContainer
     * overwrites an entry, but replaceContainer only adds an index that is not yet present.
     */
    private HashMap<Integer, ViewGroup> containerMap = new HashMap<Integer, ViewGroup>();
    /**
     * True only after ReuseVideoView.createVideoView reported success, either in initComponent or
     * in a later reCreateVideoView.
     */
    private boolean createVideoSuccess = false;
    /**
     * Only the most recently added placeholder is kept here, so removal later targets that one
     * alone.
     */
    private ImageView placeHolder;
    private DragDismissLayout mDragDismissLayout;
    /**
     * Parent of the video view at the time replaceContainer was called with non-null layout
     * params; placeholders are added to and removed from this group.
     */
    private ViewGroup mMainVideoContainer;

    /**
     * Stored by bindData; it selects the 4:3 or square content rectangle in buildFromRect.
     */
    private boolean isWlImageMode;

    public static VideoComponent create() {
        return new VideoComponent();
    }

    /**
     * Must be called before the other methods. A null configuration, item or context leaves
     * mReuseVideoView null, so later calls mostly return early.
     */
    public void initComponent(ReuseConfiguration configuration) {
        this.mReuseConfiguration = configuration;
        this.createVideoSuccess = this.createVideoView(configuration);
    }

    public boolean isCreateVideoSuccess() {
        return createVideoSuccess;
    }

    /**
     * The view object is kept even when createVideoView returns false, which is what lets
     * reCreateVideoView retry later.
     */
    private boolean createVideoView(ReuseConfiguration configuration) {
        boolean legal = this.checkIllegal(configuration);
        if (!legal) {
            return false;
        }
        this.mReuseVideoView = new ReuseVideoView(configuration.context);
        return mReuseVideoView.createVideoView(toPageLoadParams(configuration));
    }

    /** The view loads its page from PageLoadParams: the configuration's context and item. */
    private static PageLoadParams toPageLoadParams(ReuseConfiguration configuration) {
        PageLoadParams params = PageLoadParams.create();
        params.context = configuration.context;
        params.item = configuration.itemBean;
        return params;
    }

    /**
     * Retries only when an earlier attempt built the view but its creation failed; it reuses the
     * stored configuration and does nothing after success or when the checks failed.
     */
    public void reCreateVideoView() {
        if (!createVideoSuccess && mReuseVideoView != null) {
            createVideoSuccess = mReuseVideoView.createVideoView(toPageLoadParams(mReuseConfiguration));
        }
    }

    /**
     * Returns true when configuration, item and context are all non-null.
     */
    private boolean checkIllegal(ReuseConfiguration configuration) {
        if (configuration == null) {
            return false;
        }
        if (configuration.itemBean == null) {
            return false;
        }
        if (configuration.context == null) {
            return false;
        }
        return true;
    }

    /**
     * The container is recorded even when there is no video view to attach. The view is detached
     * from any old parent first, because Android refuses to add a view that already has a parent.
     */
    public void attachVideoView(Integer index, ViewGroup container, int marginBottom) {
        if (container == null) {
            return;
        }
        containerMap.put(index, container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = marginBottom;
        if (mReuseVideoView == null) {
            return;
        }
        ODUtils.removeFromParent(mReuseVideoView);
        container.setTag("od_container");
        container.addView(mReuseVideoView, params);
    }

    public void updateMainVideoContainer(Integer index, ViewGroup container) {
        containerMap.put(index, container);
    }

    /**
     * With non-null layoutParams, the view's current parent becomes the main container before the
     * view moves. With null, a match-parent layout with the given bottom margin is used and the
     * main container stays as it was.
     */
    public void replaceContainer(Integer index, ViewGroup container, FrameLayout.LayoutParams layoutParams, int marginBottom) {
        if (container == null || mReuseVideoView == null) {
            return;
        }
        if (!containerMap.containsKey(index)) {
            containerMap.put(index, container);
        }
        if (mReuseVideoView.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) mReuseVideoView.getParent();
            if (layoutParams != null) {
                mMainVideoContainer = viewGroup;
            }
        }
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = marginBottom;
        }
        ODUtils.removeFromParent(mReuseVideoView);
        container.addView(mReuseVideoView, layoutParams);
        // Only a DragDismissLayout container becomes the drag target; the delegated drag and
        // animation methods below depend on this field.
        if (container instanceof DragDismissLayout) {
            mDragDismissLayout = (DragDismissLayout) container;
            mDragDismissLayout.setTargetView(mReuseVideoView);
        }
        // The view now sits in its new container, so the frame placeholder left in the main
        // container is taken out.
        removeVideoPlaceHolder(mMainVideoContainer);
    }

    /**
     * 移除切换轮播时的placeHolder
     */
    private void removeVideoPlaceHolder(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.removeView(placeHolder);
    }

    /**
     * 换轮播图时临时显示视频截取的画面作为占位。
     */
    public void addVideoPlaceHolder() {
        // Any exception thrown while capturing, including when the video view is null, is printed
        // and no placeholder is added.
        try {
            BitmapDrawable bitmapDrawable = mReuseVideoView.captureVideo();
            setTempVideoFrame(mMainVideoContainer, bitmapDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTempVideoFrame(ViewGroup container, Drawable bitmapDrawable) {
        if (container == null) {
            return;
        }
        // The placeholder copies the video view's layout params, so it covers the same area the
        // video used.
        placeHolder = new ImageView(container.getContext());
        ViewGroup.LayoutParams layoutParams = mReuseVideoView.getLayoutParams();
        placeHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        placeHolder.setImageDrawable(bitmapDrawable);
        // Index -1 appends the placeholder as the last child, so it draws above the container's
        // other children.
        container.addView(placeHolder, -1, layoutParams);
    }

    /**
     * Draws the view at its current width and height into a new ARGB_8888 bitmap; the view needs a
     * non-zero size, since createBitmap rejects zero dimensions.
     */
    public static Bitmap takeScreenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void bindData(int position, MainAdapter.OnItemClickListener itemClickListener, boolean isWlImageMode, final PageItem pageItem, ImageService imageService, int videoId) {
        this.isWlImageMode = isWlImageMode;
        if (mReuseVideoView != null) {
            mReuseVideoView.bindData(position, itemClickListener, isWlImageMode, pageItem, imageService, videoId);
        }
    }

    /**
     * Returns early when no container is recorded for the index. The view then moves back with
     * default match-parent params, and it either snaps to translationY 0 or slides in.
     */
    public void restoreVideoState(int index, boolean noNeedAnim, int bottomMargin) {
        final ViewGroup container = containerMap.get(index);
        if (container == null) {
            return;
        }
        container.setBackgroundColor(Color.BLACK);
        replaceContainer(index, container, null, bottomMargin);
        if (noNeedAnim) {
            if (mReuseVideoView != null) {
                mReuseVideoView.setTranslationY(0);
            }
        } else {
            startAnim(mReuseVideoView);
        }
    }

    public void hideVideoView() {
        if (mReuseVideoView != null) {
            mReuseVideoView.hideVideoView();
        }
    }

    public boolean isPlaying() {
        if (mReuseVideoView == null) {
            return false;
        }
        return mReuseVideoView.isPlaying();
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

    /**
     * The set runs for 300 ms and moves the view from translationY 600 up to 0, so it slides up
     * 600 pixels into place.
     */
    private void startAnim(View targetView) {
        if (targetView == null) {
            return;
        }
        //透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
        //移动动画
        ObjectAnimator translationY = ObjectAnimator.ofFloat(targetView, "translationY", 600, 0);
        //动画集合
        AnimatorSet set = new AnimatorSet();
        //设置动画播放时长
        set.setDuration(300);
        //同时播放动画
        set.playTogether(translationY);
        //开始播放动画
        set.start();
    }

    @Override
    ComponentType getItemType() {
        return ComponentType.VIDEO;
    }

    /**
     * Releases the player, forgets every container, and destroys the drag layout. After this, the
     * component should not be reused.
     */
    @Override
    void destroy() {
        if (mReuseVideoView != null) {
            mReuseVideoView.destroy();
            mReuseVideoView = null;
        }
        if (containerMap != null) {
            containerMap.clear();
            containerMap = null;
        }
        if (mDragDismissLayout != null) {
            mDragDismissLayout.destroy();
            mDragDismissLayout = null;
        }
        mMainVideoContainer = null;
        placeHolder = null;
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
     * The rectangle spans the screen width from the top. For a screen width of 1080, image mode
     * gives a height of 1080 * 4 / 3 = 1440, and otherwise 1080.
     */
    private Rect buildFromRect() {
        int top = 0;
        return new Rect(
                0,
                top,
                DisplayUtil.getScreenWidth(),
                isWlImageMode ? DisplayUtil.getScreenWidth() * 4 / 3 : DisplayUtil.getScreenWidth());
    }

    @Override
    public Rect getContentScreenRect() {
        return buildFromRect();
    }

    /**
     * Each drag-related override does nothing, or returns false, until replaceContainer has placed
     * the view in a DragDismissLayout.
     */
    @Override
    public void setContentInitScreenLocation(Rect rect) {
        if (mDragDismissLayout != null) {
            mDragDismissLayout.setTargetViewInitScreenLocation(rect);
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

    /**
     * Returns the drag layout's result, or false when no drag layout has been set.
     */
    @Override
    public boolean startExitAnimation() {
        if (mDragDismissLayout != null) {
            return mDragDismissLayout.startExitAnimation();
        }

        return false;
    }

    @Override
    public boolean isVideoComponent() {
        return true;
    }
}

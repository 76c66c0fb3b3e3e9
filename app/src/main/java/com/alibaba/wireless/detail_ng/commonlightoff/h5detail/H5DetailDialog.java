/*
 * Shows a full-screen dialog that pages through a media list, with a "n/total" header, a download
 * menu, tap-to-reset-zoom-or-close and drag-to-dismiss. The constructor prepares page items in the
 * shared MediaPageManager before any view exists. onCreate inflates the layout and calls initView,
 * which hands that manager to the pager adapter and installs the pull listener. The adapter then
 * reports zoom, taps and drag progress back. Drag and enter progress drive the background and
 * header alpha. The shared state is currentPosition and mCurrentScale. Every close path ends in
 * dismiss(), which notifies the state listener and releases the manager.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.h5detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.OfferImageDetailView;
import com.alibaba.wireless.detail_ng.lightoff.widget.LightOffViewPager;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.util.DensityUtil2;

import lightoff.DialogArgs;

import java.util.ArrayList;
import java.util.List;

import app.url.BlackPicActionMenu;

import app.bigimage.ItemHolder;
import app.bigimage.ImagePageItem;
import app.bigimage.MediaPageManager;
import app.bigimage.PageLoadParams;

import pager.OnPageChangeListener2;

public class H5DetailDialog extends AppCompatDialog implements OfferImageDetailView, View.OnClickListener, DialogInterface.OnDismissListener {
    private Context mContext;
    private ArrayList<PageItem> mMediaList;
    /**
     * Pager index selected when the views are first built, copied from DialogArgs.
     */
    private int mDefaultIndex = 0;
    /**
     * Position already reduced into mMediaList's range; used for the header, holder lookup and
     * listener callbacks.
     */
    private int currentPosition = 0;

    private ViewGroup headerContainer;
    private TextView headerText;
    private View vDownLoad;
    private View mBgHolder;
    /**
     * Released and set to null on the first dismiss(), so later dismiss() calls skip the release.
     */
    public MediaPageManager mReuseViewManager = MediaPageManager.getInstance();
    private boolean isIswlImage = false;
    private LightOffViewPager vpMedia;
    private LightOffDismissListener listener;

    private H5DetailPagerAdapter mAdapter;
    public ILightOffStateListener mStateListener;
    private FrameLayout mRootContainer;
    /**
     * Set only when a drag finishes the dismissal, so dismiss() does not report a second, non-drag
     * close.
     */
    private boolean dismissByDrag = false;

    /**
     * Zoom of the current page as last reported by the adapter; a page change resets it to 1.
     */
    private float mCurrentScale = 1.0f;

    /**
     * The pager index is taken modulo the list size, so an index past the end wraps: position 7
     * with 5 items shows "3/5" and stores 2. With an empty list the modulo throws, and the catch
     * only prints it.
     */
    private void pageSelected(int position) {
        try {
            int mediaCount = mMediaList.size();
            vDownLoad.setVisibility(View.VISIBLE);
            int actualPosition = position % mediaCount;
            headerText.setText(String.format("%d/%d", actualPosition + 1, mediaCount));
            currentPosition = actualPosition;
            mCurrentScale = 1f;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers itself as dismiss listener so onDismiss can forward the final position.
     */
    public H5DetailDialog(DialogArgs args) {
        super(args.context, R.style.LightOff_Dialog_FullScreen);
        this.mContext = args.context;
        this.mMediaList = args.mediaList;
        mDefaultIndex = args.defaultIndex;
        buildReuseComponents(mMediaList);
        setOnDismissListener(this);
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void initView() {
        bindEvent(new int[]{R.id.iv_close_page, R.id.iv_download});
        mRootContainer = findViewById(R.id.light_root_container);
        headerContainer = findViewById(R.id.h5_detail_light0ff_header_container);
        mBgHolder = findViewById(R.id.bg_holder);
        int minContentHeight = DensityUtil2.getScreenHeight() * 4 / 9;
        vpMedia = findViewById(R.id.vp_media);
        vpMedia.forbidTouch(false);
        headerText = findViewById(R.id.header_text);
        vDownLoad = findViewById(R.id.iv_download);
        // With no media the dialog closes before an adapter is created, so mAdapter stays null.
        if (mMediaList == null || mMediaList.isEmpty()) {
            dismiss();
            return;
        }
        mAdapter = new H5DetailPagerAdapter(mMediaList, mContext);
        mAdapter.setItemProvider(mReuseViewManager);
        mAdapter.setRatioEnabled(isIswlImage);
        mAdapter.setReservedWidth(DensityUtil2.dpToPx(44f));
        mAdapter.updateImageHeight();
        mAdapter.setClickListener(this::resetZoomOrDismiss);
        mAdapter.setScaleListener(this::setCurrentScale);
        vpMedia.addOnPageChangeListener(new OnPageChangeListener2() {
            @Override
            public void onPageSelected(int i) {
                pageSelected(i);
            }
        });
        vpMedia.setAdapter(mAdapter);
        // pageSelected is also called directly, so the header and currentPosition are set even if
        // no selection callback fires for the initial item.
        vpMedia.setCurrentItem(mDefaultIndex);
        pageSelected(vpMedia.getCurrentItem());
        mAdapter.setPullListener(mPullListener);
        updateMargins();
    }

    /**
     * Routes the close and download buttons through the shared mOnClickListener, not through this
     * dialog's own onClick.
     */
    private void bindEvent(@IdRes int[] viewIds) {
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            if (viewId == R.id.iv_close_page) {
                dismiss();
            } else if (viewId == R.id.iv_download) {
                // The pager index is reduced modulo the list size, the same way pageSelected does
                // it.
                int currentItem = vpMedia.getCurrentItem();
                showDownloadMenu(v, currentItem % mMediaList.size());
            }
        }
    };

    /**
     * A tap on a zoomed page animates it back to scale 1 instead of closing. Only ImagePageItem
     * holders can be reset this way, and at scale 1 or below a tap closes the dialog.
     */
    private void resetZoomOrDismiss(int currentItem) {
        if (mCurrentScale > 1f) {
            ItemHolder viewHolder = mAdapter.getHolderAt(currentPosition);
            if (viewHolder instanceof ImagePageItem) {
                ImagePageItem pageItem = (ImagePageItem) viewHolder;
                pageItem.getImageView().setScale(1f, true);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Drag, restore and enter callbacks turn a progress value into alpha as 1 - progress, and mark
     * an animation as running until the matching end callback.
     */
    private DragDismissLayout.PullListener mPullListener = new DragDismissLayout.PullListener() {
        @Override
        public void onDragStart(DragDismissLayout layout, View targetView) {
        }

        @Override
        public void onDragRelease(DragDismissLayout layout, View targetView, boolean willDismiss, double progress) {
            mIsRunningAnimation = true;
            if (willDismiss) {
                // A dismissing release records its progress, which onDismissProgress adds to the
                // dismiss fade.
                mRestoreStartProgress = progress;
                ItemHolder viewHolder = mAdapter.getHolderAt(currentPosition);
                // The page shrinks toward the thumbnail rect of the current page.
                Rect destRect = mDismissRectEnquirer != null ? mDismissRectEnquirer.obtainDismissRect(viewHolder) : null;
                // An empty rect leaves the dismiss target unchanged.
                if (destRect != null && !destRect.isEmpty()) {
                    if (viewHolder != null) {
                        layout.setTargetViewInitScreenLocation(destRect);
                    }
                }
            }
        }

        @Override
        public void onWillDismissEnd(DragDismissLayout layout, View targetView, double progress) {
        }

        @Override
        public void onDismissProgress(double progress) {
            mIsRunningAnimation = true;
            // Continues the fade from the release point: released at 0.3 with dismiss progress 0.2
            // gives alpha 0.5.
            float alpha = (float) (1 - (mRestoreStartProgress + progress));
            setBlackBgAndFrontContentAlpha(alpha);
        }

        // dismissByDrag is set before executeDismissAnim, whose end calls dismiss(). The drag
        // close is reported here with true, so dismiss() skips its false report.
        @Override
        public void onDismissEnd(DragDismissLayout layout, View targetView, double progress) {
            dismissByDrag = true;
            executeDismissAnim();
            if (mStateListener != null) {
                mStateListener.dismiss(currentPosition, true);
            }
            mIsRunningAnimation = false;
        }

        @Override
        public void onRestoreEnd(DragDismissLayout layout, View targetView, double progress) {
            mIsRunningAnimation = false;
        }

        @Override
        public void onRestoreProgress(double progress) {
            mIsRunningAnimation = true;
            setBlackBgAndFrontContentAlpha((float) (1 - progress));
        }

        @Override
        public void onEnterAnimStart(DragDismissLayout layout, View targetView) {
            setBlackBgAndFrontContentAlpha(0f);
        }

        @Override
        public void onEnterAnimProgress(double progress) {
            mIsRunningAnimation = true;
            setBlackBgAndFrontContentAlpha((float) (1 - progress));
        }

        @Override
        public void onEnterAnimEnd(DragDismissLayout layout, View targetView, double progress) {
            mIsRunningAnimation = false;
            setBlackBgAndFrontContentAlpha(1f);
        }

        @Override
        public void onDragProgress(double progress) {
            mIsRunningAnimation = true;
            setBlackBgAndFrontContentAlpha((float) (1 - progress));
        }
    };

    /**
     * At 1.1 and above the pager ignores touch, so a pan moves the image instead of the page.
     * Between 1 and 1.1 paging still works, but a tap resets the zoom.
     */
    private void setCurrentScale(float scale) {
        mCurrentScale = scale;
        vpMedia.forbidTouch(scale >= 1.1f);
    }

    /**
     * Volatile because the drag callbacks write these fields.
     */
    private volatile boolean mIsRunningAnimation;
    private volatile double mRestoreStartProgress;

    /**
     * 根据进度 计算并设置 背景透明度
     *
     * @param backgroundAlpha from 1f ~ 0f
     */
    private void setBlackBgAndFrontContentAlpha(float backgroundAlpha) {
        mBgHolder.setAlpha(backgroundAlpha);

        float alpha;
        if (backgroundAlpha <= 0f) {
            alpha = 0f;
        } else if (backgroundAlpha >= 1f) {
            alpha = 1f;
        } else {
            alpha = (float) Math.pow(backgroundAlpha, 9.96);
        }
        headerContainer.setAlpha(alpha);
    }

    /**
     * otherImages collects the URL of every item whose mediaId is empty, the current one included
     * when it qualifies. An out-of-range position shows no menu.
     */
    private void showDownloadMenu(View clickView, int position) {
        // The caller passes the pager index reduced modulo the list size.
        if (position >= 0 && position < mMediaList.size()) {
            String currentImage = mMediaList.get(position).mediaUrl;
            ArrayList<String> otherImages = new ArrayList(mMediaList.size());
            for (MediaItemBean item : mMediaList) {
                if (!TextUtils.isEmpty(item.mediaId)) {
                    continue;
                }
                otherImages.add(item.mediaUrl);
            }
            BlackPicActionMenu.INSTANCE.showImageMenu(mContext, clickView, currentImage, otherImages, Boolean.FALSE);
        }

    }

    /**
     * Null args are ignored. The dialog's own DefaultDismissRectEnquirer becomes the active
     * enquirer, and show() then triggers onCreate and the enter fade.
     */
    public static void showLightOff(DialogArgs args) {
        if (args == null) {
            return;
        }
        H5DetailDialog dialog = new H5DetailDialog(args);
        OnDismissRectEnquirer rectEnquirer = dialog.dismissRectEnquirer;
        dialog.setDismissRectEnquirer(rectEnquirer);
        dialog.show();
    }

    /**
     * The header is pushed below the status bar by the bar's height. Its layout params must be
     * FrameLayout params for the cast to succeed.
     */
    private void updateMargins() {
        float toolBaHeight = DensityUtil2.getStatusBarHeight();
        float bottomViewHeight = DensityUtil2.getNavigationBarHeight();

        ViewGroup.MarginLayoutParams lpForHeaderContainer = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
        lpForHeaderContainer.topMargin = (int) (toolBaHeight);
        headerContainer.setLayoutParams(lpForHeaderContainer);
    }

    /**
     * Reached from the close button, a tap, the empty-list check in initView and the end of the
     * drag-dismiss fade.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (mStateListener != null) {
            if (!dismissByDrag) {
                mStateListener.dismiss(currentPosition, false);
            }
        }

        if (mReuseViewManager != null) {
            mReuseViewManager.release();
            mReuseViewManager = null;
        }
    }

    /**
     * Fades the root over 500 ms, then closes the dialog when the animation ends.
     */
    public void executeDismissAnim() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mRootContainer, "alpha", 1f, 0f);
        alphaAnim.setDuration(500L);
        alphaAnim.start();
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
    }

    /**
     * Called from show(), so content fades in from transparent over 500 ms.
     */
    public void executeEnterAnim() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mRootContainer, "alpha", 0f, 1f);
        alphaAnim.setDuration(500L);
        alphaAnim.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_light_off);
        // FLAG_LAYOUT_NO_LIMITS lets content extend under the system bars, which is why
        // updateMargins offsets the header.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        initView();
        if (mStateListener != null) {
            // currentPosition was already set by initView, so the listener gets the initial page.
            mStateListener.show(currentPosition);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog, currentPosition);
        }
    }

    /**
     * 拖动复原时查询小图的位置, 返回空区域时不设置目标位置
     */
    private OnDismissRectEnquirer mDismissRectEnquirer;

    public void setDismissRectEnquirer(OnDismissRectEnquirer mDismissRectEnquirer) {
        this.mDismissRectEnquirer = mDismissRectEnquirer;
    }

    /**
     * Installed as the active enquirer by showLightOff; a dialog built another way has none until
     * setDismissRectEnquirer is called.
     */
    public OnDismissRectEnquirer dismissRectEnquirer = new DefaultDismissRectEnquirer();

    @Override
    public void show() {
        super.show();
        executeEnterAnim();
    }

    /**
     * Runs from the constructor, before onCreate, so the page items exist when initView creates
     * the adapter.
     */
    private void buildReuseComponents(List<PageItem> mediaList) {
        PageLoadParams params = PageLoadParams.create();
        params.context = mContext;
        params.forceBigImage = false;
        mReuseViewManager.buildItems(mediaList, params, false);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
    }

    /**
     * Returns the screen rect the dismissed page shrinks into; a null or empty rect keeps the drag
     * layout's own target.
     */
    public static interface OnDismissRectEnquirer {
        Rect obtainDismissRect(@Nullable ItemHolder holder);
    }
}

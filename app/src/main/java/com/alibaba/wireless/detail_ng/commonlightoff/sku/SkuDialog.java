/*
 * Shows a full-screen dialog built from a SkuQuantityState, where sku images page through a
 * ViewPager with an "n/total" header, a bottom sku panel and a download menu. showLightOff posts
 * the construction through Handler_.b(); the constructor prebuilds the reusable page items, and
 * show() fades the root in. onCreate sets the window flags and calls initView, which wires the
 * adapter and the scale, tap, page and drag listeners. Those listeners share currentPosition,
 * mCurrentRectH and mCurrentScale to decide whether a tap closes the dialog or resets zoom, and
 * whether paging is locked. Every close path ends in dismiss(), which releases the reuse manager
 * and nulls it, so a dismissed instance is not shown again.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuDescParam;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuQuantityTextData;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightImageDownloadView;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightOffBottomView;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.OfferImageDetailView;
import com.alibaba.wireless.detail_ng.lightoff.widget.LightOffViewPager;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

import app.bigimage.ImagePageItem;
import app.bigimage.ItemHolder;
import app.bigimage.MediaPageManager;
import app.bigimage.PageLoadParams;
import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;
import skuquantity.SkuQuantityState;

/**
 * 图片预览查看
 */
public class SkuDialog extends AppCompatDialog implements OfferImageDetailView, View.OnClickListener, DialogInterface.OnDismissListener {
    //页面适配器
    private SkuPagerAdapter mAdapter;
    //媒体数据
    private ArrayList<SkuItem> mMediaList;
    /**
     * Pages the pager actually shows; when it is longer than mMediaList, positions are folded back
     * onto mMediaList by the modulo steps in pageSelected.
     */
    private ArrayList<SkuItem> loopMediaList;
    private ViewGroup headerContainer;
    private LinearLayout linearBottom;
    private SkuLightOffBottomView skuLightOffBottomView;
    //ViewPager
    private LightOffViewPager vpMedia;
    //当前page的position
    private int originalPageIndex = 0;
    /**
     * Stays true until the first scroll callback with no offset; until then onPageSelected is
     * ignored and that scroll callback reports the initial page instead.
     */
    private Boolean first = true;
    //当前默认显示的是第几个
    private int mDefaultIndex = 0;
    //传过来不处理多倍的Index
    private int openIndex = 0;
    //当前页面位置
    private int currentPosition = 0;
    //当前图片缩放比例
    private float mCurrentScale = 1f;
    //默认图片区域高度
    private int defaultRectHeight;
    //重用View的缓存管理类
    public MediaPageManager mReuseViewManager = MediaPageManager.getInstance();
    private TextView headerText;
    private View vDownLoad;
    private FrameLayout mRootContainer;
    //背景遮罩视图
    private View mBgHolder;
    /**
     * 退出回调
     */
    private LightOffDismissListener listener;
    //是否隐藏导航栏
    private boolean mHideNavBar = true;

    public IWVWebView mWebView;
    private SkuLightImageDownloadView downloadMenuView;
    /**
     * Passed to the adapter as tablet mode; nothing shown here sets it to true.
     */
    private boolean isIswlImage = false;
    /**
     * Set by the drag-dismiss path so dismiss() does not report a second, non-drag dismissal to
     * mStateListener.
     */
    private boolean dismissByDrag = false;
    /**
     * 用于记录还原前开始的位置
     */
    private volatile double mRestoreStartProgress;
    /**
     * 用于记录当前展示的图片RectH
     */
    private int mCurrentRectH;
    /**
     * Context from the state, used both for page building and for the bottom and download views.
     */
    private Context mContext;
    private SkuQuantityTextData texts;

    /**
     * Maps the current page holder to the screen rectangle the dragged image shrinks into; a null
     * or empty result leaves the layout's own target.
     */
    public interface OnDismissRectEnquirer {
        Rect obtainDismissRect(@Nullable ItemHolder viewHolder);
    }

    /**
     * 退场动画结束后的区域获取者
     */
    public OnDismissRectEnquirer dismissRectEnquirer;

    /**
     * Copy of the enquirer that the pull listener actually reads; it stays null unless
     * setDismissRectEnquirer is called, as showLightOff does.
     */
    private OnDismissRectEnquirer mDismissRectEnquirer;

    /**
     * 构造
     */
    public SkuDialog(@NonNull SkuQuantityState state) {
        super(state.context, R.style.LightOff_Dialog_SkuLightFullScreen);
        int defaultMinHeight = DensityUtil2.getScreenWidth();
        // The threshold is one screen width plus 2dp; e.g. a 1080-pixel-wide screen where 2dp is 6
        // px gives 1086.
        defaultRectHeight = defaultMinHeight + DensityUtil2.dip2px(2);
        dismissRectEnquirer = new DefaultDismissRectEnquirer();
        this.mContext = state.context;
        this.mMediaList = state.skuItems;
        this.loopMediaList = state.selectedItems;
        // The quantity doubles as the starting page index; initView may move it.
        this.mDefaultIndex = state.quantity;
        this.openIndex = mDefaultIndex;
        this.mWebView = state.webView;
        this.texts = state.quantityText;
        // Page items are built from the looped list before any view exists, so the adapter can
        // reuse them later.
        buildReuseComponents(loopMediaList);

        //退出回调
        this.setOnDismissListener(this);
    }

    /**
     * 构建Item
     */
    private void buildReuseComponents(@NonNull List<SkuItem> list) {
        PageLoadParams param = PageLoadParams.create();
        param.context = mContext;
        param.forceBigImage = false;
        mReuseViewManager.buildItems(list, param, false);
    }

    /**
     * 初始化
     */
    private void initView() {
        // Runs after setContentView in onCreate; both ids must exist in the layout or findViewById
        // returns null here.
        bindEvent(new int[]{R.id.iv_close_page, R.id.iv_download});
        mRootContainer = findViewById(R.id.light_root_container);
        headerContainer = findViewById(R.id.h5_detail_light0ff_header_container);
        linearBottom = findViewById(R.id.linear_bottom);
        skuLightOffBottomView = findViewById(R.id.sku_lightoff_bottom);
        downloadMenuView = findViewById(R.id.image_download_menu);
        mBgHolder = findViewById(R.id.bg_holder);
        vpMedia = findViewById(R.id.vp_media);
        headerText = findViewById(R.id.header_text);
        vDownLoad = findViewById(R.id.iv_download);
        if (vpMedia != null) {
            vpMedia.forbidTouch(false);
        }
        // The root height is only known after layout, so the bottom bar is placed in a one-shot
        // global layout callback that removes itself first.
        mRootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRootContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams layoutParams;
                //距离顶部
                int marginTop;
                //获取根布局高度
                int half = mRootContainer.getHeight() / 2;
                int screenWidth = DensityUtil2.getScreenWidth();
                // Puts the bar just below a square image centred vertically; e.g. root height 2340
                // and width 1080 give 1170 + 540 + 12dp (36 px at density 3) = 1746.
                marginTop = half + screenWidth / 2 + DensityUtil2.dip2px(12);
                layoutParams = (FrameLayout.LayoutParams) linearBottom.getLayoutParams();
                layoutParams.gravity = Gravity.TOP;
                layoutParams.topMargin = marginTop;
                linearBottom.setLayoutParams(layoutParams);
            }
        });
        // With nothing to show the dialog closes at once and none of the adapter or listeners
        // below are set up.
        if (loopMediaList == null || loopMediaList.isEmpty()) {
            dismiss();
        } else {
            //默认开始的index计算
            int half = loopMediaList.size() / 2;
            // For a looped list the start moves into the second half; e.g. 4 items looped to 8
            // with openIndex 1 gives 5, which pageSelected labels "2/4".
            if (this.loopMediaList.size() > this.mMediaList.size()) {
                mDefaultIndex = openIndex + half;
            }
            //越界时默认展示中间一个
            if (mDefaultIndex >= this.loopMediaList.size()) {
                mDefaultIndex = half;
            }
            //加载底部数据
            SkuDescParam skuDescParam = new SkuDescParam();
            skuDescParam.currentDefault = mDefaultIndex;
            skuDescParam.mWebView = mWebView;
            skuDescParam.context = mContext;
            skuDescParam.mediaList = mMediaList;
            skuDescParam.loopMediaList = loopMediaList;
            skuDescParam.vpMedia = vpMedia;
            skuDescParam.texts = texts;
            skuLightOffBottomView.setSkuData(skuDescParam);
            mAdapter = new SkuPagerAdapter(mMediaList, loopMediaList);
            mAdapter.setCurrentPosition(mDefaultIndex);
            mAdapter.setPageCreator(mReuseViewManager);
            mAdapter.setTabletMode(isIswlImage);
            int headerHeight = DensityUtil2.dip2px(44);
            mAdapter.setHeaderHeight(headerHeight);
            // Called after the header height is set, since the image height it works out depends
            // on it.
            mAdapter.updateImageHeight();
            //图片点击事件
            mAdapter.setItemClickListener(new LightOffPagerAdapter.OnLightOffItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A tap closes the dialog only when the image is at its default height and
                    // unscaled; otherwise it animates the current image back to scale 1.
                    if (mCurrentRectH <= defaultRectHeight && !(mCurrentScale > 1)) {
                        dismiss();
                    } else {
                        //点击要恢复缩放
                        ItemHolder holder = mAdapter.getItem(currentPosition);
                        if (holder instanceof ImagePageItem) {
                            ImagePageItem imagePageItem = (ImagePageItem) holder;
                            imagePageItem.getImageView().setScale(1, true);
                        }
                    }
                }
            });
            mAdapter.setScaleListener(new SkuPagerAdapter.OnImageScaleListener() {
                @Override
                public void onScale(int rectH, float scale, float minScale) {
                    // Stores the latest zoom so the tap handler and drag logic can read it.
                    mCurrentRectH = rectH;
                    mCurrentScale = scale;
                    // With minScale above 1, paging locks from scale 1.1 upward and the header and
                    // bottom show only at exactly 1.0.
                    if (minScale > 1) { //图片被放大以后
                        if (scale >= 1.1f) {
                            vpMedia.forbidTouch(true);
                        } else {
                            vpMedia.forbidTouch(false);
                        }
                        if (scale == 1.0f) {
                            linearBottom.setVisibility(View.VISIBLE);
                            headerContainer.setVisibility(View.VISIBLE);
                        } else {
                            linearBottom.setVisibility(View.INVISIBLE);
                            headerContainer.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        //隐藏和显示判断
                        if (rectH <= defaultRectHeight && rectH >= (defaultRectHeight - DensityUtil2.dip2px(7))) {
                            linearBottom.setVisibility(View.VISIBLE);
                            headerContainer.setVisibility(View.VISIBLE);
                        } else {
                            linearBottom.setVisibility(View.INVISIBLE);
                            headerContainer.setVisibility(View.INVISIBLE);
                        }
                        // Any height above the default counts as zoomed, so paging is locked to
                        // let the image pan.
                        if (rectH > defaultRectHeight) {
                            vpMedia.forbidTouch(true);
                        } else {
                            vpMedia.forbidTouch(false);
                        }
                    }
                }
            });
            vpMedia.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    if (first) {
                        // The first callback with zero offset and zero pixels marks the settled
                        // start page.
                        if (v == 0 && i1 == 0) {
                            pageSelected(i);
                            first = false;
                        }
                    }
                    // Lists of two or fewer pages use a separate transition in the bottom panel.
                    if (loopMediaList.size() <= 2) {
                        skuLightOffBottomView.handleLessTwoTransition(i, v);
                    } else {
                        skuLightOffBottomView.handleColorTransition(i, v);
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    if (!first) {
                        pageSelected(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            //绑定适配器
            vpMedia.setAdapter(mAdapter);
            // The start item is set after the adapter, since the pager has no pages before that.
            vpMedia.setCurrentItem(mDefaultIndex);
            mAdapter.setPullListener(mPullListener);
            mAdapter.setLongClickListener(new SkuPagerAdapter.OnImageLongClickListener() {
                @Override
                public void longClick(String url, ArrayList<String> srcList) {
                    // Long-press passes true, unlike the download button path, which passes false.
                    downloadMenuView.setDownloadMenu(mContext, url, srcList, true);
                }
            });
            // Runs only when there are pages to show.
            updateMargins();
        }
    }

    private int getSystemUIVisibility() {
        // Flags are rebuilt on every call so onWindowFocusChanged can reapply them after the
        // system changes them; mHideNavBar adds the hide-navigation flags.
        return mHideNavBar
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }


    private void bindEvent(@IdRes int[] ids) {
        for (int id : ids) {
            // Each id gets the shared mOnClickListener, which decides the action by view id.
            findViewById(id).setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_close_page) {
                dismiss();
            } else if (view.getId() == R.id.iv_download) {
                // Uses the index folded onto mMediaList, not the pager position.
                showDownloadMenu(view, originalPageIndex);
            }
        }
    };

    /**
     * 页面选中
     */
    private void pageSelected(int currentIndex) {
        try {
            int totalCount = loopMediaList.size();
            mAdapter.setCurrentPosition(currentIndex);
            vDownLoad.setVisibility(View.VISIBLE);
            //计算当前位置
            currentIndex = currentIndex % totalCount;
            int cpageIndex = currentIndex + 1;
            //计算当前页和总页数
            if (cpageIndex > mMediaList.size()) {
                cpageIndex = cpageIndex % mMediaList.size();
                // A remainder of 0 means the last page, e.g. page 8 of 4 items shows "4/4".
                if (cpageIndex == 0) {
                    cpageIndex = mMediaList.size();
                }
            }
            //下载用
            originalPageIndex = cpageIndex - 1;
            final int hhj = cpageIndex;
            // On the first call the header text is set 100 ms later through Handler_.b(); hhj
            // keeps the page number for that delayed runnable.
            if (first) {
                Handler_.b().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerText.setText(String.format("%d/%d", hhj, mMediaList.size()));
                    }
                }, 100);
            } else {
                headerText.setText(String.format("%d/%d", cpageIndex, mMediaList.size()));
            }
            currentPosition = currentIndex;
            // A new page starts unzoomed, so taps close again until the scale listener reports
            // otherwise.
            mCurrentRectH = defaultRectHeight;
            mCurrentScale = 1;
            // The bottom panel gets both the media index and the folded position, plus whether
            // this is the initial selection.
            skuLightOffBottomView.pageSelect(originalPageIndex, currentPosition, first);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出下载菜单
     */
    private void showDownloadMenu(View parent, int pageIndex) {
        // Out-of-range indices show no menu.
        if (pageIndex >= 0 && pageIndex < mMediaList.size()) {
            String showUrl = mMediaList.get(pageIndex).mediaUrl;
            ArrayList<String> bigUrls = new ArrayList<>(mMediaList.size());
            for (MediaItemBean itemBean : mMediaList) {
                // Only items with an empty mediaId are listed as downloadable sources, while the
                // shown url comes from any item.
                if (TextUtils.isEmpty(itemBean.mediaId)) {
                    bigUrls.add(itemBean.mediaUrl);
                }
            }
            downloadMenuView.setDownloadMenu(mContext, showUrl, bigUrls, false);
        }
    }

    /**
     * 拖拽关闭监听
     */
    private DragDismissLayout.PullListener mPullListener = new DragDismissLayout.PullListener() {
        @Override
        public void onDragRelease(DragDismissLayout layout, View targetView, boolean dismiss, double downloadProgress) {
            // Sets the flag first, so the alpha calls below hide the header and bottom bar while
            // dragging.
            mIsRunningAnimation = true;
            if (dismiss) {
                // Drag progress at release is kept so the dismiss phase continues the fade from
                // there.
                mRestoreStartProgress = downloadProgress;
                ItemHolder holder = mAdapter.getItem(currentPosition);
                Rect rect = null;
                if (mDismissRectEnquirer != null) rect = mDismissRectEnquirer.obtainDismissRect(holder);
                // The image shrinks into the enquirer's rectangle only when it is non-empty and a
                // holder exists; the default 2x2 rectangle passes.
                if (rect != null && !rect.isEmpty() && holder != null) layout.setTargetViewInitScreenLocation(rect);
            }
        }

        @Override
        public void onDragProgress(double progress) {
            mIsRunningAnimation = true;
            // Background alpha falls as the drag grows; e.g. progress 0.3 gives alpha 0.7.
            setBlackBgAndFrontContentAlpha((float) (1.0 - progress));
        }

        @Override
        public void onDismissProgress(double progress) {
            mIsRunningAnimation = true;
            // Release progress and dismiss progress add up; e.g. 0.4 at release plus 0.2 gives
            // alpha 0.4.
            setBlackBgAndFrontContentAlpha((float) (1.0 - (mRestoreStartProgress + progress)));
        }

        @Override
        public void onDismissEnd(DragDismissLayout layout, View targetView, double progress) {
            // Flag set before the fade so the later dismiss() skips its own non-drag report.
            dismissByDrag = true;
            executeDismissAnim();
            if (mStateListener != null) {
                // The drag path reports dismissal with true.
                mStateListener.dismiss(currentPosition, true);
            }
            mIsRunningAnimation = false;
        }

        @Override
        public void onWillDismissEnd(DragDismissLayout layout, View targetView, double progress) {

        }

        @Override
        public void onDragStart(DragDismissLayout layout, View targetView) {

        }

        @Override
        public void onEnterAnimStart(DragDismissLayout layout, View targetView) {
            // The running flag is not set here, so this call only clears the background without
            // hiding the bars.
            setBlackBgAndFrontContentAlpha(0f);
        }

        @Override
        public void onEnterAnimProgress(double progress) {
            mIsRunningAnimation = true;
            setBlackBgAndFrontContentAlpha((float) (1.0 - progress));
        }

        @Override
        public void onEnterAnimEnd(DragDismissLayout layout, View targetView, double progress) {
            mIsRunningAnimation = false;
            // Resets the flag before the final alpha so the bars are not hidden again.
            setBlackBgAndFrontContentAlpha(1f);
        }


        @Override
        public void onRestoreProgress(double progress) {
            setBlackBgAndFrontContentAlpha((float) (1.0 - progress));
        }

        @Override
        public void onRestoreEnd(DragDismissLayout layout, View targetView, double progress) {
            mIsRunningAnimation = false;
            //背景恢复时上下顶栏回复默认显示状态
            linearBottom.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
        }

    };

    /**
     * 运行动画时的状态
     */
    private volatile boolean mIsRunningAnimation;

    private void setBlackBgAndFrontContentAlpha(float alpha) {
        mBgHolder.setAlpha(alpha);
        draggingViewStatus();
    }

    /**
     * Hides the bars only while an animation runs; showing them again is left to onRestoreEnd,
     * pageSelected and the scale listener.
     */
    private void draggingViewStatus() {
        if (mIsRunningAnimation) {
            headerContainer.setVisibility(View.GONE);
            linearBottom.setVisibility(View.GONE);
        }
    }

    public ILightOffStateListener mStateListener;

    /**
     * 展示商品轮播图
     */
    public static void showLightOff(final SkuQuantityState state) {
        // A null state shows nothing.
        if (state == null) {
            return;
        }
        Handler_.b().post(new Runnable() {
            @Override
            public void run() {
                SkuDialog skuDialog = new SkuDialog(state);
                // Copies the public default enquirer into the field the pull listener reads.
                skuDialog.setDismissRectEnquirer(skuDialog.dismissRectEnquirer);
                skuDialog.show();
            }
        });
    }

    private void updateMargins() {
        float topMargin = DensityUtil2.getStatusBarHeight();
        DensityUtil2.getNavigationBarHeight();
        FrameLayout.LayoutParams layoutParams;
        layoutParams = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
        // Pushes the header below the status bar, since the window lays out under it.
        layoutParams.topMargin = (int) topMargin;
        headerContainer.setLayoutParams(layoutParams);
    }

    /**
     * 关闭并释放复用视图
     */
    @Override
    public void dismiss() {
        // Calls the platform dismiss first, then notifies and releases; the null check lets the
        // manager be released once even when dismiss() runs again, e.g. after the fade-out.
        super.dismiss();
        if (mStateListener != null && !dismissByDrag) {
            mStateListener.dismiss(currentPosition, false);
        }
        skuLightOffBottomView.dismissDialog();
        if (mReuseViewManager != null) {
            mReuseViewManager.release();
            mReuseViewManager = null;
        }
    }

    /**
     * 执行退出Dialog动画
     */
    public void executeDismissAnim() {
        // Fades the whole root out over 300 ms; the listener added after start() still gets the
        // end callback, since the animation advances on later frames.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootContainer, "alpha", 1.0f, 0f);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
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
     * 执行进入动画
     */
    public void executeEnterAnim() {
        // Fades the root in over 300 ms; show() calls this after super.show(), so the view already
        // exists.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootContainer, "alpha", 0f, 1.0f);
        animator.setDuration(300);
        animator.start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which the platform needs for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sku_light_off);
        Window window = getWindow();
        if (window != null) {
            // Draws a black status bar behind immersive, unlimited layout.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.getDecorView().setSystemUiVisibility(getSystemUIVisibility());
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Views only exist after setContentView, so initView must follow it.
        initView();
        if (mStateListener != null) {
            // currentPosition is still 0 here, since pageSelected has not run yet.
            mStateListener.show(currentPosition);
        }
    }

    public void setDismissRectEnquirer(OnDismissRectEnquirer dismissRectEnquirer) {
        this.mDismissRectEnquirer = dismissRectEnquirer;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, so mRootContainer is set before the enter
        // fade starts.
        super.show();
        executeEnterAnim();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            // Reports the folded page position at close.
            listener.onDismiss(dialog, currentPosition);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {

    }

    /**
     * 当获取焦点或者失去焦点的回调
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        if (window != null) {
            // Reapplies the immersive flags whenever focus changes, since the system may have
            // changed them.
            window.getDecorView().setSystemUiVisibility(getSystemUIVisibility());
        }
    }

}

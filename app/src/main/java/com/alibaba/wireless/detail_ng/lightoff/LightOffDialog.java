/*
 * Shows a full-screen dialog for paging through an offer's images and videos, with a header tab,
 * price and title block, bottom bar, download menu and similar-search entry. showLightOff builds
 * the dialog, wires the default dismiss-rect enquirer and registers it on the detail page state
 * before show; onCreate then inflates the layout and runs initView, which builds the pager adapter
 * from the media list and the reuse manager. Each page selection goes through pageSelected, which
 * updates the tab texts, tracking, drag listener and video playback. Drag callbacks fade the
 * chrome, and dismiss first tries the current item's exit animation before releasing the reuse
 * manager and clearing the detail page's dialog reference.
 */
package com.alibaba.wireless.detail_ng.lightoff;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.c_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.OfferImageDetailView;
import com.alibaba.wireless.detail_ng.lightoff.widget.ImageDetailTab;
import com.alibaba.wireless.detail_ng.lightoff.widget.LightOffViewPager;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseVideoView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.IFrameDragBehavior;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.url.BlackPicActionMenu;
import app.detail4.DetailPageState;
import app.track.OfferDetailTracker;
import app.bigimage.ItemHolder;
import app.bigimage.ImagePageItem;
import app.bigimage.MediaPageManager;
import app.bigimage.PageLoadParams;
import app.bigimage.MediaPageList;
import app.bigimage.VideoHolder;

import pager.OnPageChangeListener2;

import com.alibaba.wireless.detail_ng.lightoff.bean.LightOffParams;

/**
 * 大图素材面板
 */
public class LightOffDialog extends AppCompatDialog implements OfferImageDetailView, View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Created in initView; code that runs before initView, or after an empty media list dismisses
     * early, has to cope with this being null.
     */
    private LightOffPagerAdapter mLightOffPagerAdapter;
    private View mBgHolder;
    private FrameLayout mRootContainer;

    private LinearLayout mLlPriceContentContainer;//[标题]价格总容器
    private LinearLayout mLlPriceContainer;//[标题]价钱容器
    private TextView mTvPriceUnit;//[标题]价钱单位
    private TextView mTvPriceFront;//[标题]价格整数部分
    private TextView mTvPriceBehind;//[标题]价格小数部分
    private TextView mTvPriceEnd;
    private TextView mTvPriceDesc;
    private TextView mTvTitle;

    private ViewGroup headerContainer;
    private ImageDetailTab vHeaderTab;
    private View vDownLoad;
    private LightOffViewPager vpMedia;
    private LinearLayout bottomBarContainer;
    private BottomBar bottomBar;
    private LinearLayout vTakePhoto;

    /**
     * Filled from mOfferInfos keys by parseGoodInfo; holds only "price" when tempModel exists,
     * otherwise stays empty.
     */
    private ArrayList<String> mInfoTypes = new ArrayList<>();
    private int mDefaultIndex = 0;
    /**
     * Insertion-ordered so mInfoTypes keeps the order in which parseGoodInfo added entries.
     */
    private LinkedHashMap<String, JSONObject> mOfferInfos = new LinkedHashMap<>();

    /**
     * Index of the page last handled by pageSelected; it starts at 0, so the first selection of
     * page 0 counts as unchanged.
     */
    private int currentPosition = 0;
    private int initPos = -1;
    private Context mContext;
    private ILightOffSelectListener selectListener;

    /**
     * Passed to the page loader as forceBigImage and to the adapter as tablet mode.
     */
    private boolean isIswlImage = false;
    private LightOffDismissListener listener;
    /**
     * Set only by a completed drag dismissal and forwarded to the state listener in dismiss.
     */
    private boolean dismissByDrag = false;
    private DetailPageState detailContext;
    private ArrayList<PageItem> mMediaList;
    /**
     * Last zoom level reported by the adapter; above 1 a tap resets the zoom instead of closing,
     * and pageSelected resets it to 1.
     */
    private float mCurrentScale = 1;
    /**
     * Makes the download-button exposure fire at most once per dialog, on the first image page
     * shown.
     */
    private boolean hasExposeDownload = false;
    private JSONObject mOfferDetailData;

    /**
     * Chooses the screen rect that dismiss animations fly to; showLightOff installs
     * dismissRectEnquirer.
     */
    private OnDismissRectEnquirer mDismissRectEnquirer;
    /**
     * Stored from params and passed to the page loader as width and height hints.
     */
    private int originPositionX = 0;
    private int originPositionY = 0;

    /**
     * Lets callers supply the target rect for a holder's exit animation; null or empty means no
     * rect, and callers then skip the animation.
     */
    public interface OnDismissRectEnquirer {
        Rect obtainDismissRect(ItemHolder holder);
    }

    /**
     * Copies everything from params; mMediaList keeps the same list reference, so removing blank
     * entries below also changes the caller's list.
     */
    public LightOffDialog(LightOffParams params) {
        super(params.detailContext.getActivity(), R.style.LightOff_Dialog_FullScreen);
        mContext = params.detailContext.getActivity();
        detailContext = params.detailContext;
        mMediaList = params.mediaList;
        isIswlImage = params.isIswlImage;
        mDefaultIndex = params.defaultIndex;
        mMainReuseViewsManager = params.reuseViewsManager;
        mStateListener = params.stateListener;
        listener = params.dismissListener;
        originPositionX = params.originX;
        originPositionY = params.originY;
        selectListener = params.selectListener;
        //删除空白图片，并且修正记录的当前位置
        if (mMediaList != null && mMediaList.size() > 0) {
            // Walks backwards so removing index i does not shift entries not yet visited; an entry
            // counts as blank only when both mediaId and mediaUrl are empty, and null entries are
            // kept.
            for (int i = mMediaList.size() - 1; i >= 0; i--) {
                if (mMediaList.get(i) != null && TextUtils.isEmpty(mMediaList.get(i).mediaId) && TextUtils.isEmpty(mMediaList.get(i).mediaUrl)) {
                    mMediaList.remove(i);
                    // mDefaultIndex is decremented once per removed entry before it. Example:
                    // default 5 with blanks at 1 and 2 yields 3.
                    if (mDefaultIndex > i) {
                        mDefaultIndex = mDefaultIndex - 1;
                    } else if (mDefaultIndex == i) {
                        // If the default item itself is blank, the default falls back to the first
                        // page.
                        mDefaultIndex = 0;
                    }
                }
            }
        }

        // The model is kept for refreshLightOffTitleContent, which reads the same tempModel fields
        // once the views exist.
        mOfferDetailData = params.detailContext.getModel();
        parseGoodInfo(mOfferDetailData);

        setOnDismissListener(this);
    }

    /**
     * Does nothing when params or its detail context is null; otherwise the dialog is registered
     * on the detail page state before show, and dismiss later clears that registration.
     */
    public static void showLightOff(LightOffParams params) {
        if (params != null && params.detailContext != null) {
            LightOffDialog dialog = new LightOffDialog(params);
            dialog.setDismissRectEnquirer(dialog.dismissRectEnquirer);
            params.detailContext.setLightOffDialog(dialog);
            dialog.show();
        }
    }

    public void setDismissRectEnquirer(OnDismissRectEnquirer dismissRectEnquirer) {
        this.mDismissRectEnquirer = dismissRectEnquirer;
    }

    /**
     * Returns the current page's target rect only when the given holder shows the same media key
     * as the holder at currentPosition; any other holder gets null.
     */
    private Rect obtainDismissRect(ItemHolder holder) {
        if (holder == null) {
            return null;
        }
        String key = holder.getMediaKey();
        ItemHolder currentItem = mLightOffPagerAdapter.getHolder(currentPosition);
        if (currentItem != null && TextUtils.equals(key, currentItem.getMediaKey())) {
            return currentItem.getTargetRect();
        }
        return null;
    }

    /**
     * 默认处理方式, 从屏幕顶部中间消失
     */
    public OnDismissRectEnquirer dismissRectEnquirer = new OnDismissRectEnquirer() {
        @Override
        public Rect obtainDismissRect(ItemHolder holder) {
            Rect rect = LightOffDialog.this.obtainDismissRect(holder);
            // Fallback when no matching rect exists: a thin strip just above the top edge at the
            // horizontal centre; for a 1080 px wide screen it is (539, -1, 541, 0), 2 px wide and
            // 1 px tall, so isEmpty is false.
            if (rect == null || rect.isEmpty()) {
                int screenW = DensityUtil2.getScreenWidth();
                rect = new Rect(((int) (screenW / 2f) - 1), -1, (int) (screenW / 2f) + 1, 0);
            }
            return rect;
        }
    };

    /**
     * Every id must exist in the inflated layout, because findViewById's result is used without a
     * null check.
     */
    private void bindEvent(@IdRes int[] viewIds) {
        for (int viewId : viewIds) {
            findViewById(viewId).setOnClickListener(mOnClickListener);
        }
    }

    /**
     * 初始化标题控件
     */
    private void initLightOffTitleContent() {
        mLlPriceContentContainer = findViewById(R.id.od_ng_price_content_container);
        mLlPriceContainer = findViewById(R.id.od_ng_ll_price);
        mTvPriceUnit = findViewById(R.id.od_ng_tv_price_unit);
        mTvPriceFront = findViewById(R.id.od_ng_tv_price_front);
        mTvPriceBehind = findViewById(R.id.od_ng_tv_price_behind);
        mTvPriceEnd = findViewById(R.id.od_ng_tv_privacy_price_end);
        mTvPriceDesc = findViewById(R.id.od_ng_tv_privacy_price_desc);
        mTvTitle = findViewById(R.id.od_ng_tv_title);
    }

    /**
     * 解析商品信息数据
     */
    private void parseGoodInfo(JSONObject data) {
        // Without tempModel nothing is added, so mOfferInfos and mInfoTypes stay empty.
        if (data == null || data.getJSONObject("tempModel") == null)
            return;

        //报价
        JSONObject price = c_2.c("view_type", "price");
        price.put("price_range", data.getJSONObject("tempModel").getString("price"));
        price.put("offer_title",data.getJSONObject("tempModel").getString("offerTitle"));
        mOfferInfos.put("price", price);
        // Appends keys on every call, so a second call would duplicate entries; only the
        // constructor calls this.
        mInfoTypes.addAll(mOfferInfos.keySet());
    }

    /*
          页面事件统计
     */
    private void exposeView() {
        OfferDetailTracker.trackExpose(getContext(), "/1688.od_offerdetail.blackpic.close");
        OfferDetailTracker.trackExpose(getContext(), "/1688.od_offerdetail.blackpic.similar");
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-cnt", "a262eq.8239380/24V2.blackpic.0");
        OfferDetailTracker.trackExposeWithArgs(getContext(), "/1688.od_offerdetail.blackpic", map);
    }

    /**
     * Called from onCreate after setContentView, so every findViewById here resolves against the
     * light-off layout.
     */
    public void initView() {
        bindEvent(new int[]{R.id.iv_close_page, R.id.iv_download});
        exposeView();

        mRootContainer = findViewById(R.id.light_root_container);
        headerContainer = findViewById(R.id.light0ff_header_container);
        mBgHolder = findViewById(R.id.bg_holder);

        int screenWidth = DensityUtil2.getScreenWidth();
        int screenHeight = screenWidth * 4 / 9;
        vpMedia = findViewById(R.id.vp_media);
        // Passing false leaves paging enabled; applyScale switches it off while zoomed in.
        vpMedia.forbidTouch(false);

        vHeaderTab = findViewById(R.id.v_selector);
        vDownLoad = findViewById(R.id.iv_download);
        bottomBarContainer = findViewById(R.id.ll_bottom_container);
        bottomBar = findViewById(R.id.ll_bottom);
        if (bottomBar != null) {
            bottomBar.setIsLightOffMode(true);
        }
        // The render call runs whatever the null check above found, so the layout must contain
        // ll_bottom.
        bottomBar.render(detailContext, true);

        vTakePhoto = findViewById(R.id.v_take_photo);

        // An empty list closes the dialog before the adapter exists; dismiss then finds no
        // adapter, skips the exit animation and releases normally.
        if (mMediaList == null || mMediaList.isEmpty()) {
            dismiss();
            return;
        }

        // Items are built only when no manager is held yet, and dismiss nulls the field after
        // releasing it.
        if (mReuseViewManager == null) {
            mReuseViewManager = MediaPageManager.getInstance();
            mReuseViewManager.setPageHolder(mMainReuseViewsManager);
            //初始化图片页卡
            PageLoadParams params = PageLoadParams.create();
            params.forceBigImage = isIswlImage;
            params.context = getContext();
            params.widthHint = originPositionX;
            params.heightHint = originPositionY;
            mReuseViewManager.buildItems(mMediaList, params, false);
        }

        mLightOffPagerAdapter = new LightOffPagerAdapter(mMediaList, mContext);
        mLightOffPagerAdapter.setItemSource(mReuseViewManager);
        mLightOffPagerAdapter.setTabletMode(isIswlImage);
        // The 44 dp offset is handed to the adapter before refreshSizes, so the computed page
        // sizes already include it.
        mLightOffPagerAdapter.setOffset(DensityUtil2.dp2px(44f));
        mLightOffPagerAdapter.refreshSizes();
        mLightOffPagerAdapter.setItemClickListener(position -> {
            //说明正处于缩放状态，那么单击不应该 退出黑页大图
            if (mCurrentScale > 1) {
                if (mLightOffPagerAdapter == null) {
                    return;
                }
                // Only image pages can be zoomed back; on other holder types the tap is consumed
                // and the dialog stays open.
                ItemHolder holder = mLightOffPagerAdapter.getHolder(currentPosition);
                if (holder instanceof ImagePageItem) {
                    ImagePageItem item = (ImagePageItem) holder;
                    if (item.getImageView() != null) {
                        item.getImageView().setScale(1, true);
                    }
                }
                return;
            }
            dismiss();
        });
        mLightOffPagerAdapter.setScaleListener(scale -> applyScale(scale));//屏蔽缩放状态下的拖动操作

        vpMedia.addOnPageChangeListener(new OnPageChangeListener2() {
            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }
        });
        vpMedia.setAdapter(mLightOffPagerAdapter);
        vpMedia.setCurrentItem(mDefaultIndex);
        // Setting item 0 on a pager that is already at 0 reports no page change, so the first-page
        // setup (tabs, tracking, drag listener, playback) is posted here explicitly.
        if (mDefaultIndex == 0) {
            vpMedia.post(() -> pageSelected(0));
        }
        mLightOffPagerAdapter.prefetchItem(mDefaultIndex);

        vHeaderTab.setOnClickHeaderListener(new ImageDetailTab.OnClickHeaderListener() {
            @Override
            public void onClickHeader(int type) {
                // Type 0 jumps to the first page; any other type jumps to the first non-video
                // entry, and only when there are at least two entries.
                if (type == 0) {
                    vpMedia.setCurrentItem(0);
                } else {
                    if (mMediaList.size() > 1) {

                        for (int i = 0; i < mMediaList.size(); i++) {
                            if (!mMediaList.get(i).isVideo()) {
                                vpMedia.setCurrentItem(i);
                                break;
                            }
                        }
                    }
                }
            }
        });

        vTakePhoto.setOnClickListener(this);

        boolean hasVideo = false;
        // An entry with a non-empty mediaId counts as a video here; the video tab is shown if any
        // entry has one.
        for (int i = 0; i < mMediaList.size(); i++) {
            if (!TextUtils.isEmpty(mMediaList.get(i).mediaId)) {
                hasVideo = true;
                break;
            }
        }
        vHeaderTab.setVideoTabShow(hasVideo);

        initLightOffTitleContent();
        updateMargins();
        refreshLightOffTitleContent();
    }

    /**
     * Insets are computed from status and navigation bar heights because the window uses
     * FLAG_LAYOUT_NO_LIMITS and draws under both bars.
     */
    private void updateMargins() {
        float topStatusBarHeight = DensityUtil2.getStatusBarHeight();

        float bottomGuard = DensityUtil2.getNavigationBarHeight();

        FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
        headerParams.topMargin = (int) topStatusBarHeight;
        headerContainer.setLayoutParams(headerParams);

        FrameLayout.LayoutParams mediaParams = (FrameLayout.LayoutParams) vpMedia.getLayoutParams();
        // Example: with a 48 px navigation bar and 70 dp equal to 210 px, the pager ends 258 px
        // above the bottom.
        mediaParams.bottomMargin = (int) (DensityUtil2.dp2px(70) + bottomGuard);
        vpMedia.setLayoutParams(mediaParams);

        FrameLayout.LayoutParams titleOfferParams = (FrameLayout.LayoutParams) mLlPriceContentContainer.getLayoutParams();
        titleOfferParams.bottomMargin = (int) (DensityUtil2.dp2px(100) + bottomGuard);
        mLlPriceContentContainer.setLayoutParams(titleOfferParams);

        FrameLayout.LayoutParams bottomBarParams = (FrameLayout.LayoutParams) bottomBarContainer.getLayoutParams();
        bottomBarParams.bottomMargin = (int) bottomGuard;
        bottomBarContainer.setLayoutParams(bottomBarParams);
    }

    /**
     * Touch paging is blocked from 1.1x zoom, so a slight zoom between 1 and 1.1 still allows
     * swiping while a tap already resets the zoom.
     */
    private void applyScale(float scale) {
        this.mCurrentScale = scale;
        vpMedia.forbidTouch(scale >= 1.1f);
    }

    /**
     * 页面切换时更新头部标签、埋点和视频播放状态
     *
     * @param position 位置
     */
    private void pageSelected(int position) {
        // Exceptions are printed and swallowed, so a failure partway leaves currentPosition and
        // the playback state from before the call.
        try {
            VideoHolder pre = mLightOffPagerAdapter.getVideoHolder(currentPosition);
            // The previous video pauses only when the position really changed, so reselecting the
            // same page does not interrupt playback.
            if (pre != null && currentPosition != position) {
                pre.pause();
            }

            if (selectListener != null) {
                selectListener.itemSelect(position);
            }

            // Indexes mMediaList directly, so the adapter count must not exceed the list size.
            boolean isVideo = !TextUtils.isEmpty(mMediaList.get(position).mediaId);
            int size = mLightOffPagerAdapter.getCount();
            int imageCount = 0;
            int videoCount = 0;
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(mMediaList.get(i).mediaId)) {
                    videoCount++;
                } else {
                    imageCount++;
                }
            }
            HashMap<String, String> map = new HashMap<>();
            String spm_cnt = "a262eq.8239380/24V2.blackpic.pic";
            String path = "/1688.od_offerdetail.blackpic.pic";
            if (isVideo) {
                //共videoCount个视频
                String videoSelectText = String.format("视频%d/%d", (position + 1), videoCount);
                vHeaderTab.rendVideoText(videoSelectText);
                vHeaderTab.rendImageText("图片");
                spm_cnt = "a262eq.8239380/24V2.blackpic.video";
                path = "/1688.od_offerdetail.blackpic.video";
            } else {
                // The image ordinal subtracts the total video count from the position; for
                // example, with 2 videos and 3 images, position 3 gives 图片2/3.
                if (!hasExposeDownload) {
                    OfferDetailTracker.trackExpose(getContext(), "/1688.od_offerdetail.blackpic.download");
                    hasExposeDownload = true;
                }
                //共imageCount个图片
                String imageSelectText = String.format("图片%d/%d", (position - videoCount + 1), imageCount);
                vHeaderTab.rendVideoText("视频");
                vHeaderTab.rendImageText(imageSelectText);
            }

            map.put("spm-cnt", spm_cnt);
            map.put("position", String.valueOf(position));

            // The exposure is sent on a real page change, and always for page 0, so the initial
            // selection of the first page is counted once.
            if (position != currentPosition || position == 0) {
                OfferDetailTracker.trackExposeWithArgs(getContext(), path, map);
            }
            // Tab index 0 is the video tab and 1 the image tab; download is hidden (INVISIBLE
            // keeps its space) on video pages.
            vHeaderTab.setSelect(isVideo ? 0 : 1);
            vDownLoad.setVisibility(isVideo ? View.INVISIBLE : View.VISIBLE);

            // Each newly selected holder gets the shared pull listener, so drag-to-dismiss works
            // on whichever page is current.
            setDragListener(position);

            // The holder is fetched before currentPosition moves, then playback starts or pauses
            // depending on the new page's type.
            VideoHolder videoIholder = mLightOffPagerAdapter.getVideoHolder(position);
            currentPosition = position;

            mLightOffPagerAdapter.prefetchItem(position);
            if (videoIholder != null) {
                if (isVideo) {
                    videoIholder.play();
                } else {
                    videoIholder.pause();
                }
            }
            // A new page starts unzoomed, so a tap closes the dialog until the adapter reports a
            // new scale.
            mCurrentScale = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps drag, restore, dismiss and enter-animation progress onto the background and chrome
     * alpha through setBlackBgAndFrontContentAlpha.
     */
    private DragDismissLayout.PullListener mPullListener = new DragDismissLayout.PullListener() {
        @Override
        public void onDragStart(DragDismissLayout view, View targetView) {
        }

        @Override
        public void onDragProgress(double progress) {
            // Progress 0 keeps full opacity and 1 makes the content fully transparent, since the
            // alpha passed is 1 - progress.
            mIsRunningAnimation = true;
            setBlackBgAndFrontContentAlpha((float) (1 - progress));

        }

        @Override
        public void onDragRelease(DragDismissLayout view, View targetContentView, boolean willDismiss, double progress) {
            mIsRunningAnimation = true;
            // A video view that will not dismiss is snapped back to its original vertical
            // position.
            if (!willDismiss && targetContentView instanceof ReuseVideoView) {
                //自动复位
                targetContentView.setTranslationY(0f);
            }
            if (willDismiss) {
                // The release progress is stored so onDismissProgress can continue the fade from
                // where the drag stopped.
                mRestoreStartProgress = progress;
                if (mLightOffPagerAdapter == null) {
                    return;
                }
                ItemHolder holder = mLightOffPagerAdapter.getHolder(currentPosition);
                Rect rect = null;
                if (mDismissRectEnquirer != null) {
                    rect = mDismissRectEnquirer.obtainDismissRect(holder);
                }
                if (rect == null || rect.isEmpty() || holder == null) {
                    return;
                }
                // Tells the drag layout where the content should fly to; without a non-empty rect
                // and a holder this step is skipped.
                view.setTargetViewInitScreenLocation(rect);
            }
        }

        @Override
        public void onRestoreProgress(double progress) {
            mIsRunningAnimation = true;
            setBlackBgAndFrontContentAlpha((float) (1 - progress));
        }

        @Override
        public void onRestoreEnd(DragDismissLayout view, View targetContentView, double progress) {
            mIsRunningAnimation = false;
        }

        @Override
        public void onDismissProgress(double progress) {
            mIsRunningAnimation = true;
            // Example: released at 0.3 with dismiss progress 0.2, the value passed is 0.5.
            setBlackBgAndFrontContentAlpha((float) (1 - (mRestoreStartProgress + progress)));
        }

        @Override
        public void onDismissEnd(DragDismissLayout view, View targetContentView, double progress) {
            // The flag must be set before dismiss so the state listener learns the close came from
            // a drag.
            dismissByDrag = true;//拖动消失
            dismiss();
            mIsRunningAnimation = false;
        }

        @Override
        public void onWillDismissEnd(DragDismissLayout view, View targetContentView, double progress) {
            // Releases the current video before the dismissal completes; after dismiss has nulled
            // the manager this does nothing.
            if (mReuseViewManager == null) {
                return;
            }
            VideoHolder holder = mReuseViewManager.getVideoItem(currentPosition);
            if (holder != null) {
                holder.release();
            }
        }

        @Override
        public void onEnterAnimStart(DragDismissLayout view, View targetContentView) {
            // The chrome starts fully transparent when the enter animation begins and is set back
            // to 1 in onEnterAnimEnd.
            setBlackBgAndFrontContentAlpha(0);
        }

        @Override
        public void onEnterAnimProgress(double progress) {
            mIsRunningAnimation = true;
            setBlackBgAndFrontContentAlpha((float) (1 - progress));
        }

        @Override
        public void onEnterAnimEnd(DragDismissLayout view, View targetContentView, double progress) {
            mIsRunningAnimation = false;
            setBlackBgAndFrontContentAlpha(1);
        }
    };

    /**
     * The background fades linearly with the value, while the header, bottom bar, price block and
     * seek bar follow a steep curve that clamps to 0 at or below 0 and to 1 at or above 1.
     */
    private void setBlackBgAndFrontContentAlpha(float progress) {
        mBgHolder.setAlpha(progress);
        float alpha;
        if (progress <= 0) {
            alpha = 0;
        } else {
            if (progress >= 1) {
                alpha = 1;
            } else {
                // Example: 0.9 gives about 0.35 and 0.5 about 0.001, so the chrome is nearly gone
                // early in a drag while the background is still mostly dark.
                alpha = (float) Math.pow(progress, 9.96);
            }
        }
        headerContainer.setAlpha(alpha);
        bottomBarContainer.setAlpha(alpha);
        mLlPriceContentContainer.setAlpha(alpha);

        // The seek bar is optional and looked up on each call; it is only faded when present.
        View alphaView = findViewById(R.id.light_off_seekbar_id);
        if (alphaView != null) {
            alphaView.setAlpha(alpha);
        }
    }

    /**
     * Set by the pull listener callbacks and cleared when restore, dismiss or enter animations
     * end.
     */
    private volatile boolean mIsRunningAnimation;
    private volatile double mRestoreStartProgress;

    /**
     * 动态刷新设置设置拖动监听
     */
    private void setDragListener(int position) {
        // Skipped before the adapter exists or when no holder is created yet for that position.
        if (mLightOffPagerAdapter == null) {
            return;
        }
        IFrameDragBehavior dragViewHolder = mLightOffPagerAdapter.getHolder(position);
        if (null == dragViewHolder) {
            return;
        }
        dragViewHolder.setDragPullListener(mPullListener);
    }

    private void showDownloadMenu(View v, int item) {
        // Out-of-range positions show nothing; the menu receives the current URL plus the URLs of
        // all entries without a mediaId.
        if (item >= 0 && item < mMediaList.size()) {
            String url = mMediaList.get(item).mediaUrl;
            ArrayList<String> picList = new ArrayList<String>(mMediaList.size());
            for (MediaItemBean MediaItemBean : mMediaList) {
                if (TextUtils.isEmpty(MediaItemBean.mediaId)) {
                    picList.add(MediaItemBean.mediaUrl);
                }
            }
            BlackPicActionMenu.INSTANCE.showImageMenu(mContext, v, url, picList, false);
        }
    }

    /**
     * Handles the close and download buttons registered by bindEvent; the take-photo view goes to
     * the dialog's own onClick.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close_page) {
                dismiss();
                //关闭点击事件
                OfferDetailTracker.trackClick(getContext(), "/1688.od_offerdetail.blackpic.close");
            } else if (v.getId() == R.id.iv_download) {
                showDownloadMenu(v, vpMedia.getCurrentItem());
                OfferDetailTracker.trackClick(getContext(), "/1688.od_offerdetail.blackpic.download");
            }
        }
    };
    /**
     * Gets show with the current position after onCreate and dismiss with the position and drag
     * flag before release.
     */
    public ILightOffStateListener mStateListener;
    public MediaPageManager mReuseViewManager;
    public MediaPageList mMainReuseViewsManager;

    @Override
    @SuppressLint("LongLogTag")
    public void onClick(View view) {
        // Builds the similar-search link from the offer key and spm prefix and opens it through
        // navigation.
        if (view.getId() == R.id.v_take_photo) {

            String itemUrl = "";
            // The image URL is kept only when the position is in range, the entry is non-null and
            // its type is not "video"; otherwise it stays empty.
            if(null != mMediaList && currentPosition >= 0 && currentPosition < mMediaList.size()){
                if(null == mMediaList.get(currentPosition) || "video".equals(mMediaList.get(currentPosition).type)){
                    itemUrl = "";
                }else {
                    itemUrl = mMediaList.get(currentPosition).mediaUrl;
                }
            }

            String url = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + detailContext.getOfferKey() + "&spm=" + getSpmb();
            // Uri.encode escapes the image URL so its own query characters cannot break the outer
            // link.
            if (!TextUtils.isEmpty(itemUrl)) {
                url = url + "&imageUrl="+Uri.encode(itemUrl);
            }

            OfferDetailTracker.trackClick(getContext(), "/1688.od_offerdetail.blackpic.similar");
            Navn.from(mContext).to(Uri.parse(url));
        }
    }

    /**
     * 刷新标题内容
     */
    private void refreshLightOffTitleContent() {
        // Nothing is written when the model or tempModel is missing or empty, leaving the layout's
        // default texts.
        if (null == mOfferDetailData || mOfferDetailData.isEmpty())
            return;

        JSONObject o = mOfferDetailData.getJSONObject("tempModel");
        if (null == o || o.isEmpty())
            return;

        String front = "";
        String behind = "";
        if (!TextUtils.isEmpty(o.getString("price"))) {
            // Splits on a literal dot; "12.50" gives front "12" and behind "50", shown as ".50",
            // while "99" leaves the decimal view unchanged.
            String[] price = o.getString("price").split("\\.");
            if (price != null && price.length >= 1) {
                front = price[0];
            }

            if (price != null && price.length >= 2) {
                behind = price[1];
            }
        }

        if (mTvPriceUnit != null) {
            mTvPriceUnit.setText("\uffe5");
        }
        // Empty parts are not written, so a view keeps its earlier or default text instead of
        // being cleared.
        if (mTvPriceFront != null && !TextUtils.isEmpty(front)) {
            mTvPriceFront.setText(front);
        }
        if (mTvPriceBehind != null && !TextUtils.isEmpty(behind)) {
            mTvPriceBehind.setText("." + behind);
        }

        if (mLlPriceContainer != null) {
            mLlPriceContainer.setVisibility(View.VISIBLE);
        }

        if (mTvTitle != null && !TextUtils.isEmpty(o.getString("offerTitle"))) {
            mTvTitle.setText(o.getString("offerTitle"));
        }
    }

    /**
     * Fades the whole root in over 500 ms; show starts it right after super.show.
     */
    public void executeEnterAnim() {
        ObjectAnimator rootAnim = ObjectAnimator.ofFloat(mRootContainer, "alpha", 0f, 1f);
        rootAnim.setDuration(500);
        rootAnim.start();
    }

    /**
     * Fades the root out over 500 ms and calls dismiss when the fade ends, which still goes
     * through the exit-animation check.
     */
    public void executeDismissAnim() {
        ObjectAnimator rootAnim = ObjectAnimator.ofFloat(mRootContainer, "alpha", 1f, 0f);
        rootAnim.setDuration(500);
        rootAnim.start();
        rootAnim.addListener(new Animator.AnimatorListener() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Title removal and the content view must come before the window flags and initView, which
        // looks up views in this layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_od_light_off);

        // Lets the content extend under the system bars; updateMargins adds the bar heights back
        // as insets.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        initView();

        // Reports currentPosition after initView; it is still 0 here unless a page was selected
        // synchronously.
        if (mStateListener != null) {
            mStateListener.show(currentPosition);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards the last selected position so the caller can sync its own gallery.
        if (listener != null) {
            listener.onDismiss(dialog, currentPosition);
        }
    }

    @Override
    public void show() {
        super.show();
        executeEnterAnim();
    }

    @Override
    public void dismiss() {
        // When the current holder starts its exit animation, this call returns and the dialog
        // stays shown for now; only when no animation starts does the teardown below run.
        if (startCurrentComponentExitAnimation()) { return; }
        if (mStateListener != null) {
            mStateListener.dismiss(currentPosition, dismissByDrag);
        }
        // Clears the detail page's reference that showLightOff set.
        detailContext.setLightOffDialog(null);

        // The manager is nulled after release, so a repeated dismiss skips releasing it again.
        if (mReuseViewManager != null) {
            mReuseViewManager.release();
            mReuseViewManager = null;
        }
        super.dismiss();
    }

    /**
     * Needs an adapter, an allowed holder and a non-empty rect from the enquirer; if any is
     * missing it returns false and dismiss continues.
     */
    private boolean startCurrentComponentExitAnimation() {
        ItemHolder holder = mLightOffPagerAdapter != null ? mLightOffPagerAdapter.getHolder(currentPosition) : null;
        if (mLightOffPagerAdapter != null && !forbidExitAnimation(holder)) {
            Rect rect = null;
            if (mDismissRectEnquirer != null) {
                rect = mDismissRectEnquirer.obtainDismissRect(holder);
            }
            if (rect == null || rect.isEmpty() || holder == null) {
                return false;
            }
            holder.setContentInitScreenLocation(rect);

            //如果调用过startExitAnim()返回false,需要主动dismiss
           return holder.startExitAnimation();
        }
        return false;
    }

    private boolean forbidExitAnimation(ItemHolder holder) {
        // While the detail page is visible, every holder type may animate out; otherwise video
        // holders are excluded.
        if (detailContext.isVisible()) {
            return false;
        }
        if (holder instanceof VideoHolder) {
            return true;
        }
        return false;
    }

    /**
     * Appends "0.0" to the detail context's URL prefix to form the spm value used in the
     * similar-search link.
     */
    private String getSpmb() {
        return detailContext.getUrlPrefix() + "0.0";
    }
}

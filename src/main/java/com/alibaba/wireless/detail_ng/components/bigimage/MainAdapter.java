/*
 * Runs a looping carousel of images and videos for a detail page on a ViewPager. getCount reports
 * 100 pages per list entry, and every page position is reduced modulo the list size to pick its
 * item. Each page is inflated, either from the detail context's pre-render cache or by
 * LayoutInflater, and then gets one of two contents: a dynamically rendered insert view, or a
 * pooled image or video component from ReuseViewsManager. Image and video pages also get a
 * blurred, mirrored strip of the image's bottom edge, or a plain default shadow, sized by
 * blurHeight. Call setMediaList before pages are built, because instantiateItem divides by the
 * list size; call setVp and buildReuseComponents before then too. The light-off listener toggles
 * isLightOn, which decides whether video views are attached to a page or only re-pointed at it.
 */
package com.alibaba.wireless.detail_ng.components.bigimage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cyber.v2.common.ViewResult;
import com.alibaba.wireless.cyber.v2.common.ViewResultState;
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer;
import com.alibaba.wireless.cyber.v2.container.IContainerRenderer;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.detail_ng.Constant;
import com.alibaba.wireless.detail_ng.components.bigimage.base.TTViewPager;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.IPhotoStateListener;
import com.alibaba.wireless.detail_ng.lightoff.reuse.AbReuseComponent;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ImageComponent;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ReuseConfiguration;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ReuseViewsManager;
import com.alibaba.wireless.detail_ng.lightoff.reuse.VideoComponent;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseVideoView;
import com.alibaba.wireless.detail_ng.module.performance.PerformanceModule;
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil;
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片轮播和视频播放的adapter
 */
public class MainAdapter extends PagerAdapter {

    /**
     * Only the page tagged with the current first item is kept as it is. Every other page returns
     * POSITION_NONE, so the ViewPager destroys it and builds it again after notifyDataSetChanged.
     * Only looped position 0 ever gets a PageItem tag, in instantiateItem and setMediaList.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        View view = (View) object;
        PageItem item = null;
        if (view.getTag() instanceof PageItem) {
            item = (PageItem) view.getTag();
        }
        // Compares with PageItem.equals, so after a refresh the old first page survives if its tag
        // matches the new first entry.
        if (item != null && item.equals(mMediaList.get(0))) {
            Log.d("MainAdapter", "getItemPosition: POSITION_UNCHANGED");
            return POSITION_UNCHANGED;
        }
        Log.d("MainAdapter", "getItemPosition: POSITION_NONE");
        return POSITION_NONE;
    }

    /**
     * Copied into the reuse configuration and passed to every image and video binding, so set it
     * before buildReuseComponents.
     */
    private boolean isWlImageMode;
    /**
     * 顶部图片下标
     */
    private final int mainPictureIndex = 1;
    /**
     * pageId to viewId管理
     */
    private final Map<Integer, Integer> idMap = new HashMap<>();
    /**
     * 轻舞回调
     */
    public ILightOffStateListener mLightOffStateListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The adapter's own copy of the list. It stays null until setMediaList, and getCount reports 0
     * while it is null.
     */
    private List<PageItem> mMediaList;
    /**
     * Keyed by raw pager position, not by looped index. destroyItem removes entries that way.
     */
    private final Map<Integer, IPhotoStateListener> mPhotoListeners = new HashMap<>();
    /**
     * Height in pixels of the blur strip and default shadow. It is also part of the blur cache
     * tag, so a new height forces a fresh blur.
     */
    private int blurHeight = Constant.INSTANCE.getDEFAULT_BLUR_HEIGHT();
    private boolean showBlur = true;
    /**
     * The most recently built page for looped index 0. With looping, several pages can map to
     * index 0, and the last one instantiated wins.
     */
    private ViewGroup firstView = null;
    /**
     * Set to the views found in whichever container was blurred last; startBlurAndDefaultAnim
     * fades in exactly these two views.
     */
    private ImageView blurImage;
    private ImageView blurDefault;
    private boolean evoEnableBlur = false;
    /**
     * Makes the device-level check and its performance report happen once per adapter.
     */
    private boolean hasJudgeDeviceLevel = false;
    private TTViewPager vp;
    /**
     * Looped index of the page that currently owns the video view. It starts at 0, so a video at
     * index 0 is attached during binding.
     */
    private int currentPosition = 0;
    private final ReuseViewsManager mReuseViewManager = ReuseViewsManager.create();
    private final ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * Passed to optimizeUrl when sizing blur thumbnails; it is created in setVp.
     */
    private ImageView fakeImage;
    /**
     * Blur sources are fetched as 20dp squares, because the image is blurred heavily anyway.
     */
    private final int blurImageLength = DisplayUtil.dipToPixel(20);
    public String offerId;
    private boolean isLightOn = false;
    /**
     * A single rendered insert view that is cached and moved between pages, never rebuilt once
     * rendering succeeds.
     */
    private View insertView = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Does nothing for an equal list. Otherwise it rebinds the retained first page with the new
     * first entry, then copies the list and notifies.
     */
    public void setMediaList(List<PageItem> mediaList) {
        if (mMediaList != null && mMediaList.equals(mediaList)) {
            return;
        }
        //重新刷新第一张的数据
        if (mMediaList != null && !mMediaList.isEmpty() && firstView != null) {
            //图片刷新
            PageItem pageItem = mediaList.get(0);
            //第一张的数据源需要提前成新的第一个数据源进行更新
            firstView.setTag(pageItem);
            // bindData reads the item through getItem, which uses mMediaList, so slot 0 of the old
            // list is overwritten before rebinding.
            mMediaList.set(0, pageItem);
            bindData(firstView, 0, pageItem.isVideo());
        }
        // The caller's later changes to its own list do not affect this copy.
        mMediaList = new ArrayList<>();
        mMediaList.addAll(mediaList);
        Log.d("MainAdapter", "setMediaList: notifyDataSetChanged，length: " + mediaList.size());
        notifyDataSetChanged();
    }

    /**
     * The pager is later searched by view id in attachVideo, and its context feeds the reuse
     * configuration.
     */
    public void setVp(TTViewPager vp) {
        this.vp = vp;
        fakeImage = new ImageView(vp.getContext());
    }


    /**
     * update the blur height and rebind the first page if it changed
     *
     * @param size new blur height
     */
    public void setBlurHeight(int size) {
        // Rebinds only on a real change from a nonzero height while the first page exists. For
        // example, 300 to 400 rebinds, 0 to 300 only stores the value, and 300 to 300 does
        // nothing.
        if (blurHeight != 0 && blurHeight != size && mMediaList != null && !mMediaList.isEmpty() && firstView != null) {
            // Assigned before bindData because the binding code reads the field, not the
            // parameter.
            blurHeight = size;
            PageItem pageItem = mMediaList.get(0);
            bindData(firstView, 0, pageItem.isVideo());
        }
        blurHeight = size;
    }

    /**
     * Builds the pooled views with the pager's context when setVp has already run, so the pager
     * should be set first.
     */
    public void buildReuseComponents(List<PageItem> pageItems) {
        ReuseConfiguration reuseConfig = ReuseConfiguration.create();
        if (vp != null) {
            reuseConfig.context = vp.getContext();
        }
        reuseConfig.isWlImageMode = isWlImageMode;
        mReuseViewManager.buildItems(pageItems, reuseConfig);
    }

    public ReuseViewsManager getReuseManager() {
        return mReuseViewManager;
    }

    /**
     * The listener is created lazily and reused. show only raises isLightOn, which makes
     * setVideoComponents re-point the video container instead of attaching and playing it.
     */
    public ILightOffStateListener getStateListener() {
        if (mLightOffStateListener == null) {
            mLightOffStateListener = new ILightOffStateListener() {
                @Override
                public void show(int position) {
                    isLightOn = true;
                }

                @Override
                public void dismiss(int position, boolean fast) {
                    // On dismiss, components are returned to this adapter's pages at the current
                    // blurHeight. A slow (not fast) dismiss also fades the blur views back in.
                    isLightOn = false;
                    restoreComponentState(position, fast, blurHeight);
                    if (!fast) {
                        startBlurAndDefaultAnim();
                    }
                }
            };
        }
        return mLightOffStateListener;
    }

    /**
     * Uses the adapter's hashCode as the owner key, the same key passed when attaching image and
     * video views.
     */
    private void restoreComponentState(int position, boolean fast, int blurHeight) {
        if (mReuseViewManager != null) {
            mReuseViewManager.restoreComponentState(hashCode(), position, fast, blurHeight);
        }
    }

    private void startBlurAndDefaultAnim() {
        startBlurAnim(blurImage);
        startBlurAnim(blurDefault);
    }

    /**
     * Fades the view's alpha from 0 to 1 over 300 ms. A null view, meaning no blur was ever
     * inflated, is ignored.
     */
    private void startBlurAnim(View mask) {
        if (mask == null) {
            return;
        }
        final ObjectAnimator blurShow = ObjectAnimator.ofFloat(mask, "alpha", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(blurShow);
        animSet.start();
    }

    private void startViewAnimReal(IPhotoStateListener videoViewStateListener) {
        if (videoViewStateListener == null) {
            return;
        }
        videoViewStateListener.viewDismiss();
    }

    @Override
    public int getCount() {
        // Reports 100 pages per item so the pager can loop. For example, 3 items give 300 pages,
        // and page 7 shows item 7 % 3 = 1.
        return mMediaList == null ? 0 : mMediaList.size() * 100;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        //同一个view
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Requires a non-empty list. For example, position 205 with 3 items maps to item 1.
        int loopedPosition = position % mMediaList.size();
        PageItem item = getItem(loopedPosition);
        boolean isVideo = (item != null && item.isVideo());
        Activity activity = ODUtils.INSTANCE.getActivity(container.getContext());
        ViewGroup view;
        if (activity instanceof DetailContextProvider) {
            // A detail activity supplies a pre-rendered layout; any other host inflates it
            // directly.
            view = (ViewGroup) ((DetailContextProvider) activity).getDetailContext().getPreRenderManager().obtainLayout(activity, R.layout.od_ng_bigimage_item, null, true);
        } else {
            view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.od_ng_bigimage_item, container, false);
        }
        // A fresh id is stored per looped index, overwriting earlier pages for that index, so
        // attachVideo finds the newest page built for an item.
        int viewId = View.generateViewId();
        idMap.put(loopedPosition, viewId);
        view.setId(viewId);
        //插入动态化模板逻辑
        container.addView(view);
        // Insert pages skip component binding entirely. They show the cached rendered view and the
        // default shadow, never the Gaussian blur.
        if (isCustomPager(activity, item)) {
            View dxView = getInsertDXView(container.getContext(), item.getInsertViewType());
            if (dxView != null) {
                // The one cached insert view may still sit in another page, so it is detached
                // before being added at child index 1 with MATCH_PARENT in both directions.
                ODUtils.removeFromParent(dxView);
                view.addView(dxView, 1, new FrameLayout.LayoutParams(-1, -1));
                showDefaultBlur(view);
            }
        } else {
            bindData(view, loopedPosition, isVideo);
        }
        // Remembers the index-0 page and tags it with its item, which is what getItemPosition and
        // setMediaList depend on.
        if (loopedPosition == 0) {
            //第一张图做下标记,用来在有新的数据源后就重新刷新第一张
            firstView = view;
            if (firstView != null) {
                firstView.setTag(item);
            }
        }
        Log.d("MainAdapter", "instantiateItem: " + loopedPosition);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //销毁时暂停视频,移除view和回调
        int loopedPosition = (mMediaList == null || mMediaList.isEmpty()) ? position : position % mMediaList.size();
        VideoComponent videoComponent = getVideoComponent(loopedPosition);
        if (videoComponent != null) {
            // Pauses the video of the page's item before the page view is removed.
            videoComponent.pause();
        }
        container.removeView((View) object);
        // The listener map is keyed by raw position, so this uses position rather than
        // loopedPosition.
        mPhotoListeners.remove(position);
        Log.d("MainAdapter", "destroyItem " + position);
    }

    /**
     * The page root is itself a FrameLayout. Videos attach straight to it while image_container is
     * hidden; images go into image_container.
     */
    private void bindData(ViewGroup container, int position, boolean isVideo) {
        FrameLayout imageContainer = container.findViewById(R.id.image_container);
        FrameLayout videoContainer = (FrameLayout) container;
        if (!isVideo) {
            imageContainer.setVisibility(View.VISIBLE);
            bindImageComponentData(container, position, imageContainer);
        } else {
            imageContainer.setVisibility(View.GONE);
            bindVideoComponentData(position, videoContainer);
        }
    }

    /**
     * 是否为插入自定义View的页面
     */
    private boolean isCustomPager(Activity activity, PageItem currentPage) {
        // True only with an activity present and an additional item that names an insert view
        // type.
        boolean match = false;
        if (activity != null && currentPage != null) {
            if (currentPage.isAdditional() && !TextUtils.isEmpty(currentPage.getInsertViewType())) {
                match = true;
            }
        }
        return match;
    }

    /**
     * 获取动态化插入view
     */
    private View getInsertDXView(Context context, String templateType) {
        // Returns the cached view when there is one. Rendering needs a detail activity, and it
        // falls back to a new CyberContext for the offer-detail business when none is present. It
        // returns null when no renderer exists or rendering fails, and since failures are not
        // cached, the next page tries again.
        if (insertView != null) {
            return insertView;
        }
        Activity activity = ODUtils.INSTANCE.getActivity(context);
        if (activity instanceof DetailContextProvider) {
            CyberContext cyberContext = ((DetailContextProvider) activity).getDetailContext().getCyberContext();
            if (cyberContext == null) {
                cyberContext = new CyberContext(Constant.INSTANCE.getOFFER_DETAIL_BIZ());
            }
            IContainerRenderer renderer = ContainerRenderer.INSTANCE.get(templateType, Constant.INSTANCE.getOFFER_DETAIL_BIZ());
            if (renderer == null) {
                return null;
            }
            ViewResult ret = renderer.buildAndRender("od_insert_banner_area", activity, cyberContext);
            if (ret.getState() == ViewResultState.SUCCESS) {
                insertView = (View) ret.getView();
                return insertView;
            }
        }
        return null;
    }

    /**
     * Binds the pooled video component, then blurs its cover image.
     */
    private void bindVideoComponentData(int position, FrameLayout videoContainer) {
        VideoComponent videoComponent = getVideoComponent(position);
        if (videoComponent != null) {
            PageItem item = getItem(position);
            videoComponent.bindData(position, mOnItemClickListener, isWlImageMode, item, imageService, blurHeight);
            if (item != null) {
                blurImage(item.getCoverImage(), videoContainer);
            }
        }
        //TODO 耦合点是否可通过更好的方式处理
        if (position == currentPosition) {
            videoContainer.post(() -> {
                videoContainer.setBackgroundColor(Color.BLACK);
                setVideoComponents(videoContainer, position, false);
            });
        }
    }

    /**
     * Moves the pooled image view into this page's container under the adapter's key. Pages other
     * than the first get a black background, and a click reports the looped position.
     */
    private void bindImageComponentData(ViewGroup view, int position, FrameLayout imageContainer) {
        ImageComponent imageComponent = mReuseViewManager.getImageComponent(position);
        PageItem item = getItem(position);
        if (imageComponent != null) {
            imageComponent.attachImageToContainer(hashCode(), imageContainer);
            ReuseImageView imageView = imageComponent.getImageView();
            if (imageView == null) {
                return;
            }
            if (position != 0) {
                imageContainer.setBackgroundColor(Color.BLACK);
            }
            imageComponent.attachImageView(position, isWlImageMode, blurHeight, item, mOnItemClickListener, imageService);
            filerInvalidDataAndReport(imageView, position);
            if (item != null) {
                blurImage(item.mediaUrl, view);
            }
            imageView.setOnClickListener(view1 -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    private void blurImage(String mediaUrl, ViewGroup container) {
        // Reads the device level once. Only level 1 enables the Gaussian blur, and the result is
        // recorded as the hitBlur stage.
        if (!hasJudgeDeviceLevel) {
            hasJudgeDeviceLevel = true;
            evoEnableBlur = PerformanceModule.Companion.getDeviceLevel() == 1;
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "hitBlur", evoEnableBlur ? 1L : 0L);
        }
        if (showBlur && evoEnableBlur && !TextUtils.isEmpty(mediaUrl)) {
            //处理blur stub
            try {
                // The stub can be inflated only once; on a rebind it is already replaced, so
                // findViewById returns null and inflation is skipped.
                ViewStub viewStub = container.findViewById(R.id.blur_stub);
                if (viewStub != null) {
                    viewStub.inflate();
                }
            } catch (Exception e) {
                Log.d("MainAdapter", "blurImage: Inflate Error");
            }
            blurImage = container.findViewById(R.id.blur_image);
            blurDefault = container.findViewById(R.id.blur_shadow);
            if (blurImage == null) {
                return;
            }
            //镜像图片
            blurImage.setScaleY(-1f);
            // URL plus height works as a cache key. For example, "a.jpg" at 300 gives "a.jpg300",
            // so rebinding the same image at the same height skips the fetch, while a new height
            // refetches.
            if ((mediaUrl + blurHeight).equals(blurImage.getTag())) {
                return;
            }
            FrameLayout blurContainer = container.findViewById(R.id.blur_container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, blurHeight);
            params.gravity = Gravity.BOTTOM;
            blurContainer.setLayoutParams(params);
            String optimizedUrl = imageService.optimizeUrl(mediaUrl, blurImageLength, blurImageLength, fakeImage);
            // The blurImage field can be reassigned by another page binding before the
            // asynchronous fetch returns, so the callback keeps this local target.
            final ImageView targetBlurImage = blurImage;
            Phenix.instance().load(optimizedUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    BitmapDrawable drawable = succPhenixEvent.getDrawable();
                    if (drawable != null) {
                        Bitmap bitmap = drawable.getBitmap();
                        processGaussianBlur(bitmap, targetBlurImage);
                        // The tag is set only after a successful blur, so a failed load is retried
                        // on the next bind.
                        targetBlurImage.setTag(mediaUrl + blurHeight);
                        container.setBackgroundColor(Color.BLACK);
                        return true;
                    }
                    return false;
                }
            }).fetch();
        } else {
            showDefaultBlur(container);
        }
    }

    /**
     * Shows the fallback shadow at blurHeight, anchored to the bottom, when blur is off,
     * unsupported or has no URL.
     */
    private void showDefaultBlur(ViewGroup view) {
        View defaultView = view.findViewById(R.id.default_blur);
        if (defaultView == null) {
            return;
        }
        defaultView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, blurHeight);
        params.gravity = Gravity.BOTTOM;
        defaultView.setLayoutParams(params);
    }

    /**
     * 第一张且多图时标记需要上报
     *
     * @param imageView
     * @param position
     */
    private void filerInvalidDataAndReport(ReuseImageView imageView, int position) {
        // Marks the first image for reporting only when the list holds more than one item.
        if (position == 0 && imageView != null && mMediaList != null) {
            if (mMediaList.size() > 1) {
                //多图
                imageView.needReport = true;
            }
        }
    }

    /**
     * When light-off is not active, it attaches the video at blurHeight, resets the container's
     * vertical offset, and plays 100 ms later if attach is true. When light-off is active, it only
     * re-points the component's main container at this page.
     */
    private void setVideoComponents(ViewGroup view, int currentItem, boolean attach) {
        AbReuseComponent visibleBean = mReuseViewManager.getCurComponent(currentItem);
        if (visibleBean != null && visibleBean.isVideoComponent()) {
            VideoComponent videoComponent = (VideoComponent) visibleBean;
            if (!isLightOn) {
                videoComponent.attachVideoView(hashCode(), view, blurHeight);
                if (videoComponent.getVideoContainer() != null) {
                    videoComponent.getVideoContainer().setTranslationY(0f);
                }
                Handler_.getInstance().postDelayed(() -> {
                    if (videoComponent != null && attach) {
                        videoComponent.play();
                    }
                }, 100);
            } else {
                videoComponent.updateMainVideoContainer(hashCode(), view);
            }
        }
    }

    /**
     * Keeps the bottom 20% of the bitmap. For example, a 20-pixel-high thumbnail gives offset 16
     * and height 4. That strip is blurred with radius 10 and shown.
     */
    public void processGaussianBlur(Bitmap bitmap, ImageView blurImage) {
        int offset = (int) (bitmap.getHeight() * 0.80);
        int h = (int) (bitmap.getHeight() * 0.20);
        long startTime = System.currentTimeMillis();
        bitmap = Bitmap.createBitmap(bitmap, 0, offset, bitmap.getWidth(), h);
        long endTime = System.currentTimeMillis();
        BlurBitmapProcessor.blurWithRenderScript(blurImage.getContext(), bitmap, 10);
        blurImage.setImageBitmap(bitmap);
    }


    /**
     * 隐藏当前位置的视频
     */
    public void pauseVideo() {
        // Acts on currentPosition, so it hides the video of the page last attached through
        // attachVideo or binding.
        VideoComponent videoComponent = getVideoComponent(currentPosition);
        if (videoComponent != null) {
            videoComponent.hideVideoView();
        }
    }

    public void replayVideo() {
        VideoComponent videoComponent = getVideoComponent(currentPosition);
        if (videoComponent != null) {
            videoComponent.rePlay();
        }
    }

    public boolean isPlaying() {
        VideoComponent videoComponent = getVideoComponent(currentPosition);
        if (videoComponent != null) {
            return videoComponent.isPlaying();
        }
        return false;
    }

    public void showBlurImage(boolean show) {
        showBlur = show;
    }

    /**
     * Only moves the video when the looped index changes to an item of type "video". It then
     * records the new index and attaches to the page found by the id stored in idMap.
     */
    public void attachVideo(int currentItem, boolean attach) {
        //通过viewId找到对应页面并挂载视频
        if (currentPosition != currentItem) {
            if (getItem(currentItem) != null && "video".equals(getItem(currentItem).type)) {
                currentPosition = currentItem;
                int postId = idMap.get(currentItem);
                setVideoComponents(vp.findViewById(postId), currentItem, attach);
            }
        }
    }

    /**
     * Each lookup re-applies detail-source settings and hides the current-time display on the
     * pooled video view.
     */
    public VideoComponent getVideoComponent(int position) {
        if (mReuseViewManager == null) {
            return null;
        }
        VideoComponent videoComponent = mReuseViewManager.getVideoComponent(position);
        if (videoComponent != null) {
            ReuseVideoView reuseVideoView = videoComponent.getVideoContainer();
            if (reuseVideoView != null) {
                reuseVideoView.setVideoFrom(VideoFrom.FROM_DETAIL);
                reuseVideoView.setShowPlayCurrentTime(false);
            }
        }
        return videoComponent;
    }

    public ImageComponent getImageComponent(int position) {
        if (mReuseViewManager == null) {
            return null;
        }
        return mReuseViewManager.getImageComponent(position);
    }

    /**
     * Returns null for any index outside the list, or when no list is set.
     */
    private PageItem getItem(int position) {
        if (mMediaList != null && position >= 0 && position < mMediaList.size()) {
            return mMediaList.get(position);
        }
        return null;
    }

    public void setWlImageMode(boolean isWlImageMode) {
        this.isWlImageMode = isWlImageMode;
    }

    public interface OnItemClickListener {
        /**
         * item click
         *
         * @param position item position
         */
        void onItemClick(int position);
    }
}

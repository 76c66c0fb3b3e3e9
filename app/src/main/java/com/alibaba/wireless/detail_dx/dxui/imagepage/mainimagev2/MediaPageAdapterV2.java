/*
 * Supplies the pages of a ViewPager that shows product media: each list item becomes an inflated
 * page, either a video page, an additional page hosting a custom component over a blurred
 * backdrop, or an image page. Every page draws its image with a mirrored reflection below it. A
 * single video player is kept through a weak reference and moved into whichever video page is at
 * currentPosition; attachVideo finds that page through idMap and the public vp view. playVideo and
 * pauseVideo start and stop playback and swap the play icon, billboard and player view.
 * setMediaList decides through getItemPosition whether existing pages are kept or rebuilt.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.mainimagev2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.event.OrderClickEvent;
import com.alibaba.wireless.detail.util.OfferTagUtil;
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.util.ODViewUtil;
import com.alibaba.wireless.detail_flow.event.OpenSkuEvent;
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.SimpleVideoStatusListener;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AliVideoView;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPageAdapterV2 extends PagerAdapter {


    /**
     * Callback for taps on a page's main image; it receives the adapter position captured when
     * that page was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Private copy of the items made by setMediaList; null until a list is first set, in which
     * case getCount is 0.
     */
    private List<PageItem> mMediaList;
    private OnItemClickListener mOnItemClickListener;
    private boolean isWlImageMode;
    private boolean isMenuModel;
    /**
     * Maps a page position to the view id generated for it in instantiateItem; attachVideo reads
     * it to locate that page under vp, and a re-instantiated position overwrites its entry.
     */
    private final Map<Integer,Integer> idMap = new HashMap<>();
    /**
     * Must be set by the owner before attachVideo runs, because the page is looked up with
     * vp.findViewById.
     */
    public View vp;
    /**
     * Written by setMediaList and read by getItemPosition; true only when the new list equals the
     * previous one.
     */
    private boolean unchanged =false;

    /**
     * Page bound at position 0 as an image or video page, kept so freshFirstPicture can add the
     * customization entry to it later.
     */
    private ViewGroup firstView;
    public String offerId;
    /**
     * Position of the page that hosts the video player; starting at 0 means a video first item
     * gets the player as soon as it is bound.
     */
    private int currentPosition = 0;
    /**
     * Prefix for tracking names, joined with suffixes such as "custom" and "video_play".
     */
    public String spmC = "";

    /**
     * Play icon and billboard of the page the player was last attached to; they are replaced on
     * every addVideoView.
     */
    private ImageView mPlayIcon;
    private ImageView mediaBillboardIv;
    /**
     * Weak, so the adapter never keeps the player alive by itself; getVideoView returns null once
     * it is gone.
     */
    private WeakReference<AliVideoView> mWeakRefVideo;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null argument is treated as an empty list. Equality is checked with List.equals against
     * the old list before it is replaced, and the items are copied so later changes to the
     * caller's list do not reach the adapter. notifyDataSetChanged then makes the pager ask
     * getItemPosition about every page.
     */
    public void setMediaList(List<PageItem> mediaList) {
        unchanged = false;
        if (mediaList == null) {
            mediaList = new ArrayList<PageItem>();
        }
        if (mMediaList != null && mMediaList.equals(mediaList)){
            unchanged=true;
        }
        mMediaList = new ArrayList<PageItem>();
        mMediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    /**
     * POSITION_NONE makes the pager destroy and re-instantiate every page, while
     * POSITION_UNCHANGED keeps them; passing an equal list twice therefore leaves the pages in
     * place.
     */
    @Override
    public int getItemPosition(Object object) {
        return unchanged ?POSITION_UNCHANGED: POSITION_NONE;
    }

    public void setWlImageMode(boolean wlImageMode) {
        isWlImageMode = wlImageMode;
    }

    public void setMenuModel(boolean menuModel) {
        isMenuModel = menuModel;
    }

    @Override
    public int getCount() {
        return mMediaList == null ? 0 : mMediaList.size();
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // An out-of-range position yields a null item, which falls through to the plain image
        // layout; bindData tolerates a null item.
        final PageItem item = getItem(position);
        boolean isVideo = item != null && item.isVideo();
        ViewGroup view;
        if (isVideo) {
            view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_media_previewv2, container, false);
        } else {
            // Additional items use a separate layout that holds the custom component container.
            if (item != null && item.isAdditional()) {
                view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_custom_previewv2, container, false);
            } else {
                view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_previewv2, container, false);
                // Only the first image page may show the billboard, so the view is hidden on all
                // others.
                if (position != 0){
                    view.findViewById(R.id.yx_billboard_iv).setVisibility(View.GONE);
                }
            }
        }
        // A fresh id is generated per page and remembered for this position so attachVideo can
        // find the page again after swipes.
        int viewId = View.generateViewId();
        idMap.put(position,viewId);
        view.setId(viewId);
        container.addView(view);
        // Binding runs after the page is added to the container.
        bindData(view, position, isVideo);
        // Fires each time position 0 is instantiated, including when a changed list rebuilds the
        // pages.
        if (position == 0) {
            EventBus.getDefault().post(new ImageRenderSuccessEvent());
        }
        return view;
    }

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(View, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing page 0 pauses and destroys the current player if one exists, whichever page it
        // sits in.
        if (position == 0 && getVideoView() != null) {
            getVideoView().pause();
            getVideoView().destroy();
        }
        container.removeView((View) object);
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
     * required for a PagerAdapter to function properly.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * Sizes the media and reflection areas, loads images, and wires the billboard, customization
     * entry, click listener and video player; the scaleY of -1 mirrors the reflection image
     * vertically.
     */
    private void bindData(ViewGroup view, final int pos, boolean video) {
        //媒体内容容器
        FrameLayout mediaViewContainer = view.findViewById(R.id.media_container);
        //影子图片容器
        FrameLayout shadowViewContainer = view.findViewById(R.id.shadow_container);
        //真·图片
        ImageView imageView = view.findViewById(R.id.image);
        //影子图
        ImageView shadowImageView = view.findViewById(R.id.image_shadow);
        //影子图反转
        shadowImageView.setScaleY(-1.0f);

        // Height defaults to the screen width, giving a square media area.
        int scrWidth = DisplayUtil.getScreenWidth();
        //根据比例设置图片高度
        int mediaHeight = DisplayUtil.getScreenWidth();
        //WL图片模式下图片为3:4的比例
        if (isWlImageMode) {
            // Integer math for 3:4; for example a 1080 px width gives 1080 * 4 / 3 = 1440 px of
            // height.
            mediaHeight = scrWidth * 4 / 3;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(0xffffffff);

            shadowImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            shadowImageView.setBackgroundColor(0xffffffff);
        }
        //设置mediaContainer的尺寸，影子图的间距
        mediaViewContainer.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(), mediaHeight));
        // The reflection container matches the media size, and its top margin of mediaHeight
        // places it directly under the media area.
        FrameLayout.LayoutParams shadowLp = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(), mediaHeight);
        shadowLp.setMargins(0, mediaHeight, 0, 0);
        //设置影子图的容器
        shadowViewContainer.setLayoutParams(shadowLp);

        ImageService service = ServiceManager.get(ImageService.class);
        //获取当前mediaPage
        PageItem item = getItem(pos);

        // Additional pages use the first item's image as a backdrop: the cover image when that
        // item's type is "video", otherwise its media URL. The drawing cache is enabled so
        // processGaussianBlur can later read the rendered bitmap.
        if (item != null && item.isAdditional()) {
            imageView.setDrawingCacheEnabled(true);
            PageItem page = getItem(0);
            String url = null;
            if (page != null) {
                if ("video".equals(page.type)) {
                    url = page.getCoverImage();
                } else {
                    url = page.mediaUrl;
                }
            }
            if (page != null && !TextUtils.isEmpty(url)) {
                // The URL is requested for the target size, screen width by mediaHeight.
                url = service.optimizeUrl(url, scrWidth, mediaHeight, imageView);
                // The same URL is loaded twice: the main image gets a placeholder and a loader
                // extra, and the reflection gets neither.
                Phenix.instance()
                        .load(url)
                        .addLoaderExtra("od_banner", "30011")
                        .placeholder(R.drawable.v5_miss)
                        .into(imageView);
                Phenix.instance()
                        .load(url)
                        .into(shadowImageView);
            }
            // item is non-null here because the branch condition checked isAdditional on it.
            bindAdditionalView((ViewGroup) view.findViewById(R.id.custom_dx_container), item.getComponentName(), view);
        } else {
            //设置 图片
            if (item != null) {
                //获取优化地址
                String url = service.optimizeUrl(video ? item.getCoverImage() : item.mediaUrl, scrWidth, mediaHeight, imageView);
                Phenix.instance()
                        .load(url)
                        .addLoaderExtra("od_banner", "30011")
                        .placeholder(R.drawable.v5_miss)
                        .into(imageView);
                Phenix.instance()
                        .load(url)
                        .into(shadowImageView);
            }

            //设置banner
            ImageView billboardIv = view.findViewById(R.id.yx_billboard_iv);
            // The billboard appears only on position 0 with a non-empty billboard URL; in menu
            // mode it is resized to 251 by 30 dp.
            if (pos == 0 && item != null && !TextUtils.isEmpty(item.getBillboardUrl())) {
                if (isMenuModel) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) billboardIv.getLayoutParams();
                    layoutParams.width = DisplayUtil.dipToPixel(251);
                    layoutParams.height = DisplayUtil.dipToPixel(30);
                    billboardIv.setLayoutParams(layoutParams);
                }
                service.bindImage(billboardIv, item.getBillboardUrl());
            } else {
                billboardIv.setVisibility(View.GONE);
            }
            // The customization entry is decided by item 0 and added only to the first page.
            if (pos == 0){
                firstView = view;
                addGotoCustom(view,getItem(0));
            }

            // pos is final and captured here, so the listener reports the position this page was
            // bound for.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(pos);
                    }
                }
            });
            //当前位置为视频时,添加视频界面
            if (video && pos == currentPosition) {
                addVideoView(mediaViewContainer);
            }
        }
    }

    /**
     * Re-applies the customization entry to the first page for the given item; it expects page 0
     * to have been bound, since firstView is set only in bindData.
     */
    public void freshFirstPicture(PageItem page) {
        addGotoCustom(firstView,page);
    }

    /**
     * Clears the container, then asks the hosting context for the component registered under cid.
     * If the context does not implement IOfferDetailInfoProvider nothing is shown. The found view
     * is detached from any earlier parent so it can move between pages, centered at its
     * wrap-content size, and given a blurred backing.
     */
    public void bindAdditionalView(final ViewGroup dxContainer, String cid, final View view) {
        dxContainer.removeAllViews();
        IOfferDetailInfoProvider provider = null;

        if (dxContainer.getContext() instanceof IOfferDetailInfoProvider) {
            provider = (IOfferDetailInfoProvider) dxContainer.getContext();
        } else {
            return;
        }
        final View child = provider.findAdditionalComponent(cid);
        if (child != null) {
            ODViewUtil.removeFromParent(child);
            FrameLayout.LayoutParams dxContainerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dxContainerParams.gravity = Gravity.CENTER;
            dxContainer.addView(child, dxContainerParams);
            processGaussianBlur(dxContainer, child, view);
        }
    }

    /**
     * Built on the first successful blur and reused by every later call, including calls for other
     * pages.
     */
    private Bitmap blurredBitmap;

    /**
     * Waits for the child's first layout so its size and position are known, and the listener
     * removes itself so it runs once. A zero width or height skips the blur. Otherwise a region
     * the size of the child at its x and y is cut from the page image's drawing cache and blurred
     * with radius 20. A rounded frame with radius 18 holding that bitmap is inserted at index 0,
     * behind the child. Any exception is printed and the child stays without a backing.
     */
    public void processGaussianBlur(final ViewGroup dxContainer, final View child, final View view) {
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = child.getMeasuredHeight();
                    int width = child.getMeasuredWidth();
                    int childYcor = (int) child.getY();
                    int childXcor = (int) child.getX();
                    if (height <= 0 || width <= 0) {
                        return;
                    }
                    if (blurredBitmap == null) {
                        ImageView imageView = view.findViewById(R.id.image);
                        Bitmap bitmap = imageView.getDrawingCache();
                        blurredBitmap = Bitmap.createBitmap(bitmap, childXcor, childYcor, width, height);
                        BlurBitmapProcessor.blurWithRenderScript(child.getContext(), blurredBitmap, 20);
                    }
                    RoundFrameLayout backingGroup = new RoundFrameLayout(child.getContext());
                    backingGroup.setRadius(18);
                    ImageView gbImage = new ImageView(child.getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.gravity = Gravity.CENTER;
                    dxContainer.addView(backingGroup, 0, params);
                    backingGroup.addView(gbImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    gbImage.setImageBitmap(blurredBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the list reference directly, with no copy and no notifyDataSetChanged, and leaves
     * the unchanged flag as it was; the caller must notify the pager if the pages should refresh.
     */
    public void updateList(List<PageItem> mediaList) {
        mMediaList = mediaList;
    }

    /**
     * Acts only on custom items. It records a one-time exposure, shows the entry and binds its
     * image from a fixed remote address. A tap records a click, then reads the cached page data
     * for offerId: when OfferTagUtil's isWaOOD check passes it posts an OrderClickEvent, otherwise
     * an OpenSkuEvent with "jgdz".
     */
    private void addGotoCustom(ViewGroup view,PageItem item){
        if (item != null && item.isCustom()){
            ImageService service = ServiceManager.get(ImageService.class);
            DetailUTHelper.commitExposureOnceEvent(view.getContext(),spmC+"custom",spmC+"custom",false);
            ImageView gotoView = view.findViewById(R.id.goto_custom);
            gotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DXOfferDetailData data = PageDataCache.getInstance().getPageData(offerId);
                    DetailUTHelper.commitClickEvent(spmC+"custom",spmC+"custom",v.getContext());
                    if (OfferTagUtil.INSTANCE.isWaOOD(data)){
                        EventBus.getDefault().post(new OrderClickEvent(v.getContext(), isMenuModel));
                        return;
                    }
                    EventBus.getDefault().post(new OpenSkuEvent(v.getContext(),"jgdz"));
                }
            });
            gotoView.setVisibility(View.VISIBLE);
            service.bindImage(gotoView,"https://gw.alicdn.com/imgextra/i2/O1CN01wGCSL51URuyJJb8ek_!!6000000002515-49-tps-392-132.webp");
        }
    }

    /**
     * 添加视频播放界面
     */
    private void addVideoView(final ViewGroup vContainer) {

        AliVideoView aliVideoView = getVideoView();
        if (aliVideoView == null) {
            aliVideoView = genAliVideoView(vContainer.getContext(),vContainer);
        } else {
            pauseVideo();
            getVideoView().destroy();
            TaoLiveVideoView realView = (TaoLiveVideoView) aliVideoView.getView();
            realView.setFirstRenderTime();
            realView.release();
            PageItem item = getItem(currentPosition);
            if (item != null) {
                realView.setVideoPath(item.mediaUrl);
            }
        }

        // Only now do the play icon and billboard fields switch to this container, after
        // pauseVideo has updated the old ones.
        mPlayIcon = vContainer.findViewById(R.id.play_icon);
        mediaBillboardIv = vContainer.findViewById(R.id.yx_billboard_iv);

        mWeakRefVideo = new WeakReference<>(aliVideoView);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        View realView = aliVideoView.getView();
        realView.setVisibility(View.INVISIBLE);
        ODViewUtil.removeFromParent(realView);
        // The player view starts invisible and is inserted at index 1, above the container's first
        // child and beneath the rest; it is full size.
        vContainer.addView(realView, 1, lp);
        // Tapping the play icon starts playback and records two click events.
        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
                DetailUTHelper.commitClickEvent(spmC+"video_play",spmC+"video_play",v.getContext());
                DetailUTHelper.commitClickEvent(vContainer.getContext(), "od_video_play_click");
            }
        });
        final ImageView muteIcon = vContainer.findViewById(R.id.iv_mute);
        // The mute icon reflects the current state; new players start muted because
        // genAliVideoView calls setMuted(true).
        if (aliVideoView.getMuted()) {
            muteIcon.setBackgroundResource(R.drawable.video_icon_muted);
        } else {
            muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted);
        }
        muteIcon.setVisibility(View.VISIBLE);
        muteIcon.bringToFront();
        final AliVideoView finalAliVideoView = aliVideoView;
        // Each tap flips the mute state of this player and swaps the icon to match.
        muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalAliVideoView.getMuted()) {
                    finalAliVideoView.setMuted(false);
                    muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted);
                } else {
                    finalAliVideoView.setMuted(true);
                    muteIcon.setBackgroundResource(R.drawable.video_icon_muted);
                }
            }
        });

    }

    /**
     * Does nothing while a fade is already running. Otherwise it fades the icon out, and at the
     * end makes it INVISIBLE and clears the animation, since fillAfter would otherwise keep the
     * faded alpha applied.
     */
    private void hidePlayIcon() {
        if (mPlayIcon == null) {
            return;
        }

        Animation animation = mPlayIcon.getAnimation();
        if (animation == null || !animation.hasStarted()) {
            animation = setupAlphaAnimation(false);

            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mPlayIcon.setVisibility(View.INVISIBLE);
                    mPlayIcon.clearAnimation();
                }
            });

            mPlayIcon.startAnimation(animation);
        }
    }

    /**
     * Hides the play icon and billboard, then fades the player view in and sets it VISIBLE when
     * the fade ends, unless a fade is already running on it.
     */
    private void showVideoView() {
        hidePlayIcon();
        if (mediaBillboardIv != null) {
            mediaBillboardIv.setVisibility(View.GONE);
        }
        if (mWeakRefVideo != null && mWeakRefVideo.get() != null && mWeakRefVideo.get().getView() != null) {
            final View realVideoView = mWeakRefVideo.get().getView();
            Animation animation = realVideoView.getAnimation();
            if (animation == null || !animation.hasStarted()) {
                animation = setupAlphaAnimation(true);

                animation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        realVideoView.setVisibility(View.VISIBLE);
                        realVideoView.clearAnimation();
                    }
                });

                realVideoView.startAnimation(animation);
            }
        }
    }

    /**
     * Restores the play icon and billboard and hides the player at once, without animation.
     */
    private void hideVideoView() {
        if (mPlayIcon != null) {
            mPlayIcon.setVisibility(View.VISIBLE);
        }
        if (mediaBillboardIv != null) {
            mediaBillboardIv.setVisibility(View.VISIBLE);
        }
        if (mWeakRefVideo != null && mWeakRefVideo.get() != null && mWeakRefVideo.get().getView() != null) {
            mWeakRefVideo.get().getView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no player the call only changes the views.
     */
    public void playVideo() {
        if (getVideoView() != null) {
            getVideoView().play();
        }
        showVideoView();
    }

    /**
     * Also called from addVideoView before a reused player is moved, so its view changes apply to
     * the old page.
     */
    public void pauseVideo() {
        if (getVideoView() != null) {
            getVideoView().pause();
        }
        hideVideoView();
    }

    /**
     * Moves the player only when pos is a new position whose item type is "video". For example,
     * swiping from 0 to a video at 2 sets currentPosition to 2, reads idMap's id for 2, finds that
     * page under vp and attaches the player to its media container. The page must already be
     * instantiated.
     */
    public void attachVideo(int pos) {
        if (currentPosition != pos && getItem(pos) != null && "video".equals(getItem(pos).type)) {
            currentPosition = pos;
            int id = idMap.get(pos);
            View view = vp.findViewById(id);
            addVideoView((ViewGroup) view.findViewById(R.id.media_container));
        }
    }

    /**
     * A null current item yields empty URL and id strings. Controls are hidden. The listener hides
     * the customization entry while playing and shows it on pause.
     */
    private AliVideoView genAliVideoView(Context context,ViewGroup container) {
        final PageItem item = getItem(currentPosition);

        AliVideoView aliVideoView = new ODVideoView(context,item == null ? "" : item.mediaUrl, false, false, item == null ? "" : item.mediaId, new HashMap<String, String>());
        aliVideoView.setControls(false);
        aliVideoView.setOnVideoStatusListener(new SimpleVideoStatusListener() {

            //保存播放的起始时间
            private long playTime = -1;
            @Override
            public void onPause() {
                ImageView gotoView = container.findViewById(R.id.goto_custom);
                if (gotoView != null){
                    gotoView.setVisibility(View.VISIBLE);
                }
                // Reports the played time; for example a start at 1000 ms and a pause at 4500 ms
                // sends duration "3500", then resets playTime.
                long end = System.currentTimeMillis();
                long time = end - playTime;
                if (playTime > 0 && time > 0) {
                    Map<String, String> args = new HashMap<>();
                    args.put("duration", String.valueOf(time));
                    DetailUTHelper.commitExposureEvent(container.getContext(), "od_video_pause", args);
                    playTime = -1;
                }
            }

            @Override
            public void onStart() {
                ImageView gotoView = container.findViewById(R.id.goto_custom);
                if (gotoView != null){
                    gotoView.setVisibility(View.GONE);
                }
                playTime = System.currentTimeMillis();
            }

            @Override
            public void onComplete() {
                // Completion also restores the play icon and billboard, and reports duration the
                // same way as a pause.
                super.onComplete();
                hideVideoView();
                long end = System.currentTimeMillis();
                long time = end - playTime;
                if (playTime > 0 && time > 0) {
                    Map<String, String> args = new HashMap<>();
                    args.put("duration", String.valueOf(time));
                    DetailUTHelper.commitExposureEvent(container.getContext(), "od_video_pause", args);
                    playTime = -1;
                }
            }

            @Override
            public void onError(long errorCode) {
                // Any error shows a toast; errorCode is not used.
                ToastUtil.showToast("该视频不能播放");
            }
        });
        aliVideoView.setMuted(true);
        return aliVideoView;
    }

    /**
     * Returns null both before any player is attached and after the weakly held player has been
     * collected.
     */
    public AliVideoView getVideoView() {
        if (mWeakRefVideo == null) {
            return null;
        }
        return mWeakRefVideo.get();
    }

    /**
     * Bounds-checked access, so callers can pass any position and receive null instead of an
     * exception.
     */
    private PageItem getItem(int position) {
        if (mMediaList == null || position < 0 || position >= mMediaList.size()) {
            return null;
        } else {
            return mMediaList.get(position);
        }
    }

    /**
     * Fades between full and zero alpha over 300 ms; fillAfter keeps the final alpha until
     * clearAnimation is called.
     */
    private Animation setupAlphaAnimation(boolean fadeIn) {
        AlphaAnimation alphaAnimation;
        if (fadeIn) {
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * No-op listener, so the anonymous subclasses above override only onAnimationEnd.
     */
    public static class AnimationEndListener implements Animation.AnimationListener {

        AnimationEndListener() {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}

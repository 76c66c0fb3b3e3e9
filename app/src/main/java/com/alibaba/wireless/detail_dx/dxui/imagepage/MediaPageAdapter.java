/*
 * Supplies the pages of a ViewPager that shows an offer's media, where the first page becomes a
 * muted inline video when its entry has a media id and every other page is a single image.
 * instantiateItem inflates a layout per position and hands it to bindData, which loads the
 * picture, the billboard, the custom-order button and, for the video page, the player. The adapter
 * keeps the most recent video page's play icon, billboard view and a weak reference to its player,
 * so playVideo, pauseVideo and destroyItem act on whichever video page was built last.
 * setMediaList drives whether existing pages are kept or rebuilt on refresh.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.event.OrderClickEvent;
import com.alibaba.wireless.detail.util.OfferTagUtil;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_flow.event.OpenSkuEvent;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.SimpleVideoStatusListener;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AliVideoView;
import com.taobao.phenix.intf.Phenix;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaPageAdapter extends PagerAdapter {
    private List<PageItem> mMediaList;
    private OnItemClickListener mOnItemClickListener;
    private ImageView mPlayIcon;
    /**
     * Weak so the adapter does not keep a destroyed page's player alive; readers must handle a
     * null get().
     */
    private WeakReference<AliVideoView> mWeakRefVideo;
    private ImageView mediaBillboardIv;
    /**
     * Must be set before a custom-order button is tapped, because the click reads cached page data
     * by this id.
     */
    public String offerId;
    private boolean isWlImageMode;
    /**
     * Result of the last setMediaList comparison, read by getItemPosition during
     * notifyDataSetChanged.
     */
    private boolean unchanged = false;
    /**
     * Root of the page built for position 0, kept so freshFirstPicture can add the custom button
     * later.
     */
    private ViewGroup firstView;
    private boolean isMenuModel;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Copies the given list so later changes by the caller do not alter the pages; null becomes an
     * empty list and zero pages.
     */
    public void setMediaList(List<PageItem> mediaList){
        unchanged = false;
        if (mediaList == null){
            mediaList = new ArrayList<>();
        }
        if (mMediaList != null) {
            // Equal lists keep every page as is; any difference makes all pages be torn down and
            // rebuilt.
            if (mMediaList.equals(mediaList)){
                unchanged = true;
            }
        }

        mMediaList = new ArrayList<>();
        mMediaList.addAll(mediaList);
        notifyDataSetChanged();

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager to destroy and re-instantiate each page after a
        // change.
        return unchanged?POSITION_UNCHANGED:POSITION_NONE;
    }

    public void setWlImageMode(boolean wlImageMode) {
        this.isWlImageMode = wlImageMode;
    }

    public void setMenuModel(boolean isMenuModel) {
        this.isMenuModel = isMenuModel;
    }

    @Override
    public int getCount() {
        if(mMediaList == null)
            return 0;
        return mMediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Fills a freshly inflated page; for the video page the picture shown under the player comes
     * from entry 1, not entry 0.
     */
    private void bindData(ViewGroup view, final int pos, boolean hasVideo) {
        ImageView pic = (ImageView) view.findViewById(R.id.image);

        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        PageItem item;
        int screenWidth = DisplayUtil.getScreenWidth();
        // Square by default; in the wide-image mode the target becomes 4:3, e.g. a width of 1080
        // gives 1440, with the multiply before the divide so integer division does not drop the
        // fraction.
        int screenHeight = screenWidth;
        if (isWlImageMode) {
            pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pic.setBackgroundColor(Color.WHITE);
            screenHeight = screenWidth * 4/3;
        }

        if(!hasVideo){
            item = getItem(pos);
        } else {
            item = getItem(1);
        }

        // Missing items or empty URLs leave the image view empty with no placeholder.
        if (item != null && !TextUtils.isEmpty(item.mediaUrl)) {
            String url = imageService.optimizeUrl(item.mediaUrl, screenWidth, screenHeight, pic);
            Phenix.instance().load(url).placeholder(R.drawable.v5_miss).into(pic);
        }

        ImageView billboardIv = (ImageView)view.findViewById(R.id.yx_billboard_iv);
        // 首项展示品牌图片
        if (pos == 0 && item != null && !TextUtils.isEmpty(item.getBillboardUrl())){
            // Menu mode forces a fixed 251 by 30 dp billboard; the cast assumes the view sits in a
            // FrameLayout.
            if (isMenuModel) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)billboardIv.getLayoutParams();
                params.width = DisplayUtil.dipToPixel(251);
                params.height = DisplayUtil.dipToPixel(30);
                billboardIv.setLayoutParams(params);
            }
            imageService.bindImage(billboardIv, item.getBillboardUrl());
        } else {
            billboardIv.setVisibility(View.GONE);
        }

        // Only page 0 is remembered and offered the custom button, using entry 0 even when the
        // picture came from entry 1.
        if (pos == 0) {
            firstView = view;
            addGotoCustom(view, getItem(0));
        }

        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the pager position, not the list index of the shown picture.
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });

        if(hasVideo) {
            addVideoView(view);
        }
    }

    /**
     * Relies on page 0 having been instantiated so firstView is set.
     */
    public void freshFirstPicture(PageItem item) {
        addGotoCustom(firstView, item);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int pos) {
        // Only position 0 can be a video, and only when entry 0 carries a non-empty media id.
        boolean hasVideo = (getItem(0) != null && !TextUtils.isEmpty(getItem(0).mediaId) &&
                pos == 0);//第一项是视频


        ViewGroup view;
        if(hasVideo) {
            view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_media_preview, container, false);
            // Overwrites the shared play icon and billboard fields each time a video page is
            // inflated.
            mPlayIcon = (ImageView) view.findViewById(R.id.play_icon);
            mediaBillboardIv = (ImageView)view.findViewById(R.id.yx_billboard_iv);
        } else {
            view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_preview, container, false);
            // 非首项隐藏品牌标记
            if (pos != 0){
                 view.findViewById(R.id.yx_billboard_iv).setVisibility(View.GONE);
            }
        }
        container.addView(view);

        bindData(view, pos, hasVideo);

        return view;
    }

    /**
     * Swaps the list reference without copying or notifying, so the pager picks it up only on its
     * next layout pass and the unchanged flag keeps its last value.
     */
    public void updateList(List<PageItem> list) {
        this.mMediaList = list;
    }

    /**
     * Non-custom or null items return before touching the view, so the button keeps its layout's
     * visibility.
     */
    private void addGotoCustom(ViewGroup view, final PageItem item) {
        if (item == null || !item.isCustom()) {
            return;
        }

        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        ImageView pic = (ImageView) view.findViewById(R.id.goto_custom);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DXOfferDetailData data = PageDataCache.getInstance().getPageData(offerId);
                // The cached data picks the event: offers tagged for ordering get an order event,
                // others open the SKU panel.
                boolean hasOrderCustom = OfferTagUtil.INSTANCE.isWaOOD(data);

                DetailUTHelper.commitClickEvent(v.getContext(), "od_go_custom_click");

                if (hasOrderCustom) {
                    EventBus.getDefault().post(new OrderClickEvent(v.getContext(), isMenuModel));
                } else {
                    EventBus.getDefault().post(new OpenSkuEvent(v.getContext(), "jgdz"));
                }
            }
        });
        pic.setVisibility(View.VISIBLE);
        imageService.bindImage(pic, "https://gw.alicdn.com/imgextra/i2/O1CN01wGCSL51URuyJJb8ek_!!6000000002515-49-tps-392-132.webp" );
    }

    /**
     * Builds the new player before releasing the old one, then makes the new one the tracked
     * player.
     */
    private void addVideoView(final ViewGroup parent) {
        final AliVideoView videoView;
        final ImageView iv_mute;

        iv_mute = (ImageView) parent.findViewById(R.id.iv_mute);

        videoView = genAliVideoView(parent.getContext(), parent);
        if(getVideoView() != null) {
            // pauseVideo also resets the play icon and billboard to visible, which here already
            // point at the new page.
            pauseVideo();
            getVideoView().destroy();
        }
        mWeakRefVideo = new WeakReference<>(videoView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        View real = videoView.getView();
        real.setVisibility(View.INVISIBLE);
        // Index 1 places the player above the picture at index 0 and below later children such as
        // the play and mute icons.
        parent.addView(real, 1, layoutParams);

        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        iv_mute.setVisibility(View.VISIBLE);
        iv_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles mute and swaps the icon to match; the player starts muted, so the first
                // tap turns sound on.
                if(videoView.getMuted()){
                    videoView.setMuted(false);
                    iv_mute.setBackgroundResource(R.drawable.video_icon_not_muted);
                } else {
                    videoView.setMuted(true);
                    iv_mute.setBackgroundResource(R.drawable.video_icon_muted);
                }
            }
        });
    }

    /**
     * Fades the play icon out, then hides it; a fade already running is left to finish instead of
     * being restarted.
     */
    private void hidePlayIcon() {
        if (mPlayIcon == null) {
            return;
        }
        Animation anim = mPlayIcon.getAnimation();
        if (anim != null && anim.hasStarted()) {
            return;
        }

        anim = setupAlphaAnimation(false);
        anim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mPlayIcon.setVisibility(View.INVISIBLE);
                mPlayIcon.clearAnimation();
            }
        });
        mPlayIcon.startAnimation(anim);
    }

    /**
     * Called after play starts: hides the icon and billboard, then fades the player view in and
     * marks it visible once the fade ends.
     */
    private void showVideoView() {
        hidePlayIcon();

        if (mediaBillboardIv != null) {
            mediaBillboardIv.setVisibility(View.GONE);
        }

        if (mWeakRefVideo == null ||
                mWeakRefVideo.get() == null ||
                mWeakRefVideo.get().getView() == null) {
            return;
        }

        final View realVideoView = mWeakRefVideo.get().getView();
        Animation anim = realVideoView.getAnimation();
        if (anim != null && anim.hasStarted()) {
            return;
        }
        anim = setupAlphaAnimation(true);
        anim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                realVideoView.setVisibility(View.VISIBLE);
                realVideoView.clearAnimation();
            }
        });
        realVideoView.startAnimation(anim);
    }

    /**
     * Reverses showVideoView at once, without animation, so the picture and play icon show again.
     */
    private void hideVideoView() {
        if (mPlayIcon != null) {
            mPlayIcon.setVisibility(View.VISIBLE);
        }

        if(mediaBillboardIv != null) {
            mediaBillboardIv.setVisibility(View.VISIBLE);
        }

        if (mWeakRefVideo == null ||
                mWeakRefVideo.get() == null ||
                mWeakRefVideo.get().getView() == null) {
            return;
        }
        View realVideoView = mWeakRefVideo.get().getView();
        realVideoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Safe to call with no player, in which case only the overlay views change.
     */
    public void playVideo(){
        if(getVideoView() != null) {
            getVideoView().play();
        }
        showVideoView();
    }
    public void pauseVideo(){
        if(getVideoView() != null) {
            getVideoView().pause();
        }
        hideVideoView();
    }
    /**
     * The player always takes entry 0, substituting empty strings when the list has no first item.
     */
    private AliVideoView genAliVideoView(Context context, final ViewGroup container) {
        final AliVideoView videoView;

        PageItem item = getItem(0);
        videoView = new ODVideoView(context, item == null ? "" : item.mediaUrl, false, false,
                item == null ? "" : item.mediaId, new HashMap<>());

        videoView.setControls(false);
        videoView.setOnVideoStatusListener(new SimpleVideoStatusListener() {

            @Override
            public void onPause() {
                // Looked up on each callback so a page without the button is skipped.
                ImageView goto_custom_btn = (ImageView) container.findViewById(R.id.goto_custom);
                if (goto_custom_btn != null) {
                    goto_custom_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart() {
                ImageView goto_custom_btn = (ImageView) container.findViewById(R.id.goto_custom);
                if (goto_custom_btn != null) {
                    goto_custom_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // A finished video returns the page to its picture and play icon.
                hideVideoView();
            }

            @Override
            public void onError(long l) {
                ToastUtil.showToast("该视频不能播放");
            }
        });

        videoView.setMuted(true);
        return videoView;
    }

    /**
     * Returns null when no video page was built or the player has been collected.
     */
    public AliVideoView getVideoView() {
        return mWeakRefVideo == null ? null : mWeakRefVideo.get();
    }

    /**
     * Out-of-range or negative positions and a null list all yield null rather than throwing.
     */
    private PageItem getItem(int pos) {
        if(mMediaList != null && pos >= 0 && pos < mMediaList.size()) {
            return mMediaList.get(pos);
        }

        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Leaving page 0 releases the tracked player even though the reference is not cleared.
        if (position == 0 && getVideoView() != null) {
            getVideoView().pause();
            getVideoView().destroy();
        }
        container.removeView((View) object);
    }

    /**
     * Fade in or out over 300 ms; fill-after holds the final alpha until the end listener clears
     * it.
     */
    private Animation setupAlphaAnimation(boolean show) {
        AlphaAnimation anim;
        if (show) {
            anim = new AlphaAnimation(0.0f, 1.0f);
        } else {
            anim = new AlphaAnimation(1.0f, 0.0f);
        }
        anim.setDuration(300);
        anim.setFillAfter(true);
        return anim;
    }
    /**
     * Empty callbacks so callers override only onAnimationEnd.
     */
    public static class AnimationEndListener implements Animation.AnimationListener {
        AnimationEndListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Receives the pager position of the tapped picture.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}

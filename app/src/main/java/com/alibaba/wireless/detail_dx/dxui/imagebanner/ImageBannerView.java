/*
 * Shows an offer's media as a square, swipeable banner, with an optional video as the first page.
 * setData stores a MainImagerVM. When the model has a video, setData inserts a copy of the first
 * image at index 0, so slot 0 acts as the video cover, and then calls refreshUI. refreshUI builds
 * a BannerPageAdapter once, over at most three inflated page views that pages reuse by position
 * modulo. The adapter binds each page's image, attaches the one lazily built AliVideoView to slot
 * 0, and opens a media preview on tap. MyOnPageChangeListener updates the video/image tabs and the
 * counter and pauses or resumes playback, and detaching from the window also pauses it.
 */
package com.alibaba.wireless.detail_dx.dxui.imagebanner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.view.SmoothViewPager;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.detail_dx.bizservice.IVideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.VideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mediadetail.ODMediaUtil;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageBannerView extends FrameLayout implements View.OnClickListener {

    /**
     * The inflated header view is marked with KEY under this tag id in initView.
     */
    public static int TAG = R.id.detail_imagebanner_tag;
    public static String KEY = "ImageBanner";
    /**
     * Upper bound on inflated page views. Pages beyond it reuse these views by position modulo
     * their count, so a list of any length needs at most three.
     */
    private static int MAX_INIT_VIEW = 3;
    private LinearLayout indexTagConatiner;
    private TextView tvIndexVideo;
    private TextView tvIndexImage;
    private Context mContext;
    private View mHeaderView;
    private ImageService imageService;

    private SmoothViewPager mViewPagerBanner;
    private BannerPageAdapter mSliderTabViewPageAdapter;
    private MainImagerVM mData;
    private TextView mTvIndex;
    /**
     * The page views built by createHeaderImageView, shared by all pages through getViewPosition.
     */
    private ArrayList<View> mHeaderImage;
    /**
     * Created lazily by genAliVideoView and reused for every later bind of slot 0. pauseVideo and
     * playVideo do nothing while it is null.
     */
    private AliVideoView mAliVideoView;
    private boolean isVideoAutoPlay;
    private ShowcaseTagView mShowcaseTagView;
    private TextView mPrivateTip;
    private FrameLayout mLockImageContainer;

    public ImageBannerView(Context context) {
        super(context);
        initView(context);
    }

    public ImageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Mutates the model's list in place when a video exists: images [A,B,C] become [A,A,B,C]. Page
     * 0 then shows A as the video cover and pages 1 to 3 show A, B and C. A model with video must
     * hold at least one image, and every position calculation below assumes this shifted list.
     */
    public void setData(MainImagerVM data) {
        mData = data;
        if (mData.hasVideo()) {
            mData.getOfferImg().add(0,mData.getOfferImg().get(0));
        }
        refreshUI();
    }

    private void initView(Context context) {
        mContext = context;
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.cbu_detail_main_image, null);
        mViewPagerBanner = (SmoothViewPager) mHeaderView.findViewById(R.id.banner_viewpager);
        // The pager's height is set to the screen width, so it is square across the full width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth());
        mViewPagerBanner.setLayoutParams(lp);
        mTvIndex = (TextView) mHeaderView.findViewById(R.id.index);

        indexTagConatiner = mHeaderView.findViewById(R.id.index_tag_container);
        tvIndexVideo = mHeaderView.findViewById(R.id.index_video);
        tvIndexImage = mHeaderView.findViewById(R.id.index_image);
        tvIndexVideo.setOnClickListener(this);
        tvIndexImage.setOnClickListener(this);
        mHeaderView.setTag(TAG, KEY);
        mShowcaseTagView = mHeaderView.findViewById(R.id.showcase_tag);
        mPrivateTip = mHeaderView.findViewById(R.id.tv_lock_image_tip);
        mLockImageContainer = mHeaderView.findViewById(R.id.fl_lock_image);
        // Consumes clicks so they don't reach the banner underneath
        mLockImageContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        addView(mHeaderView);
    }

    /**
     * The tabs jump to the video slot (page 0) or to the first real image (page 1). The image tab
     * only moves from the video page, and only when the list holds more than one entry.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.index_video) {
            if (mViewPagerBanner.getCurrentItem() != 0) {
                mViewPagerBanner.setCurrentItem(0);
            }
        } else if (v.getId() == R.id.index_image) {
            if (mViewPagerBanner.getCurrentItem() == 0 && mData.getOfferImg().size() > 1) {
                mViewPagerBanner.setCurrentItem(1);
            }
        }
    }

    /**
     * The adapter, counter and page listener are set up only on the first call. Later calls
     * refresh just the tab visibility, the showcase tag and the lock overlay, so a changed image
     * list does not rebuild the pages.
     */
    public void refreshUI() {
        if (mSliderTabViewPageAdapter == null) {
            mSliderTabViewPageAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPagerBanner.setAdapter(mSliderTabViewPageAdapter);
            if (mData.hasVideo()) {
                // The list with video holds one extra cover entry, so the total excludes it:
                // [A,A,B,C] gives 1/3.
                int index = mData.getOfferImg().size()-1;
                mTvIndex.setText("1/" + index);
            } else {
                mTvIndex.setText("1/" + mData.getOfferImg().size());
            }

            mViewPagerBanner.addOnPageChangeListener(new MyOnPageChangeListener());
        }

        // With video, the tab bar is shown and the plain counter hidden until a page other than
        // the video is selected.
        indexTagConatiner.setVisibility(mData.hasVideo() ? VISIBLE : GONE);
        mTvIndex.setVisibility(mData.hasVideo() ? GONE : VISIBLE);

        mShowcaseTagView.getViewHolder().bindData(mData.getShowcaseTagModel());
        handlePrivateOffer();
    }

    /**
     * Shows the click-absorbing overlay over the banner when the model hides all images, with the
     * model's description as its tip.
     */
    private void handlePrivateOffer() {
        mLockImageContainer.setVisibility(mData.isHideAllImage() ? VISIBLE : GONE);
        mPrivateTip.setText(mData.getPrivateImgDesc());
    }

    /**
     * Inflates the smaller of the entry count and MAX_INIT_VIEW: five entries give three views,
     * and one entry gives a single view, which makes getCount return 1.
     */
    private ArrayList<View> createHeaderImageView() {
        int size = mData.getOfferImg().size();
        mHeaderImage = new ArrayList<View>();
        if (size > MAX_INIT_VIEW) {
            size = MAX_INIT_VIEW;
        }
        for (int i = 0;i < size; i ++) {
            View tmp = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_image_banner_item, null);
            mHeaderImage.add(tmp);
        }

        return mHeaderImage;
    }

    private void trackPlayVideo(String name) {
        trackPlayVideo(name, 0);
    }

    /**
     * Logs a click event with the offer and video identifiers. playTime is added only for a
     * positive time, so the one-argument overload never sends it.
     */
    private void trackPlayVideo(String name, long time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offerId", String.valueOf(mData.getOfferInfoModel().getOfferId()));
        map.put("videoId", mData.getVideoId());
        map.put("videoUrl", mData.getVideoUrl());
        if (time > 0) {
            map.put("playTime", String.valueOf(time));
        }
        DetailUTHelper.commitClickEvent(name, map);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageSelected(int pos) {
            // Maps the pager position onto the image list. With video, position 0 is the video
            // slot and any r of 1 or more is entry r of the shifted list.
            int realposition = getDataPosition(pos);
            if (mData.hasVideo()) {
                if (realposition == 0) {
                    indexTagConatiner.setVisibility(VISIBLE);
                    mTvIndex.setVisibility(GONE);
                    tvIndexVideo.setBackgroundResource(R.drawable.video_index_selected);
                    tvIndexImage.setBackgroundResource(R.drawable.image_index_unselected);
                    // Selecting the video page resumes playback once the user has started it. Any
                    // other page pauses it, so audio never continues behind an image.
                    if (mAliVideoView != null && mAliVideoView.getView().getVisibility() == VISIBLE) {
                        playVideo();
                    }
                } else {
                    indexTagConatiner.setVisibility(View.VISIBLE);
                    mTvIndex.setVisibility(View.VISIBLE);
                    // The counter ignores the cover entry: page 2 of [A,A,B,C] reads 2/3.
                    mTvIndex.setText(realposition+"/" + (mData.getOfferImg().size()-1));
                    tvIndexVideo.setBackgroundResource(R.drawable.video_index_unselected);
                    tvIndexImage.setBackgroundResource(R.drawable.image_index_selected);
                    pauseVideo();
                }

            } else {
                indexTagConatiner.setVisibility(View.GONE);
                mTvIndex.setVisibility(View.VISIBLE);
                // Without video, positions are zero-based, so page 0 of three reads 1/3.
                mTvIndex.setText((realposition+1)+"/" + mData.getOfferImg().size());
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private int getDataPosition(int position) {
        return getRealPosition(position, mData.getOfferImg().size());
    }

    /**
     * Wraps a pager position into the range 0 to size by modulo, so position 4 with size 3 gives
     * 1. A zero size returns 0 instead of dividing by zero.
     */
    private int getRealPosition(int position, int size) {
        if (size == 0) {
            return 0;
        }
        int newPosition = position % size;
        return newPosition < 0 ? size + position : newPosition;
    }

    public class BannerPageAdapter extends PagerAdapter {

        private List<? extends View> mViews;

        public BannerPageAdapter(List<? extends View> views) {
            this.mViews = views;
        }

        /**
         * Returns zero when there are no views or no images, so the pager shows nothing. A single
         * inflated view means one page. Otherwise the count comes from getSafeOfferImgSize, not
         * from the view count, so pages can outnumber views and share them.
         */
        @Override
        public int getCount() {
            if (mViews == null || mViews.size() == 0
                    || mData == null || mData.getOfferImg() == null || mData.getSafeOfferImgSize() == 0) {
                return 0;
            }
            if (mViews.size() == 1) {
                return 1;
            }
            return mData.getSafeOfferImgSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Page views are recycled, so detach the view from its previous parent first
            int viewPosition = getViewPosition(position);
            View view = mViews.get(viewPosition);
            ViewParent viewParent = view.getParent();
            if (viewParent != null){
                ViewGroup parent = (ViewGroup)viewParent;
                parent.removeView(view);
            }
            container.addView(view);

            // The view slot and the data slot are computed separately: with three views and five
            // entries, page 4 uses view 1 but binds entry 4.
            int realPosition = getDataPosition(position);
            bindUIandEvent(realPosition, view);
            return view;
        }

        private int getViewPosition(int position) {
            return getRealPosition(position, mViews.size());
        }

        /**
         * Rebinds every part of a reused view, because the same view may hold the video slot on
         * one page and a plain image on another. Each branch therefore resets icon visibility and
         * click listeners and removes any video view left from an earlier bind.
         */
        private void bindUIandEvent(final int realposition, View rootView) {
            if (mData == null) {
                return;
            }
            FrameLayout rlImageContainer = (FrameLayout) rootView.findViewById(R.id.container);
            AlibabaImageView imageView = (AlibabaImageView) rootView.findViewById(R.id.image);
            final ImageView playIcon = (ImageView) rootView.findViewById(R.id.play_icon);
            final TextView videoTime = (TextView) rootView.findViewById(R.id.video_time);
            final ImageView voice = (ImageView) rootView.findViewById(R.id.iv_mute);
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            // Requests the image at half the screen width in each dimension.
            imageService.bindImage(imageView, mData.getOfferImg().get(realposition), DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenWidth() / 2);

            if (mData.hasVideo()) {
                if (realposition == 0) {

                    // The same video view is reused on every bind, so it is detached from whatever
                    // container held it before. Adding a child that still has a parent would
                    // throw.
                    final AliVideoView videoView = genAliVideoView(videoTime);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    View view = videoView.getView();
                    view.setId(R.id.image_banner_video_view);
                    if (view.getParent() != null) {
                        ((ViewGroup)view.getParent()).removeView(view);
                    }
                    // Inserting at child index 1 draws the video above the container's first
                    // child.
                    rlImageContainer.addView(videoView.getView(), 1, lp);
                    playIcon.setVisibility(VISIBLE);
                    // Manual play reveals the hidden video view, hides the icon and starts
                    // playback. From then on, onPageSelected resumes the video when page 0 is
                    // selected again.
                    playIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPlayVideo("video_manual_play");
                            videoView.getView().setVisibility(View.VISIBLE);
                            playIcon.setVisibility(GONE);
                            videoView.play();

                        }
                    });

                    //非自动播放
                    isVideoAutoPlay = false;
                    // The video view stays invisible until the play icon is tapped. onPageSelected
                    // checks this visibility before resuming playback.
                    videoView.getView().setVisibility(INVISIBLE);
                    playIcon.setVisibility(VISIBLE);
                    videoTime.setVisibility(VISIBLE);

                    //显示静音按钮
                    voice.setVisibility(VISIBLE);
                    voice.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Toggles mute and swaps the icon to match. genAliVideoView creates
                            // the player muted.
                            if (videoView.getMuted()) {
                                videoView.setMuted(false);
                                voice.setBackgroundResource(R.drawable.video_icon_not_muted);
                            } else {
                                videoView.setMuted(true);
                                voice.setBackgroundResource(R.drawable.video_icon_muted);
                            }
                        }
                    });

                    // Tapping the cover opens the preview at index 0, which is the video item, and
                    // only when a video URL exists.
                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            trackPlayVideo("banner_playVideo");
                            if (!TextUtils.isEmpty(mData.getVideoId())) {
                                Long id = Long.valueOf(mData.getVideoId());
                            }
                            if (!TextUtils.isEmpty(mData.getVideoUrl())) {
                                gotoPreViewImage(realposition);
                            }

                        }
                    });
                } else {

                    // A reused view may still carry the video from when it was slot 0, so the
                    // video is removed here.
                    View videoView = rlImageContainer.findViewById(R.id.image_banner_video_view);
                    if (videoView != null) {
                        rlImageContainer.removeView(videoView);
                    }


                    videoTime.setVisibility(GONE);
                    voice.setVisibility(GONE);
                    playIcon.setVisibility(GONE);

                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("offerId", String.valueOf(mData.getOfferInfoModel().getOfferId()));
                            DetailUTHelper.commitClickEvent(v.getContext(), "bigimage", map);
                            // The preview list puts the video first, so entry r of the shifted
                            // list sits at r+1: page 2 of [A,A,B,C] opens preview index 3, which
                            // is B.
                            gotoPreViewImage(realposition + 1);
                        }
                    });
                }
            } else {
                // Lists without video get the same cleanup of a leftover video view.
                View videoView = rlImageContainer.findViewById(R.id.image_banner_video_view);
                if (videoView != null) {
                    rlImageContainer.removeView(videoView);
                }



                playIcon.setVisibility(GONE);
                videoTime.setVisibility(GONE);
                voice.setVisibility(GONE);

                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DetailUTHelper.commitClickEvent(v.getContext(), "bigimage", new HashMap<String, String>() {
                            {
                                put("offerId", String.valueOf(mData.getOfferInfoModel().getOfferId()));
                            }
                        });
                        // Without video, the preview list is the image list itself, so the
                        // position passes through unchanged.
                        gotoPreViewImage(realposition);
                    }
                });
            }
        }

        /**
         * Builds the player on first use, and only when an Activity can be found behind the
         * context; otherwise the field keeps its earlier value. The click arguments for videoPlay
         * are passed along when the model has track info.
         */
        private AliVideoView genAliVideoView(final TextView videoTime) {
            if (mAliVideoView == null && getActivityContext() != null) {
                HashMap extra = null;
                if (mData != null && mData.getTrackInfo() != null) {
                    extra = mData.getTrackInfo().getClickArgs("videoPlay");
                }
                mAliVideoView = new ODVideoView(getContext(), mData.getVideoUrl(), false, false, mData.getVideoId(), extra);
                mAliVideoView.setControls(false);
                mAliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                    @Override
                    public void onStart() {
                        // Each start reports the offer and video ids to the realtime tracking
                        // service when that service and the offer model are available.
                        IVideoPlayRealtimeTrack videoPlayRealtimeTrack = ODServiceLocator.getInstance().get(VideoPlayRealtimeTrack.class);
                        if (videoPlayRealtimeTrack != null && mData != null && mData.getOfferInfoModel() != null) {
                            videoPlayRealtimeTrack.execute(mData.getOfferInfoModel().getOfferId(), "",mData.getVideoId());
                        }
                    }

                    @Override
                    public void onTimeUpdate(long time) {
                        // Formats the reported time as two-digit minutes and seconds: 75 gives
                        // 01:15 and 5 gives 00:05. Minutes above 99 print in full.
                        long second = time % 60;
                        long mminte = time / 60;
                        StringBuilder builder = new StringBuilder();

                        if (mminte > 9) {
                            builder.append(mminte);
                        } else {
                            builder.append("0");
                            builder.append(mminte);
                        }
                        builder.append(":");
                        if (second > 9) {
                            builder.append(second);
                        } else {
                            builder.append("0");
                            builder.append(second);
                        }
                        videoTime.setText(builder);

                    }

                    @Override
                    public void onError(long code) {

                        // Any playback error shows the same toast, whatever the code.
                        ToastUtil.showToast("该视频不能播放");
                    }

                    @Override
                    public void onFirstFrameRendered() {
                    }

                    @Override
                    public void onPrepared() {
                    }

                    @Override
                    public void onBufferEnd() {
                    }

                    @Override
                    public void onStalled() {
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                mAliVideoView.setMuted(true);
            }

            return mAliVideoView;
        }

        /**
         * Builds the preview list as the video item, when present, followed by every entry of the
         * image list, including the duplicated cover. It then opens the list at pos, so callers
         * must offset pos to match this layout.
         */
        private void gotoPreViewImage(int pos) {
            ArrayList<MediaItemBean> mHeaderView = new ArrayList<MediaItemBean>();
            if (mData.hasVideo()) {
                MediaItemBean mediaItem = new MediaItemBean(mData.getVideoUrl());
                mediaItem.mediaId = mData.getVideoId();
                mHeaderView.add(mediaItem);
            }
            if (mData.getOfferImg() != null) {
                for (String img : mData.getOfferImg()) {
                    MediaItemBean tmp = new MediaItemBean(img);
                    mHeaderView.add(tmp);
                }
            }

            ODMediaUtil.start(mHeaderView, mData.getOfferInfoModel().getOfferId(), pos);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views stay attached; instantiateItem re-parents them when reused
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing here stops playback whenever the banner leaves the window.
        pauseVideo();
    }

    /**
     * The checks skip pausing a player that is not playing and starting one that already is.
     */
    private void pauseVideo() {
        if (mAliVideoView != null && mAliVideoView.isPlaying()) {
            mAliVideoView.pause();
        }
    }

    private void playVideo() {
        if (mAliVideoView != null && !mAliVideoView.isPlaying()) {
            mAliVideoView.play();
        }
    }

    private void destroyVideo() {
        if (mAliVideoView != null) {
            if (isVideoAutoPlay && mAliVideoView.getCurrentTime() >= 3) {
                trackPlayVideo("video_auto_play_after_3", mAliVideoView.getCurrentTime());
            }
            mAliVideoView.destroy();

        }
    }

    /**
     * Finds the hosting Activity either directly or by unwrapping a PageContext's base context. It
     * returns null for any other context, which stops genAliVideoView from creating a player.
     */
    private Activity getActivityContext() {
        if (getContext() instanceof Activity) {
            return (Activity)getContext();
        } else if (getContext() instanceof PageContext) {
            Context temp = ((PageContext)getContext()).getBaseContext();
            if (temp instanceof Activity) {
                return (Activity)temp;
            }
        }
        return null;
    }


}

/*
 * Shows the offer's main pictures, plus an optional leading video, in a screen-wide square pager
 * with index labels, a live icon, a showcase tag and a lock overlay for hidden images. createView
 * must run before onDataChange, which calls refreshUI; the first refresh builds a pool of at most
 * three page views. BannerPageAdapter recycles pool views by page position modulo pool size and
 * binds data by position modulo image count. When there is a video it is data entry 0, and one
 * shared AliVideoView is created lazily, moved into whichever page shows that entry, played or
 * paused on page selection and attach/detach, and destroyed in onDestroy.
 */
package com.alibaba.wireless.detail_v2.component.imagebanner;

import android.content.Context;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.view.SmoothViewPager;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.detail_dx.activity.bizservice.IVideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.activity.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.VideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_v2.activity.OfferDetailActivityV8;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageBannerComponent extends RocUIComponent<ImageBannerVM> implements View.OnClickListener {

    /**
     * Upper bound on inflated page views. Later pages reuse these views, so no more than this many
     * pages may be instantiated at the same time.
     */
    private static int MAX_INIT_VIEW = 3;
    /**
     * createView stores KEY on the inflated root under this tag id.
     */
    public static int TAG = R.id.detail_imagebanner_tag;
    public static String KEY = "ImageBanner";

    //☆☆☆☆☆ properties
    private View mHeaderView;
    private SmoothViewPager mViewPagerBanner;
    private TextView mTvIndex;
    private ArrayList<View> mHeaderImage;
    private BannerPageAdapter mSliderTabViewPageAdapter;
    private AliVideoView mAliVideoView;
    private LinearLayout indexTagConatiner;
    /**
     * Set when the video page is bound, true only if WiFi was active at that moment; destroyVideo
     * reads it to decide whether to report auto-play time.
     */
    private boolean isVideoAutoPlay;
    private TextView tvIndexVideo, tvIndexImage;
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private ShowcaseTagView mShowcaseTagView;
    private TextView mPrivateTip;
    private FrameLayout mLockImageContainer;
    private ImageView mFloatIv;

    public ImageBannerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ImageBannerVM> getTransferClass() {
        return ImageBannerVM.class;
    }

    @Override
    protected View createView() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_main_image, null);
        mViewPagerBanner = (SmoothViewPager) mHeaderView.findViewById(R.id.banner_viewpager);
        // The height equals the screen width, so the pager is a square as wide as the screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth());
        mViewPagerBanner.setLayoutParams(layoutParams);
        mTvIndex = (TextView) mHeaderView.findViewById(R.id.index);
        indexTagConatiner = (LinearLayout)mHeaderView.findViewById(R.id.index_tag_container);
        tvIndexVideo = (TextView) mHeaderView.findViewById(R.id.index_video);
        tvIndexImage = (TextView) mHeaderView.findViewById(R.id.index_image);
        // Both index tags go to this component's onClick, which moves the pager between the video
        // page and the first image.
        tvIndexVideo.setOnClickListener(this);
        tvIndexImage.setOnClickListener(this);
        mHeaderView.setTag(TAG, KEY);
        mShowcaseTagView = (ShowcaseTagView) mHeaderView.findViewById(R.id.showcase_tag);
        mPrivateTip = (TextView) mHeaderView.findViewById(R.id.tv_lock_image_tip);
        mLockImageContainer = (FrameLayout) mHeaderView.findViewById(R.id.fl_lock_image);
        // swallow clicks so they don't reach the banner beneath the lock overlay
        mLockImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mFloatIv = (ImageView) mHeaderView.findViewById(R.id.live_iv);

        return mHeaderView;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    public void refreshUI() {
        // The adapter and page listener are built only on the first data change. Later changes
        // keep the same pool and adapter, and refresh only the visibility, showcase tag, live icon
        // and lock state below.
        if (mSliderTabViewPageAdapter == null) {
            mSliderTabViewPageAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPagerBanner.setAdapter(mSliderTabViewPageAdapter);
            // This label assumes page 0 without a video; when a video exists, the next lines hide
            // it in favour of the video/image tags.
            mTvIndex.setText("1/" + mData.getOfferImg().size());
            mViewPagerBanner.addOnPageChangeListener(new MyOnPageChangeListener());
        }
        indexTagConatiner.setVisibility(mData.hasVideo() ? View.VISIBLE : View.GONE);
        mTvIndex.setVisibility(mData.hasVideo() ? View.GONE : View.VISIBLE);
        mShowcaseTagView.getViewHolder().bindData(mData.getShowcaseTagModel());

        // 电商直播
        if (!TextUtils.isEmpty(mData.floatIconUrl)) {
            imageService.bindImage(mFloatIv, mData.floatIconUrl);

            HashMap<String, String> params = new HashMap<>();
            params.put("offerId", String.valueOf(mData.getBaseDataModel().getOfferId()));
            UTLog.viewExpose("alibaba_od_offerImageLive", params);

            if (!TextUtils.isEmpty(mData.floatIconLinkUrl)) {
                mFloatIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navn.from().to(Uri.parse(mData.floatIconLinkUrl));

                        HashMap<String, String> params = new HashMap<>();
                        params.put("offerId", String.valueOf(mData.getBaseDataModel().getOfferId()));
                        UTLog.pageButtonClickExt("alibaba_od_offerImageLive", params);
                    }
                });
            }
        }
        // Runs last, so the lock overlay state follows the latest data on every refresh.
        handlePrivateOffer();
    }

    private void handlePrivateOffer(){
        // When all images are hidden, the overlay covers the banner and shows the private-image
        // description.
        mLockImageContainer.setVisibility(mData.isHideAllImage()?View.VISIBLE:View.GONE);
        mPrivateTip.setText(mData.getPrivateImgDesc());
    }

    private ArrayList<View> createHeaderImageView() {
        // Example: 5 images give a pool of 3 views, and 2 images give 2. An empty image list gives
        // an empty pool, which makes getCount return 0.
        int imgCount = mData.getOfferImg().size();
        mHeaderImage = new ArrayList<>();
        if (imgCount > MAX_INIT_VIEW) {
            imgCount = MAX_INIT_VIEW;
        }
        for (int i = 0; i < imgCount; i++) {
            View imageView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_image_banner_item,null);
            mHeaderImage.add(imageView);
        }
        return mHeaderImage;
    }

    private void trackPlayVideo(String ctrl){
        // A time of 0 leaves out the playTime key, because trackPlayVideo adds it only when the
        // time is positive.
        trackPlayVideo(ctrl,0);
    }

    private void trackPlayVideo(String ctrl,long time){
        HashMap<String,String> params = new HashMap<>();
        params.put("offerId",String.valueOf(mData.getBaseDataModel().getOfferId()));
        params.put("videoId",mData.getVideoId());
        params.put("videoUrl",mData.getVideoUrl());
        if(time > 0){
            params.put("playTime",String.valueOf(time));
        }
        UTLog.pageButtonClickExt(ctrl, params);
    }

    /**
     * viewPager 的数据和位置不一致 重新纠正
     *
     * @param position viewPager的position
     * @return 对应数据的position
     */
    private int getDataPosition(int position) {
        // Pager positions and data indexes coincide here because getCount equals the image count,
        // except when the pool has a single view.
        int imgSize = mData.getOfferImg().size();
        return getRealPosition(position, imgSize);
    }

    /**
     * Wraps a position into 0..size-1 by modulo. Size 0 returns 0 so an empty list never divides
     * by zero. Example: position 4 with size 3 gives 1.
     */
    private int getRealPosition(int position, int size) {
        if (size == 0) {
            return 0;
        }
        int p = position % size;
        return p < 0 ? size + position : p;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Resumes only if the player is already visible, either after auto-play or after a manual
        // play tap, and the current page maps to the video entry.
        if (mAliVideoView != null && mAliVideoView.getView().getVisibility() == View.VISIBLE
                && getDataPosition(mViewPagerBanner.getCurrentItem()) == 0) {
            playVideo();
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Pausing on detach keeps the video from playing while the banner is off screen;
        // onAttached may resume it.
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player, reporting auto-play time first if needed.
        destroyVideo();
    }

    private void pauseVideo(){
        // The playing check makes repeated pause calls harmless; playVideo mirrors it.
        if (mAliVideoView != null && mAliVideoView.isPlaying()) {
            mAliVideoView.pause();
        }
    }

    private void playVideo(){
        if (mAliVideoView != null && !mAliVideoView.isPlaying()) {
            mAliVideoView.play();
        }
    }

    private void destroyVideo(){
        if (mAliVideoView != null) {
            // Reports elapsed play time only for auto-played videos whose clock reached at least
            // 3, and does so before the player is released.
            if(isVideoAutoPlay && mAliVideoView.getCurrentTime() >= 3){
                trackPlayVideo("video_auto_play_after_3",mAliVideoView.getCurrentTime());
            }
            mAliVideoView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // The video tag jumps to page 0. The image tag moves to page 1 only from page 0, and only
        // when the data holds more than one entry.
        if(v.getId() == R.id.index_video){
            if(mViewPagerBanner.getCurrentItem() != 0){
                mViewPagerBanner.setCurrentItem(0);
            }

        }else if(v.getId() == R.id.index_image){
            if(mViewPagerBanner.getCurrentItem() == 0 && mData.getOfferImg().size() > 1){
                mViewPagerBanner.setCurrentItem(1);
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int dataPosition = getDataPosition(position);
            // With a video, entry 0 is the video, so image labels count from 1 over size-1
            // entries. Example: with 5 entries, page 2 shows 2/4.
            if (mData.hasVideo()) {
                if(dataPosition == 0){
                    indexTagConatiner.setVisibility(View.VISIBLE);
                    mTvIndex.setVisibility(View.GONE);
                    tvIndexVideo.setBackgroundResource(R.drawable.video_index_selected);
                    tvIndexImage.setBackgroundResource(R.drawable.image_index_unselected);
                    // Selecting the video page starts playback, and any other page pauses it, so
                    // the video only plays while it is shown.
                    playVideo();
                }else{
                    indexTagConatiner.setVisibility(View.VISIBLE);
                    mTvIndex.setVisibility(View.VISIBLE);
                    mTvIndex.setText(dataPosition + "/" + (mData.getOfferImg().size() - 1));
                    tvIndexVideo.setBackgroundResource(R.drawable.video_index_unselected);
                    tvIndexImage.setBackgroundResource(R.drawable.image_index_selected);
                    pauseVideo();
                }
            } else {
                indexTagConatiner.setVisibility(View.GONE);
                mTvIndex.setVisibility(View.VISIBLE);
                // Without a video, labels are 1-based. Example: page 2 of 5 images shows 3/5.
                mTvIndex.setText((dataPosition + 1) + "/" + mData.getOfferImg().size());
            }
            //UT埋点，买家滑动大图时统计
            DataTrack.getInstance().viewClick("banner_MovePic");

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class BannerPageAdapter extends PagerAdapter {

        /**
         * The pool shared with the outer component's mHeaderImage; views are reused across pages
         * instead of one per image.
         */
        private List<? extends View> mViews;

        public BannerPageAdapter(List<? extends View> views) {
            this.mViews = views;

        }

        @Override
        public int getCount() {
            // A single-view pool yields exactly one page. Otherwise the page count is the safe
            // image size, so pages cover every image while at most three views are recycled.
            // Example: pool 3 and 5 images give 5 pages.
            if (mViews == null || mViews.size() == 0) {
                return 0;
            }
            if (mData != null && mData.getOfferImg() != null && mData.getSafeOfferImgSize() != 0) {
                return mViews.size() == 1 ? 1 : mData.getSafeOfferImgSize();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is taken by position modulo pool size and detached from any previous
            // parent, because the same object moves between pages. Data is taken by position
            // modulo image count. Example with 5 images: page 4 uses view 1 and image 4.
            int viewPosition = getViewPosition(position);
            View view = mViews.get(viewPosition);
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            bindUIandEvent(getDataPosition(position), view);
            // 返回要展示的View
            return view;
        }

        private int getViewPosition(int position) {
            return getRealPosition(position, mViews.size());
        }

        /**
         * Every branch resets the play icon, time label, mute icon, video child and click
         * listener, because a recycled view may still carry state from the page it showed before.
         */
        private void bindUIandEvent(final int realposition, final View view) {
            if (mData == null) {
                return;
            }
            final FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
            final AlibabaImageView imageView = (AlibabaImageView) view.findViewById(R.id.image);
            final ImageView playicon = (ImageView) view.findViewById(R.id.play_icon);
            final TextView videoTimeView = (TextView) view.findViewById(R.id.video_time);
            final ImageView muteIcon = (ImageView) view.findViewById(R.id.iv_mute);
            ImageService imageService = ServiceManager.get(ImageService.class);
            // The image is requested at half the screen width in each dimension.
            imageService.bindImage(imageView, mData.getOfferImg().get(realposition).getOriginalImageURI(),DisplayUtil.getScreenWidth()/2,DisplayUtil.getScreenWidth()/2);
            if (mData.hasVideo()) {
                if (realposition == 0) {
                    // The same player instance is returned on every call, so binding entry 0 again
                    // moves it rather than creating a second one.
                    final AliVideoView videoView = genAliVideoView(videoTimeView);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    View videoViewRoot = videoView.getView();
                    // The id lets the non-video branches find the player and remove it when this
                    // pool view is reused for an image page.
                    videoViewRoot.setId(R.id.image_banner_video_view);
                    // The player may still sit in another page's container, and a view can have
                    // only one parent.
                    if (videoViewRoot.getParent() != null) {
                        ((ViewGroup) videoViewRoot.getParent()).removeView(videoViewRoot);
                    }
                    // Inserted as child index 1, after the container's first child.
                    container.addView(videoView.getView(), 1, layoutParams);
                    playicon.setVisibility(View.VISIBLE);
                    // A manual tap reveals the player, hides the play icon and starts playback.
                    playicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPlayVideo("video_manual_play");
                            videoView.getView().setVisibility(View.VISIBLE);
                            playicon.setVisibility(View.GONE);
                            videoView.play();
                        }
                    });
                    //WiFi下自动播放？
                    if (NetWorkUtil.isWiFiActive(view.getContext())) {
                        trackPlayVideo("video_auto_play");
                        videoView.setAutoPlay(true);
                        isVideoAutoPlay = true;
                        videoView.getView().setVisibility(View.VISIBLE);
                        playicon.setVisibility(View.INVISIBLE);
                    } else {
                        videoView.setAutoPlay(false);
                        isVideoAutoPlay = false;
                        videoView.getView().setVisibility(View.INVISIBLE);
                        playicon.setVisibility(View.VISIBLE);
                    }
                    videoTimeView.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.VISIBLE);
                    muteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoView.getMuted()) {
                                videoView.setMuted(false);
                                muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted);
                            } else {
                                videoView.setMuted(true);
                                muteIcon.setBackgroundResource(R.drawable.video_icon_muted);
                            }
                        }
                    });
                    // Tapping the video page opens the preview only when a video URL exists.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPlayVideo("banner_playVideo");
                            long videoId = 0;
                            if (!TextUtils.isEmpty(mData.getVideoId())) {
                                videoId = Long.valueOf(mData.getVideoId());
                            }
                            if (!TextUtils.isEmpty(mData.getVideoUrl())) {
                                gotoPreViewImage(realposition, true);
                            }
                        }
                    });
                } else {
                    // This page is an image page, so a player left behind from an earlier binding
                    // of this view is removed, and all video controls are hidden.
                    View videoView = container.findViewById(R.id.image_banner_video_view);
                    if (videoView != null) {
                        container.removeView(videoView);
                    }
                    videoTimeView.setVisibility(View.GONE);
                    muteIcon.setVisibility(View.GONE);
                    playicon.setVisibility(View.GONE);
                    // The click is logged as bigimage with the offer id before the preview opens
                    // at this image.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //UT埋点，买家点击大图时统计
                            HashMap<String, String> params = new HashMap<>();
                            params.put("offerId", String.valueOf(mData.getBaseDataModel().getOfferId()));
                            UTLog.pageButtonClickExt("bigimage", params);
                            gotoPreViewImage(realposition);
                        }
                    });

                }
            } else {
                // The offer has no video, so the same cleanup as for image pages applies.
                View videoView = container.findViewById(R.id.image_banner_video_view);
                if (videoView != null) {
                    container.removeView(videoView);
                }
                playicon.setVisibility(View.GONE);
                videoTimeView.setVisibility(View.GONE);
                muteIcon.setVisibility(View.GONE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //UT埋点，买家点击大图时统计
                        UTLog.pageButtonClickExt("bigimage", new HashMap<String, String>() {
                            {
                                put("offerId", String.valueOf(mData.getBaseDataModel().getOfferId()));
                            }
                        });
                        gotoPreViewImage(realposition);
                    }
                });
            }
        }

        private AliVideoView genAliVideoView(final TextView videoTime) {
            // The player is created only once. Later calls return it unchanged, so its time
            // listener keeps writing to the TextView passed in on the first call.
            if (mAliVideoView == null) {
                HashMap<String,String> aplus = new HashMap<>();
                // Tracking arguments passed to the player: the offer's video play args and a fixed
                // spm-cnt value.
                aplus.put("expoData",mData.getVideoPlayArgs());
                aplus.put("spm-cnt","a262eq.8239380.0.0");
                mAliVideoView = new ODVideoView(mHost.getContext(), mData.getVideoUrl(),false, false, mData.getVideoId(),aplus);
                // The built-in controls are off; play and mute are handled by the page's own
                // icons.
                mAliVideoView.setControls(false);
                mAliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onFirstFrameRendered() {

                    }

                    @Override
                    public void onTimeUpdate(long time) {
                        // Formats the time as zero-padded mm:ss. Example: 75 gives 01:15 and 5
                        // gives 00:05. Minutes above 99 print all their digits.
                        long seconds = time % 60;
                        long minutes = time / 60;
                        StringBuilder builder = new StringBuilder();
                        if (minutes > 9) {
                            builder.append(minutes);
                        } else {
                            builder.append("0").append(minutes);
                        }
                        builder.append(":");
                        if (seconds > 9) {
                            builder.append(seconds);
                        } else {
                            builder.append("0").append(seconds);
                        }
                        videoTime.setText(builder);
                    }

                    @Override
                    public void onStart() {
                        // Each playback start reports the offer and video id to the realtime
                        // tracker, when that service and the offer info are available.
                        IVideoPlayRealtimeTrack videoPlayRealtimeTrack = (IVideoPlayRealtimeTrack)
                                ODServiceLocator.getInstance().get(VideoPlayRealtimeTrack.class);
                        if (null != videoPlayRealtimeTrack && mData != null && mData.getOfferInfoModel() != null) {
                            videoPlayRealtimeTrack.execute(mData.getOfferInfoModel().getOfferId(), "", mData.getVideoId());
                        }
                    }

                    @Override
                    public void onBufferEnd() {

                    }

                    @Override
                    public void onStalled() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(long errorCode) {
                        // Any error code gives the same toast, and playback state is left as it
                        // is.
                        ToastUtil.showToast("该视频不能播放");
                    }
                });
                // The player starts muted; the mute icon's listener toggles this state and its
                // icon.
                mAliVideoView.setMuted(true);
            }
            return mAliVideoView;
        }

        private void gotoPreViewImage(int position){
            gotoPreViewImage(position,false);
        }

        private void gotoPreViewImage(int position,boolean isGotoVideo) {
            // The preview gets every image's original URI, in data order, so the passed position
            // indexes into the same list.
            ArrayList<String> imgUrls = new ArrayList();
            for (int i = 0; i < mData.getOfferImg().size(); i++) {
                imgUrls.add(mData.getOfferImg().get(i).getOriginalImageURI());
            }

            PhotoPreviewOfferInfoModel model = mData.getOfferInfoModel();
            // Copies the favourite state from the host activity into the offer info before it is
            // handed to the preview. This happens only when that info exists and the host is an
            // OfferDetailActivityV8.
            if(model != null && mHost.getContext() instanceof OfferDetailActivityV8){
                model.setFav(((OfferDetailActivityV8)mHost.getContext()).isFavOffer());
            }

            // Opens the photo preview at the given position, passing the video URL and id along
            // with the offer info.
            PhotoNav.goPhotoPreViewActivity(mContext, imgUrls, null, position, 2, null,
                    mData.getVideoUrl(), mData.getVideoId(), mData.getOfferInfoModel());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}

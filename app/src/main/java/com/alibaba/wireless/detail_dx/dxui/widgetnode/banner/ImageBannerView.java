/*
 * Shows the product images of a detail page in a ViewPager with an optional video on the first
 * slot. setData adjusts the model's image list so slot 0 can hold the video, then refreshUI builds
 * the adapter once and updates the lock overlay. The adapter reuses at most three inflated page
 * views by taking the position modulo their count, and binds each one to the data entry for its
 * position. One shared AliVideoView is created lazily for slot 0; page changes and window attach
 * and detach play, pause or destroy it. A clickable overlay with a tip text covers the banner when
 * the model hides all images.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.view.SmoothViewPager;
import com.alibaba.wireless.detail_dx.bizservice.IVideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.VideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageBannerView extends FrameLayout implements View.OnClickListener{
    static {
        ReportUtil.addClassCallTime(-175778264);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Tag id and value set on the inflated header view in initView.
     */
    public static int TAG = R.id.detail_imagebanner_tag;
    public static String KEY = "ImageBanner";
    private ArrayList<View> mHeaderImage;
    private BannerPageAdapter mSliderTabViewPageAdapter;
    private SmoothViewPager mViewPagerBanner;
    private Context mContext;
    private MainImagerVM mData;
    private View mHeaderView;
    private AliVideoView mAliVideoView;
    /**
     * Upper bound on the page views inflated; later pages reuse them cyclically.
     */
    private static int MAX_INIT_VIEW = 3;

    private TextView mPrivateTip;
    private FrameLayout mLockImageContainer;

    public ImageBannerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ImageBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * With a video the image list gets one extra leading entry, so slot 0 can carry the video over
     * a cover image: an empty or null list becomes one empty string, and a list a, b becomes a, a,
     * b. The model must be non-null.
     */
    public void setData(MainImagerVM mainImagerVM){
        this.mData = mainImagerVM;
        if(mData.hasVideo()){
            if(mData.getOfferImg() == null || mData.getOfferImg().size() == 0){
                ArrayList<String> stringArrayList = new ArrayList<String>();
                stringArrayList.add("");
                mData.setOfferImgList(stringArrayList);
            }else{
                mData.getOfferImg().add(0, mData.getOfferImg().get(0));
            }
        }
        refreshUI();
    }

    private void initView(Context context){
        mContext = context;
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.detail_banner_view_layout, null);
        mViewPagerBanner = (SmoothViewPager) mHeaderView.findViewById(R.id.banner_viewpager);
        // The pager gets 135 ap of right padding and a fixed height of 240 ap.
        mViewPagerBanner.setPadding(0,0, DXScreenTool.ap2px(context,135),0);
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,DXScreenTool.ap2px(context,240));
        mViewPagerBanner.setLayoutParams(layoutParams);
        mHeaderView.setTag(TAG,KEY);
        mPrivateTip = (TextView) mHeaderView.findViewById(R.id.tv_lock_image_tip);
        mLockImageContainer = (FrameLayout) mHeaderView.findViewById(R.id.fl_lock_image);
        // 拦截点击,避免穿透到下层
        mLockImageContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addView(mHeaderView);
    }

    @Override
    public void onClick(View v) {
        // The video tab always jumps to slot 0; the image tab moves to slot 1 only from slot 0 and
        // only when there is more than one entry, that is the first image after the video slot.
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

    // 商品图初始化
    public void refreshUI() {
        // The adapter and its page views are created only on the first call, so the number of page
        // views stays fixed by the image count at that time; later calls only refresh the lock
        // overlay.
        if (mSliderTabViewPageAdapter == null) {
            mSliderTabViewPageAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPagerBanner.setAdapter(mSliderTabViewPageAdapter);
            mViewPagerBanner.addOnPageChangeListener(new MyOnPageChangeListener());
        }

        // 处理商品图模糊问题
        handlePrivateOffer();

    }

    // 处理商品图模糊问题
    private void handlePrivateOffer() {
        boolean hideAllImage = mData.isHideAllImage();
        if (hideAllImage) {
            mLockImageContainer.setVisibility(View.VISIBLE);
        } else {
            mLockImageContainer.setVisibility(View.GONE);
        }
        mPrivateTip.setText(mData.getPrivateImgDesc());
    }

    /**
     *  创建初始化的view
     */
    private ArrayList<View> createHeaderImageView(){
        // The view count is the image count capped at MAX_INIT_VIEW: 5 images give 3 views, 2 give
        // 2, and none gives an empty list, for which getCount returns 0.
        int size = mData.getOfferImg() == null ? 0 : mData.getOfferImg().size();
        mHeaderImage = new ArrayList<>();
        int initViewSize = size > MAX_INIT_VIEW ? MAX_INIT_VIEW : size;
        for (int i = 0;i < initViewSize; i++){
            mHeaderImage.add(LayoutInflater.from(mContext).inflate(R.layout.detail_banner_view_item,null));
        }
        return mHeaderImage;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The pager position is mapped to a data index; on a video item, slot 0 resumes the
            // video only if its view is already visible (auto-play or a manual tap), while any
            // other slot pauses it.
            int selectPosition = getDataPosition(position);
            if(mData.hasVideo()) {
                if (selectPosition == 0) {
                    if (isVideoShown()) {
                        playVideo();
                    }
                } else {
                    pauseVideo();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void trackPlayVideo(String event){
        trackPlayVideo(event, 0);
    }

    private void trackPlayVideo(String event, long playTime){
        HashMap<String, String> args = new HashMap<String,String>();
        args.put("offerId", String.valueOf(mData.getOfferInfoModel().getOfferId()));
        args.put("videoId",mData.getVideoId());
        args.put("videoUrl",mData.getVideoUrl());
        // playTime is added only when positive, so the single-argument overload sends no playTime.
        if( playTime > 0 ){
            args.put("playTime", String.valueOf(playTime));
        }
        UTLog.pageButtonClickExt(event,args);
    }

    public class BannerPageAdapter extends PagerAdapter{
        private List<? extends View> mViews;
        public BannerPageAdapter(List<? extends View> views){
            mViews = views;
        }
        @Override
        public int getCount() {
            // Zero pages when there are no page views or no images; a single view means a single
            // page; otherwise the page count is getSafeOfferImgSize.
            if (mViews == null || mViews.size() == 0 || mData == null|| mData.getOfferImg() == null || mData.getSafeOfferImgSize() == 0) {
                return 0;
            }
            if(mViews.size() == 1) {
                return 1;
            }
            return mData.getSafeOfferImgSize();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Pages are never removed here; instantiateItem instead detaches a reused view from its
         * current parent before adding it again.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With 5 images and 3 views, position 4 uses view 1 but binds data entry 4.
            int viewPosition = getViewPosition(position);
            View view = mViews.get(viewPosition);
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            bindUIandEvent(getDataPosition(position),view);
            return view;
        }

        private int getViewPosition(int realposition){
            return getRealPosition(realposition,mViews.size());
        }

        /**
         * realposition is the data index, and the image at that index is always bound first,
         * including the cover on the video slot.
         */
        private void bindUIandEvent(final int realposition, View view){
            if(mData == null){
                return;
            }
            final FrameLayout container = view.findViewById(R.id.container);
            final AlibabaImageView image = (AlibabaImageView)view.findViewById(R.id.image);
            final ImageView playicon = (ImageView)view.findViewById(R.id.play_icon);
            final TextView videoTime = (TextView) view.findViewById(R.id.video_time);
            final ImageView muteIcon = view.findViewById(R.id.iv_mute);

            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(image, mData.getOfferImg().get(realposition));
            if(mData.hasVideo()) {
                if (realposition == 0) {
                    // A null result means no Activity could be reached from the context; the page
                    // then keeps only its cover image and no video controls.
                    AliVideoView videoView = genAliVideoView(videoTime);
                    if (videoView == null) {
                        return;
                    }
                    ViewGroup.MarginLayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    View viewRoot = videoView.getView();
                    // The single video view may still sit in a RoundFrameLayout from an earlier
                    // bind, so it is detached before being wrapped again.
                    if(viewRoot.getParent() != null){
                        ((ViewGroup)videoView.getView().getParent()).removeView(videoView.getView());
                    }
                    RoundFrameLayout roundFrameLayout = new RoundFrameLayout(videoView.getView().getContext());
                    roundFrameLayout.setRadius(10);
                    roundFrameLayout.addView(videoView.getView());
                    ((LayoutParams)params).setMargins(0, 0, DisplayUtil.dipToPixel(6), 0);
                    roundFrameLayout.setId(R.id.image_banner_video_view);
                    // Inserted at child index 1 of the container with a 6 dp right margin, inside
                    // a frame with corner radius 10.
                    container.addView(roundFrameLayout, 1, params);
                    playicon.setVisibility(View.VISIBLE);
                    playicon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPlayVideo("video_manual_play");
                            v.setVisibility(View.GONE);
                            videoView.getView().setVisibility(View.VISIBLE);
                            videoView.play();
                        }
                    });

                    // On Wi-Fi the video is shown and set to auto-play with the play icon hidden;
                    // otherwise it stays invisible until the play icon is tapped. isVideoAutoPlay
                    // records the choice for the report sent on destroy.
                    if(NetWorkUtil.isWiFiActive(view.getContext())) {
                        trackPlayVideo("video_auto_play");
                        videoView.setAutoPlay(true);
                        isVideoAutoPlay = true;
                        videoView.getView().setVisibility(View.VISIBLE);
                        playicon.setVisibility(View.INVISIBLE);
                    }else{
                        videoView.setAutoPlay(false);
                        isVideoAutoPlay = false;
                        videoView.getView().setVisibility(View.INVISIBLE);
                        playicon.setVisibility(View.VISIBLE);
                    }

                    videoTime.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.VISIBLE);
                    // Toggles mute and swaps the icon; the video starts muted, as set in
                    // genAliVideoView.
                    muteIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(videoView.getMuted()) {
                                videoView.setMuted(false);
                                muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted);
                            }else{
                                videoView.setMuted(true);
                                muteIcon.setBackgroundResource(R.drawable.video_icon_muted);
                            }
                        }
                    });
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPlayVideo("banner_playVideo");
                            if(!TextUtils.isEmpty(mData.getVideoId())){
                                Long.valueOf(mData.getVideoId()).longValue();
                            }
                            // The preview opens on index 0 only when a video URL exists.
                            if(!TextUtils.isEmpty(mData.getVideoUrl())) {
                                gotoPreViewImage(realposition,true);
                            }
                        }
                    });
                } else {
                    View videoview = container.findViewById(R.id.image_banner_video_view);
                    if(videoview != null){
                        container.removeView(videoview);
                    }
                    videoTime.setVisibility(View.GONE);
                    muteIcon.setVisibility(View.GONE);
                    playicon.setVisibility(View.GONE);
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String,String> map = new HashMap<String,String>(){
                                {
                                    put("offerId", String.valueOf(mData.getOfferInfoModel().getOfferId()));
                                }
                            };
                            UTLog.pageButtonClickExt("bigimage",map);
                            // The preview gets the full image list including the duplicated cover;
                            // for a, a, b, tapping b at data index 2 opens preview index 1.
                            gotoPreViewImage(realposition - 1);
                        }
                    });
                }
            } else {
                View videoview = container.findViewById(R.id.image_banner_video_view);
                if(videoview != null){
                    container.removeView(videoview);
                }
                playicon.setVisibility(View.GONE);
                videoTime.setVisibility(View.GONE);
                muteIcon.setVisibility(View.GONE);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String,String> map = new HashMap<String,String>(){
                            {
                                put("offerId", String.valueOf(mData.getOfferInfoModel().getOfferId()));
                            }
                        };
                        UTLog.pageButtonClickExt("bigimage",map);
                        // Without a video the data index is passed to the preview unchanged.
                        gotoPreViewImage(realposition);
                    }
                });
            }
        }

        private AliVideoView genAliVideoView(TextView videoTime){
            // Created once per banner and reused by every later bind; the tracking arguments stay
            // null when the model has no track info.
            if(mAliVideoView == null && getActivityContext() != null){
                HashMap<String,String> trackargs = null;
                if(mData != null && mData.getTrackInfo() != null){
                    trackargs = mData.getTrackInfo().getClickArgs("videoPlay");
                }
                mAliVideoView = new ODVideoView(getContext(), mData.getVideoUrl(),false, false, mData.getVideoId(),trackargs) ;
                mAliVideoView.setControls(false);
                mAliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                    @Override
                    public void onStart() {
                        IVideoPlayRealtimeTrack service = (IVideoPlayRealtimeTrack) ODServiceLocator.getInstance().get(VideoPlayRealtimeTrack.class);
                        if(service != null && mData != null && mData.getOfferInfoModel() != null){
                            service.execute(mData.getOfferInfoModel().getOfferId(), "", mData.getVideoId());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onFirstFrameRendered() {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onError(long errorCode) {
                        ToastUtil.showToast("该视频不能播放");
                    }

                    @Override
                    public void onTimeUpdate(long curTime) {
                        // curTime is split as seconds, each part padded to two digits: 125 gives
                        // "02:05" and 5 gives "00:05".
                        long second = curTime % 60;
                        long minute = curTime / 60;
                        StringBuilder timetText = new StringBuilder();
                        if(minute > 9){
                            timetText.append(minute);
                        }else{
                            timetText.append("0");
                            timetText.append(minute);
                        }
                        timetText.append(":");
                        if(second > 9){
                            timetText.append(second);
                        }else{
                            timetText.append("0");
                            timetText.append(second);
                        }
                        videoTime.setText(timetText);
                    }

                    @Override
                    public void onStalled() {
                    }

                    @Override
                    public void onBufferEnd() {
                    }
                });
                mAliVideoView.setMuted(true);
            }
            return mAliVideoView;
        }

        private void gotoPreViewImage(final int currentPosition){
            gotoPreViewImage(currentPosition,false);
        }

        private void gotoPreViewImage(final int currentPosition,boolean needIdPlayVideo){
            // A new list is built from the model's images before being passed to the preview
            // screen.
            ArrayList<String> images = new ArrayList<String>();
            for(int i = 0;i < mData.getOfferImg().size(); i++){
                images.add(mData.getOfferImg().get(i));
            }
            mData.getOfferInfoModel();
            PhotoNav.goPhotoPreViewActivity(mContext, images, null, currentPosition, 2, null,mData.getVideoUrl(),mData.getVideoId(),mData.getOfferInfoModel());
        }

    }

    /**
     *
     *   根据首次加载的view数量和当前传入的position,获取view数组中的位置
     *  @params   position  当前位置
     *  @params  viewCount   view数量
     *  @returns 数组修改后的位置
     *
     */
    private int getRealPosition(int position,int viewCount){
        // A zero view count returns 0; otherwise the result is the position modulo the count, so
        // position 7 with 3 views gives 1 and position -1 with 3 gives 2.
        if(viewCount == 0){
            return 0;
        }
        int pos = position % viewCount;
        if(pos < 0){
            pos = viewCount + position;
        }
        return pos;
    }

    /**
     *   View改变的position,用于获取产品图的位置
     */
    private int getDataPosition(int viewPosition){
        // Uses the size of the adjusted image list, so with a video slot 0 is the video entry and
        // slot 1 is the first real image.
        return getRealPosition(viewPosition,mData.getOfferImg().size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes playback on re-attach only while the video is visible and the current page maps
        // to data slot 0.
        if (isVideoShown() && getDataPosition(mViewPagerBanner.getCurrentItem()) == 0) {
            playVideo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Activity act = getActivityContext();

        // While the activity is still alive, detaching only pauses the video; when the activity is
        // finishing, destroyed or not found, the video is destroyed and, for an auto-played video
        // whose current time is at least 3, that time is reported first.
        if(act != null && !act.isFinishing() && !act.isDestroyed()) {
            pauseVideo();
        } else {
            destroyVideo();
        }
    }

    private void pauseVideo(){
        if(mAliVideoView != null && mAliVideoView.isPlaying()){
            mAliVideoView.pause();
        }
    }

    private boolean isVideoShown(){
        return mAliVideoView != null && mAliVideoView.getView().getVisibility() == View.VISIBLE;
    }

    private void playVideo(){
        if(mAliVideoView != null && !mAliVideoView.isPlaying()){
            mAliVideoView.play();
        }
    }

    private void destroyVideo(){
        if(mAliVideoView != null){
            if(isVideoAutoPlay && mAliVideoView.getCurrentTime() >= 3){
                trackPlayVideo("video_auto_play_after_3", mAliVideoView.getCurrentTime());
            }
            mAliVideoView.destroy();
        }
    }

    /**
     * Set in bindUIandEvent according to the Wi-Fi check, and read only in destroyVideo.
     */
    private boolean isVideoAutoPlay;

    /**
     * Unwraps a PageContext to its base context; returns null when neither it nor the base context
     * is an Activity.
     */
    private Activity getActivityContext(){
        if(getContext() instanceof Activity){
            return (Activity) getContext();
        }else if(getContext() instanceof PageContext){
            Context context = ((PageContext) getContext()).getBaseContext();
            if(context instanceof Activity){
                return (Activity)context;
            }
        }
        return null;
    }
}

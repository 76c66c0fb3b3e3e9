/*
 * Feeds a horizontal RecyclerView banner of product pictures. When a position-0 item carries a
 * video URL, one shared AliVideoView is laid over its picture, and tapping a picture opens a
 * full-screen preview. OfferBannerView builds the BannerItem list and passes the MainImagerVM
 * through setMainImageVM. That must happen before any bind, because player creation, click
 * handlers and tracking all read the view model. The player is created on the first video bind and
 * reused afterwards. Attach and detach of item views and of the parent view resume and pause it,
 * and onParentDestroy releases it.
 */
package com.alibaba.wireless.detail_dx.widgetnode.banner_v2;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.activity.bizservice.IVideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.activity.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.VideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout;
import com.alibaba.wireless.detail_dx.dxui.imagebanner.MainImagerVM;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One player shared by the whole adapter; it is built on the first bind of a video item and
     * moved into whichever holder binds position 0 next.
     */
    private AliVideoView mAliVideoView;
    private MainImagerVM mMainImagerVM;
    private List<BannerItem> mData = new ArrayList<>();
    private ImageService is;
    /**
     * Records whether the latest video bind chose autoplay (Wi-Fi active); destroyVideo reads it
     * to decide whether to send the autoplay watch-time event.
     */
    private boolean isVideoAutoPlay;
    /**
     * View-type values stored in BannerItem.type: TYPE_IMAGE gets a 240 by 240 picture cell, and
     * any other value, TYPE_END included, gets the narrow empty cell.
     */
    public static final int TYPE_IMAGE = 141;
    public static final int TYPE_END = 142;

    /**
     * The root view must be a FrameLayout, since it is cast to one and the video wrapper is
     * inserted into it.
     */
    public static class BannerItemHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        AlibabaImageView image;

        final ImageView playIcon;
        final TextView videoTime;
        final ImageView muteIcon;

        public BannerItemHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
            image = itemView.findViewById(R.id.image);

            playIcon = itemView.findViewById(R.id.play_icon);
            videoTime = itemView.findViewById(R.id.video_time);
            muteIcon = itemView.findViewById(R.id.iv_mute);
        }
    }

    /**
     * Bare holder for the trailing blank cell; onBindViewHolder leaves it untouched.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list
     * have no effect until update is called.
     */
    public BannerAdapter(List<BannerItem> mData) {
        this.mData.addAll(mData);
        this.is = ServiceManager.get(ImageService.class);
    }

    public void setMainImageVM(MainImagerVM mainImagerVM) {
        this.mMainImagerVM = mainImagerVM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            // Inflating with a null parent means the layout's root parameters are not applied, so
            // they are set explicitly: 240 square for pictures, and 65 wide by 240 tall for the
            // end cell.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_banner_view_item_v2, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(DXScreenTool.ap2px(parent.getContext(), 240), DXScreenTool.ap2px(parent.getContext(), 240)));
            return new BannerItemHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_banner_view_item_empty_v2, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(DXScreenTool.ap2px(parent.getContext(), 65), DXScreenTool.ap2px(parent.getContext(), 240)));
            return new EmptyHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BannerItem bannerItem = mData.get(position);
        if(holder instanceof BannerItemHolder){
            final BannerItemHolder itemHolder = (BannerItemHolder)holder;
            is.bindImage(itemHolder.image, bannerItem.imgUrl);

            // A non-empty videoUrl marks the video item; the overlay icons show only for it, and
            // the branches below set them again.
            final boolean isVideo = !TextUtils.isEmpty(bannerItem.videoUrl);
            itemHolder.videoTime.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            itemHolder.muteIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            itemHolder.playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);

            // Only a video item at position 0 gets the player; OfferBannerView.setData adds the
            // video item ahead of every picture.
            if(position == 0 && isVideo){
                // Created once; later binds reuse the same instance.
                if(mAliVideoView == null){
                    mAliVideoView = genAliVideoView(itemHolder.videoTime);
                }
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                View view = mAliVideoView.getView();
                // The shared player may still sit inside the RoundFrameLayout from an earlier
                // bind. It is pulled out, and that old wrapper is removed from its own container,
                // because adding a view that still has a parent throws in Android.
                if (view.getParent() != null) {
                    ViewGroup vg = (ViewGroup) view.getParent();
                    vg.removeView(view);
                    if (vg.getParent() != null) {
                        ((ViewGroup) vg.getParent()).removeView(vg);
                    }
                }
                // A fresh rounded wrapper with radius 6 clips the video corners; it gets a fixed
                // id so the else branch can find and remove it when this holder is recycled for a
                // plain picture.
                RoundFrameLayout roundView = new RoundFrameLayout(mAliVideoView.getView().getContext());
                roundView.setRadius(6);
                roundView.addView(mAliVideoView.getView());
                l.setMargins(0, 0, DXScreenTool.ap2px(itemHolder.container.getContext(),6), 0);
                roundView.setId(R.id.image_banner_video_view);
                // Index 1 puts the wrapper just after the container's first child, so it draws
                // above that child and below any children that come later in the layout.
                itemHolder.container.addView(roundView, 1, l);
                itemHolder.playIcon.setVisibility(View.VISIBLE);

                // Manual play logs the event, reveals the player and hides the play icon before
                // starting playback.
                itemHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackPlayVideo("video_manual_play");
                        mAliVideoView.getView().setVisibility(View.VISIBLE);
                        itemHolder.playIcon.setVisibility(View.GONE);
                        mAliVideoView.play();
                    }
                });

                Context context = itemHolder.container.getContext();
                // Autoplay happens only on Wi-Fi; otherwise the player stays invisible behind the
                // picture and the play icon waits for a tap. The visibility set here is what
                // onViewAttachedToWindow checks before resuming.
                if (NetWorkUtil.isWiFiActive(context)) {
                    trackPlayVideo("video_auto_play");
                    mAliVideoView.setAutoPlay(true);
                    isVideoAutoPlay = true;
                    mAliVideoView.getView().setVisibility(View.VISIBLE);
                    itemHolder.playIcon.setVisibility(View.INVISIBLE);
                } else {
                    mAliVideoView.setAutoPlay(false);
                    isVideoAutoPlay = false;
                    mAliVideoView.getView().setVisibility(View.INVISIBLE);
                    itemHolder.playIcon.setVisibility(View.VISIBLE);
                }

                // Toggles mute on the shared player and swaps the icon to match; genAliVideoView
                // starts the player muted.
                itemHolder.muteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mAliVideoView.getMuted()){
                            mAliVideoView.setMuted(false);
                            itemHolder.muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted);
                        }else{
                            mAliVideoView.setMuted(true);
                            itemHolder.muteIcon.setBackgroundResource(R.drawable.video_icon_muted);
                        }
                    }
                });

                // Tapping the picture under the video logs banner_playVideo, then opens the
                // preview with playVideo true, but only when the view model has a video URL.
                itemHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackPlayVideo("banner_playVideo");
                        String videoIdTemp = mMainImagerVM.getVideoId();
                        long videoId = 0;
                        if(!TextUtils.isEmpty(videoIdTemp)){
                            videoId = Long.valueOf(videoIdTemp);
                        }
                        if(!TextUtils.isEmpty(mMainImagerVM.getVideoUrl())) {
                            gotoPreViewImage(itemHolder.container.getContext(), itemHolder.getAdapterPosition(), true);
                        }
                    }
                });
            }else{
                // A recycled holder may still carry the video wrapper from position 0, so the
                // wrapper is removed and the icons hidden before the cell shows a plain picture.
                View extView = itemHolder.container.findViewById(R.id.image_banner_video_view);
                if (extView != null) {
                    itemHolder.container.removeView(extView);
                }

                itemHolder.videoTime.setVisibility(View.GONE);
                itemHolder.muteIcon.setVisibility(View.GONE);
                itemHolder.playIcon.setVisibility(View.GONE);

                // A plain picture tap logs the offer id and opens the preview at this holder's
                // current adapter position.
                itemHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //图片预览
                        UTLog.pageButtonClickExt("bigimage", new HashMap<String, String>(){
                            {
                                put("offerId",String.valueOf(mMainImagerVM.getOfferInfoModel().getOfferId()));
                            }
                        });
                        gotoPreViewImage(itemHolder.container.getContext(), itemHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field drives the holder choice in onCreateViewHolder.
        return mData.get(position).type;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Layout position can be out of range, for example NO_POSITION (-1) after a data change,
        // so it is checked before indexing mData. Because there is a single player, detaching the
        // video cell pauses it.
        int position = holder.getLayoutPosition();
        if(position >=0 && position < mData.size()){
            BannerItem item = mData.get(position);
            if (!TextUtils.isEmpty(item.videoUrl)) {
                pauseVideo();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if(position >=0 && position < mData.size()) {
            BannerItem item = mData.get(position);
            if (!TextUtils.isEmpty(item.videoUrl) && mAliVideoView != null
                    && mAliVideoView.getView().getVisibility() == View.VISIBLE) {
                // A video page scrolling back on screen resumes playback only when the player
                // was shown by autoplay or by the user tapping play.
                playVideo();
            }
        }
    }

    /**
     * 暂停播放
     */
    private void pauseVideo(){
        // Pauses only while playing, so nothing happens when no player exists yet or playback is
        // already stopped.
        if(mAliVideoView != null) {
            if(mAliVideoView.isPlaying()) {
                mAliVideoView.pause();
            }
        }
    }

    /**
     * 视频播放
     */
    private void playVideo(){
        // Starts playback only when a player exists and is not already playing;
        // onParentAttachedToWindow calls this even before any video bind.
        if(mAliVideoView != null){
            if(!mAliVideoView.isPlaying()){
                mAliVideoView.play();
            }
        }
    }

    private void destroyVideo(){
        if(mAliVideoView != null){

            // The watch-time event is sent only for autoplayed videos whose current time has
            // reached 3, with that time passed as playTime.
            if(isVideoAutoPlay && mAliVideoView.getCurrentTime() >= 3){
                trackPlayVideo("video_auto_play_after_3", mAliVideoView.getCurrentTime());
            }
            mAliVideoView.destroy();
        }
    }

    private void gotoPreViewImage(Context context, int index){
        gotoPreViewImage(context, index,false);
    }

    /**
     * When the view model reports a video, the first image is added twice, mirroring the banner
     * list where the video item reuses the first image. This keeps the adapter position passed as
     * index pointing at the same picture: a video plus images A, B gives [A, A, B], and tapping B
     * at position 2 opens B.
     */
    private void gotoPreViewImage(Context context, int index, boolean playVideo){
        ArrayList<String> imgs = new ArrayList<>();
        if(mMainImagerVM.hasVideo()){
            if(mMainImagerVM.getOfferImg() != null && mMainImagerVM.getOfferImg().size() > 0) {
                imgs.add(mMainImagerVM.getOfferImg().get(0));
            }
        }
        for(int i = 0; mMainImagerVM.getOfferImg() != null && i < mMainImagerVM.getOfferImg().size();i++){
            imgs.add(mMainImagerVM.getOfferImg().get(i));
        }

        mMainImagerVM.getOfferInfoModel();

        PhotoNav.goPhotoPreViewActivity(context, imgs, null, index, 2, null,
                mMainImagerVM.getVideoUrl(), mMainImagerVM.getVideoId(), mMainImagerVM.getOfferInfoModel());
    }

    /**
     * Creates the player only once and otherwise returns the existing one. The time listener
     * captures the TextView passed in here, so later binds that reuse this player keep updating
     * the TextView from the first bind.
     */
    private AliVideoView genAliVideoView(TextView videoTime) {
        Context context = videoTime.getContext();
        if (mAliVideoView == null && videoTime.getContext() != null) {
            HashMap<String, String> trackMap = null;
            // Click-tracking arguments for videoPlay are attached when the view model has track
            // info; otherwise null is passed.
            if (mData != null && mMainImagerVM.getTrackInfo() != null) {
                trackMap = mMainImagerVM.getTrackInfo().getClickArgs("videoPlay");
            }
            mAliVideoView = new ODVideoView(context, mMainImagerVM.getVideoUrl(), false, false, mMainImagerVM.getVideoId(), trackMap);
            mAliVideoView.setControls(false);
            mAliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                @Override
                public void onError(long what) {
                    // A playback error shows a toast saying the video cannot be played.
                    ToastUtil.showToast("该视频不能播放");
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
                public void onTimeUpdate(long position) {
                    // Treats position as whole seconds and formats it as mm:ss with zero padding.
                    // For example, 75 gives 01:15 and 600 gives 10:00; minutes are not capped, so
                    // 6000 gives 100:00.
                    long s = position % 60;
                    long m = position / 60;
                    StringBuilder stringBuilder = new StringBuilder();
                    if (m > 9) {
                        stringBuilder.append(m);
                    } else {
                        stringBuilder.append("0");
                        stringBuilder.append(m);
                    }
                    stringBuilder.append(":");
                    if (s > 9) {
                        stringBuilder.append(s);
                    } else {
                        stringBuilder.append("0");
                        stringBuilder.append(s);
                    }
                    videoTime.setText(stringBuilder);
                }

                @Override
                public void onStart() {
                    // On each start, the realtime play tracker from ODServiceLocator receives the
                    // offer id and video id; this is skipped when the tracker or the offer model
                    // is missing.
                    IVideoPlayRealtimeTrack videoPlayRealtimeTrack = (IVideoPlayRealtimeTrack) ODServiceLocator.getInstance().get(VideoPlayRealtimeTrack.class);
                    if (null != videoPlayRealtimeTrack && null != mMainImagerVM && null != mMainImagerVM.getOfferInfoModel()) {
                        videoPlayRealtimeTrack.execute(mMainImagerVM.getOfferInfoModel().getOfferId(), "", mMainImagerVM.getVideoId());
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStalled() {
                }

                @Override
                public void onBufferEnd() {
                }
            });
            // New players start muted, and the mute icon toggles this.
            mAliVideoView.setMuted(true);
        }
        return mAliVideoView;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the whole list and rebinds every cell; the existing player instance is kept.
     */
    public void update(List<BannerItem> datas){
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    private void trackPlayVideo(String name){
        trackPlayVideo(name, 0);
    }

    /**
     * playTime is added only when positive, so the one-argument form omits it. This method
     * dereferences mMainImagerVM and its offer model, so both must be set before any tracked
     * action.
     */
    private void trackPlayVideo(String name, long playTime){
        HashMap<String,String> map = new HashMap<>();
        map.put("offerId", String.valueOf(mMainImagerVM.getOfferInfoModel().getOfferId()));
        map.put("videoId", mMainImagerVM.getVideoId());
        map.put("videoUrl",mMainImagerVM.getVideoUrl());
        if(playTime > 0){
            map.put("playTime", String.valueOf(playTime));
        }
        UTLog.pageButtonClickExt(name,map);
    }

    /**
     * Lifecycle hooks for the parent view: attach resumes the player, detach pauses it, and
     * destroy reports watch time and releases it.
     */
    public void onParentAttachedToWindow() {
        playVideo();
    }

    public void onParentDetachedToWindow() {
        pauseVideo();
    }

    public void onParentDestroy() {
        destroyVideo();
    }

    public void onParentResume() {
        if(mAliVideoView != null && mAliVideoView.getMuted()){
            mAliVideoView.setMuted(true);
        }
    }

}

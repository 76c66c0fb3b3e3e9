/*
 * Feeds a RecyclerView banner with square image cards and narrow trailing cards, and drives one
 * shared video player for a video item at position 0. Items come from a private copy of the list
 * given to the constructor or to update, and each item's type field picks the card layout. Binding
 * a video at position 0 builds the player on first use, wraps it in a rounded frame and moves it
 * into that card. Play, mute and image taps act on the player and send tracking events built from
 * the view model, so setMainImageVM must be called before video binds or taps.
 * onParentDetachedToWindow pauses the player and onParentDestroy destroys it.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.IVideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.VideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type values returned by getItemViewType; TYPE_IMAGE selects the 240 by 240 card, and
     * any other value, TYPE_END included, gets the 65-wide trailing card.
     */
    public static final int TYPE_IMAGE = 0x8d;
    public static final int TYPE_END = 0x8e;

    /**
     * Adapter-owned list; the constructor and update copy entries into it, so later changes to the
     * caller's list are not seen until update is called again.
     */
    private List<BannerItem> mData = new ArrayList<>();

    private  ImageService imageService;

    private OnItemClickListener mOnItemClickListener;

    /**
     * One player shared across binds, created on the first bind of a video at position 0 and then
     * moved between holders rather than rebuilt.
     */
    private AliVideoView mAliVideoView;

    private MainImagerVM mMainImagerVM;

    private boolean isVideoAutoPlay;


    /**
     * A null list throws NullPointerException from addAll; the image service is looked up once
     * here and reused for every bind.
     */
    public BannerAdapter(List<BannerItem> data) {
        mData.addAll(data);
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;

    }

    public void setMainImageVM(MainImagerVM mainImageVM) {
        mMainImagerVM = mainImageVM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are given in ap units converted to pixels: image cards are 240 by 240, and every
        // other view type gets a 65-wide, 240-high card with no bound content.
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_banner_view_item_v2, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(DXScreenTool.ap2px(parent.getContext(),240), DXScreenTool.ap2px(parent.getContext(),240)));
            return new BannerItemHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_banner_view_item_empty_v2, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DXScreenTool.ap2px(parent.getContext(),65), DXScreenTool.ap2px(parent.getContext(),240)));
        return new EmptyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // EmptyHolder positions fall through with nothing bound; only image cards load the image
        // and get click handling.
        BannerItem data = mData.get(position);

        if (holder instanceof BannerItemHolder) {
            BannerItemHolder bannerItemHolder = (BannerItemHolder) holder;
            imageService.bindImage(bannerItemHolder.image, data.imgUrl);
            // An item counts as a video only when its videoUrl is non-empty; the overlays follow
            // that here, but a video at any position other than 0 has them hidden again in the
            // else branch.
            boolean isVideo = !TextUtils.isEmpty(data.videoUrl);
            bannerItemHolder.videoTime.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            bannerItemHolder.muteIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            bannerItemHolder.playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // The player is built from the view model's video URL and id, not from this item, and
            // only the first position hosts it.
            if (position == 0 && isVideo) {
                if (mAliVideoView == null) {
                    mAliVideoView = genAliVideoView(bannerItemHolder.videoTime);
                }

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // A View can have only one parent, so the shared player is taken out of the card
                // or wrapper that held it before it is added again; otherwise addView would throw
                // IllegalStateException.
                View parent = mAliVideoView.getView();
                if (parent.getParent() != null) {
                    ViewGroup removeViewParent = (ViewGroup) parent.getParent();
                    removeViewParent.removeView(parent);
                }

                // Removes a wrapper left by an earlier bind of this same holder, so repeated binds
                // do not stack rounded frames.
                View oldWrapper = bannerItemHolder.container.findViewById(R.id.image_banner_video_view);
                if (oldWrapper != null) {
                    bannerItemHolder.container.removeView(oldWrapper);
                }

                RoundFrameLayout roundFrameLayout = new RoundFrameLayout(mAliVideoView.getView().getContext());
                roundFrameLayout.setRadius(6);
                roundFrameLayout.addView(mAliVideoView.getView());
                layoutParams.setMargins(0, 0,
                        DXScreenTool.ap2px(bannerItemHolder.container.getContext(), 6), 0);
                roundFrameLayout.setId(R.id.image_banner_video_view);
                // Index 1 places the wrapper after the child at index 0 in FrameLayout drawing
                // order, so it draws over that child and under children added after it; the 6 ap
                // right margin applies only to the wrapper.
                bannerItemHolder.container.addView(roundFrameLayout, 1, layoutParams);
                bannerItemHolder.playIcon.setVisibility(View.VISIBLE);
                //播放
                bannerItemHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackPlayVideo("video_manual_play");

                        mAliVideoView.getView().setVisibility(View.VISIBLE);
                        bannerItemHolder.playIcon.setVisibility(View.GONE);
                        mAliVideoView.play();
                    }
                });

                // Each bind resets the player to hidden with the play icon showing, so after any
                // rebind the image shows again until the play icon is tapped.
                mAliVideoView.getView().setVisibility(View.INVISIBLE);
                bannerItemHolder.playIcon.setVisibility(View.VISIBLE);
                //静音
                bannerItemHolder.muteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the player's mute state on each tap and flips it, swapping the
                        // icon to match the new state.
                        if (mAliVideoView.getMuted()) {
                            mAliVideoView.setMuted(false);
                            bannerItemHolder.muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted);
                        } else {
                            mAliVideoView.setMuted(true);
                            bannerItemHolder.muteIcon.setBackgroundResource(R.drawable.video_icon_muted);
                        }
                    }
                });

                //imageview点击
                bannerItemHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Image taps on the video card are logged as banner_playVideo and then
                        // passed on with the holder's current adapter position, which is
                        // NO_POSITION (-1) once the item has been removed.
                        trackPlayVideo("banner_playVideo");
                        //头图
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(bannerItemHolder.getAdapterPosition());
                        }

                    }
                });

            } else {
                // Holders are recycled, so a card that once hosted the player at position 0 may be
                // rebound here; its wrapper is removed to keep the player out of other positions.
                View videoParentView = bannerItemHolder.container.findViewById(R.id.image_banner_video_view);
                if (videoParentView != null) {
                    bannerItemHolder.container.removeView(videoParentView);
                }
                bannerItemHolder.videoTime.setVisibility(View.GONE);
                bannerItemHolder.muteIcon.setVisibility(View.GONE);
                bannerItemHolder.playIcon.setVisibility(View.GONE);
                bannerItemHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logs the bigimage click with the offer id from the view model, so
                        // setMainImageVM must have been called before a tap.
                        DetailUTHelper.commitClickEvent(v.getContext(), "bigimage", new HashMap<String, String>(){{
                            put("offerId", String.valueOf(mMainImagerVM.getOfferInfoModel().getOfferId()));
                        }});

                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(bannerItemHolder.getAdapterPosition());
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field decides which holder onCreateViewHolder builds.
        return mData.get(position).type;
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Layout position can be -1, or past the end of the list after update shrinks it, so
        // out-of-range values return before mData is read.
        int position = holder.getLayoutPosition();
        if (position < 0 || position >= mData.size()) {
            return;
        }
        BannerItem data = mData.get(position);
        // Only the video item at position 0 hosts the shared player, so only its detach pauses it.
        if (position == 0 && !TextUtils.isEmpty(data.videoUrl)) {
            // 有视频的情况类型
            pauseVideo();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void pauseVideo() {
        // Pauses only a player that exists and is playing; with no player yet this does nothing.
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
            // Reports the play time only when isVideoAutoPlay is set and getCurrentTime returns at
            // least 3; destroy then runs in either case.
            if (isVideoAutoPlay && mAliVideoView.getCurrentTime() >= 3) {
                trackPlayVideo("video_auto_play_after_3", mAliVideoView.getCurrentTime());
            }
            mAliVideoView.destroy();
        }
    }

    private AliVideoView genAliVideoView(final TextView videoTime) {
        Context context = videoTime.getContext();
        if (mAliVideoView == null) {
            if (videoTime.getContext() == null) {
                return mAliVideoView;
            }
            // Click args under the videoPlay key go to the player only when the view model has
            // track info; otherwise null is passed.
            HashMap trackArgs = null;
            if (mData != null && mMainImagerVM.getTrackInfo() != null) {
                trackArgs = mMainImagerVM.getTrackInfo().getClickArgs("videoPlay");
            }
            mAliVideoView = new ODVideoView(context, mMainImagerVM.getVideoUrl(), false, false, mMainImagerVM.getVideoId(), trackArgs);
            // Built-in controls are turned off because the card supplies its own play and mute
            // icons.
            mAliVideoView.setControls(false);
            mAliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                @Override
                public void onError(long errorCode) {
                    // A playback error only shows a toast; the player is kept.
                    ToastUtil.showToast("该视频不能播放");

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onStart() {

                    // On each playback start, sends a realtime play report with the offer id, an
                    // empty second argument and the video id, skipped when the service or the view
                    // model's offer data is missing.
                    IVideoPlayRealtimeTrack track = ODServiceLocator.getInstance().get(VideoPlayRealtimeTrack.class);
                    if (track != null && mMainImagerVM != null && mMainImagerVM.getOfferInfoModel() != null) {
                        track.execute(mMainImagerVM.getOfferInfoModel().getOfferId(), "", mMainImagerVM.getVideoId());
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStalled() {

                }

                @Override
                public void onTimeUpdate(long time) {
                    // Shows two fields, time / 60 then time % 60, each padded to two digits when
                    // below 10: 125 gives 2 and 5 and shows 02:05, while 600 gives 10 and 0 and
                    // shows 10:00.
                    long min = time % 60;
                    long hours = time / 60;
                    StringBuilder stringBuilder = new StringBuilder();
                    if (hours > 9) {
                        stringBuilder.append(hours);
                    } else {
                        stringBuilder.append("0").append(hours);
                    }
                    stringBuilder.append(":");
                    if (min > 9) {
                        stringBuilder.append(min);
                    } else {
                        stringBuilder.append("0").append(min);
                    }
                    videoTime.setText(stringBuilder);
                }

                @Override
                public void onBufferEnd() {

                }

                @Override
                public void onFirstFrameRendered() {

                }

                @Override
                public void onPrepared() {

                }
            });

            // New players start muted, so the first tap on the mute icon unmutes.
            mAliVideoView.setMuted(true);
        }
        return mAliVideoView;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces all items and redraws every card; the existing player is reused rather than
     * rebuilt.
     */
    public void update(List<BannerItem> data) {

        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public static class BannerItemHolder extends RecyclerView.ViewHolder {

        AlibabaImageView image;
        FrameLayout container;

        final ImageView muteIcon;
        final ImageView playIcon;
        final TextView videoTime;

        public BannerItemHolder(View view) {
            super(view);
            // The layout's root must be a FrameLayout, since it is cast and then used as the
            // parent of the player wrapper.
            container = (FrameLayout) view;
            image = view.findViewById(R.id.image);
            playIcon = view.findViewById(R.id.play_icon);
            videoTime = view.findViewById(R.id.video_time);
            muteIcon = view.findViewById(R.id.iv_mute);
        }
    }

    /**
     * Holder for the trailing card; onBindViewHolder binds nothing into it.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped image card.
         */
        void onItemClick(int position);
    }


    private void trackPlayVideo(String key) {
        trackPlayVideo(key, 0);

    }

    private void trackPlayVideo(String key, long playTime) {
        HashMap<String, String> args = new HashMap<>();
        // Needs setMainImageVM and an offer model; videoId and videoUrl may be null, since HashMap
        // accepts null values.
        args.put("offerId", String.valueOf(mMainImagerVM.getOfferInfoModel().getOfferId()));
        args.put("videoId", mMainImagerVM.getVideoId());
        args.put("videoUrl", mMainImagerVM.getVideoUrl());
        // playTime is added only when positive, so the one-argument overload, which passes 0,
        // leaves it out.
        if (playTime > 0) {
            args.put("playTime", String.valueOf(playTime));
        }
        DetailUTHelper.commitClickEvent(key, args);
    }

    public void onParentAttachedToWindow() {

    }

    public void onParentDetachedToWindow() {
        // Pauses without releasing the player, so a later play-icon tap uses the same instance.
        pauseVideo();
    }

    public void onParentDestroy() {
        destroyVideo();
    }

    public void onParentResume() {
        if (mAliVideoView != null && mAliVideoView.getMuted()) {
            mAliVideoView.setMuted(true);
        }
    }
}

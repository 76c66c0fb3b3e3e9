/*
 * Shows the incoming-call screen while a call rings and lets the user accept with video, accept
 * with voice only, or reject. onCreateView reads the channel id from the hosting activity's
 * intent, wires the buttons to the VideoEngine singleton, starts the caller profile request and
 * then calls init. init sets the speaker and local video for voice or video calls and schedules
 * two runnables on Handler_: a 60-second no-answer timeout that closes the activity, and a ring
 * tone that starts after one second. onDestroy cancels both. Rejection can come from the deny
 * button, a confirmed back press or an incoming phone call, and always goes through rejectCall.
 */
package com.alibaba.wireless.imvideo.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.core.IMMessageSender;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.model.mtop.UserInfoData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import org.webrtc.SurfaceViewRenderer;

public class AnswerFragment extends Fragment implements IOnBackPressed, IOnPhoneReceive {
    /**
     * Root view inflated in onCreateView; init sets the voice-call background on it.
     */
    private View layout;
    //大视频视图
    private SurfaceViewRenderer mLargeVideoView;
    private TextView buyerName;
    /**
     * Replaced in onCreateView by the intent's extra_channel_id, which is null if that extra is
     * absent.
     */
    private String channelId = "";
    /**
     * Ring-tone player; null until the delayed start runs, and set back to null if creation
     * throws.
     */
    private MediaPlayer mMediaPlayer;
    private AlibabaImageView mHeadBig;

    /**
     * Four info rows, filled in order from the first four entries of the buyer details.
     */
    private AlibabaImageView favouriteIcon, positionIcon, countIcon, buyIcon;
    private TextView mFavourite, mPosition, mCount, mBuy, mFavouriteMain, mPositionMain, mCountMain, mBuyMain;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private ViewGroup acceptVoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the hosting activity's intent, so the fragment must be attached to an activity
        // started with the call extras.
        channelId = getActivity().getIntent().getStringExtra("extra_channel_id");
        mLargeVideoView = getActivity().findViewById(R.id.large_video_view);
        layout = inflater.inflate(R.layout.fragment_answer, container, false);
        ImageView acceptAll = (ImageView) layout.findViewById(R.id.iv_accept);
        acceptAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoEngine.getInstance().answer(channelId, true);
            }
        });
        ImageView deny = (ImageView) layout.findViewById(R.id.iv_deny);
        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectCall();
            }
        });

        acceptVoice = (ViewGroup) layout.findViewById(R.id.iv_voice_accept);
        acceptVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local video is muted before answering, so this side answers with voice only.
                VideoEngine.getInstance().muteLocalVideoStream(true);
                VideoEngine.getInstance().answer(channelId, true);
            }
        });

        buyerName = layout.findViewById(R.id.buyername);
        // Shows the engine's remote login id until the profile request replaces it with the user
        // summary.
        buyerName.setText(VideoEngine.getInstance().getRemoteLoginId());
        mHeadBig = layout.findViewById(R.id.target_icon);
        favouriteIcon = layout.findViewById(R.id.iv_favourite);
        mFavouriteMain = layout.findViewById(R.id.tv_fav);
        mFavourite = layout.findViewById(R.id.tv_fav_info);
        positionIcon = layout.findViewById(R.id.iv_position);
        mPositionMain = layout.findViewById(R.id.tv_position);
        mPosition = layout.findViewById(R.id.tv_position_info);
        buyIcon = layout.findViewById(R.id.iv_buy);
        mBuyMain = layout.findViewById(R.id.tv_buy);
        mBuy = layout.findViewById(R.id.tv_buy_info);
        countIcon = layout.findViewById(R.id.iv_count);
        mCountMain = layout.findViewById(R.id.tv_count);
        mCount = layout.findViewById(R.id.tv_count_info);

        // All views are looked up above before the request starts, because its callback writes to
        // them.
        initBuyerInfo();
        init();
        return layout;
    }


    private void init() {
        if (VideoEngine.getInstance().isVoiceChat()) {
            //音频通话
            layout.setBackgroundResource(R.drawable.chat_bg);
            //关闭扬声器
            VideoEngine.getInstance().setEnableSpeakerphone(false);
            //不推送本地视频流
            VideoEngine.getInstance().muteLocalVideoStream(true);
        } else {
            //视频通话
            //获取AudioManager
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.isWiredHeadsetOn()) {
                //未插耳机时开启扬声器
                VideoEngine.getInstance().setEnableSpeakerphone(true);
            } else {
                //插着耳机时关闭扬声器
                VideoEngine.getInstance().setEnableSpeakerphone(false);
            }
            //推送本地视频流
            VideoEngine.getInstance().muteLocalVideoStream(false);
            //设置本地视图
            VideoEngine.getInstance().setLocalView(mLargeVideoView);
            //开启预览
            VideoEngine.getInstance().startPreview();
            // Shown only in the video branch; voice calls leave this view as the layout defines
            // it.
            acceptVoice.setVisibility(View.VISIBLE);
        }
        // 60 * 1000 ms gives 60 s before the timeout fires, and the ring starts after 1 s.
        // onDestroy removes both runnables, so a fragment destroyed within the first second never
        // plays the ring.
        Handler_.getInstance().postDelayed(receiveNoResponseTimeout, 60 * 1000);
        Handler_.getInstance().postDelayed(mStartCallMediaPlayer, 1000);
    }

    /**
     * Sends the busy message to the remote login id, answers false on channelId to reject, and
     * then finishes the activity. Destroying the activity also destroys this fragment, which stops
     * the ring and cancels the timeout.
     */
    private void rejectCall() {
        IMMessageSender.sendEndMessage(VideoEngine.getInstance().getRemoteLoginId(),
                "我正忙，已拒绝！\n建议先留言约定洽谈时间～");
        VideoEngine.getInstance().answer(channelId, false);
        getActivity().finish();
    }

    private void initBuyerInfo() {
        // The caller profile is looked up by the intent's target login id; a null or failed result
        // leaves the default name and empty rows.
        VideoChatRequestApi.requestBuyerInfo(getActivity().getIntent().getStringExtra("extra_target_login_id"), new V5RequestListener<UserInfoData>() {
            @Override
            public void onUIProgress(Object object, String str, int ept, int pei) {
            }

            @Override
            public void onUIDataArrive(Object object, final UserInfoData result) {
                if (result == null || !result.success) {
                    return;
                }
                // View updates are posted to Handler_ instead of running inline in the callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        buyerName.setText(result.userSummary);
                        imageService.bindImage(mHeadBig, result.userIconUrl);
                        // The remote icon is stored on the engine singleton, and the current
                        // user's icon is stored only when that object is present.
                        VideoEngine.getInstance().setRemoteIcon(result.userIconUrl);
                        if (result.curLoginUser != null) {
                            VideoEngine.getInstance().setLocalIcon(result.curLoginUser.userIconUrl);
                        }
                        if (result.detail != null) {
                            // Each row is filled only when the list is long enough and the entry
                            // is non-null. For example, a two-entry list fills the favourite and
                            // position rows and leaves the buy and count rows as laid out. The
                            // measured size passed in is 0 for a view that has not yet been
                            // measured.
                            if (result.detail.size() > 0 && result.detail.get(0) != null) {
                                imageService.bindImage(favouriteIcon, result.detail.get(0).icon, favouriteIcon.getMeasuredHeight(), favouriteIcon.getMeasuredWidth());
                                mFavouriteMain.setText(result.detail.get(0).title);
                                mFavourite.setText(result.detail.get(0).info);
                            }
                            if (result.detail.size() > 1 && result.detail.get(1) != null) {
                                imageService.bindImage(positionIcon, result.detail.get(1).icon, positionIcon.getMeasuredHeight(), positionIcon.getMeasuredWidth());
                                mPositionMain.setText(result.detail.get(1).title);
                                mPosition.setText(result.detail.get(1).info);
                            }
                            if (result.detail.size() > 2 && result.detail.get(2) != null) {
                                imageService.bindImage(buyIcon, result.detail.get(2).icon, buyIcon.getMeasuredHeight(), buyIcon.getMeasuredWidth());
                                mBuyMain.setText(result.detail.get(2).title);
                                mBuy.setText(result.detail.get(2).info);
                            }
                            if (result.detail.size() > 3 && result.detail.get(3) != null) {
                                imageService.bindImage(countIcon, result.detail.get(3).icon, countIcon.getMeasuredHeight(), countIcon.getMeasuredWidth());
                                mCountMain.setText(result.detail.get(3).title);
                                mCount.setText(result.detail.get(3).info);
                            }
                        }

                    }
                });
            }
        });
    }

    private Runnable mStartCallMediaPlayer = new Runnable() {
        @Override
        public void run() {
            try {
                // Once a player exists, later runs do nothing, so the ring is never started twice.
                if (mMediaPlayer != null) {
                    return;
                }
                // MediaPlayer.create returns null if the resource can't be prepared, so start is
                // guarded. A thrown error also leaves the player null and the call silent.
                mMediaPlayer = MediaPlayer.create(getContext(), R.raw.aliwx_video_chat_receiving);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.start();
                }
            } catch (Throwable e) {
                mMediaPlayer = null;
                e.printStackTrace();
            }
        }
    };

    private Runnable receiveNoResponseTimeout = new Runnable() {
        @Override
        public void run() {
            // Shows the answer-timeout toast and closes the activity; closing it destroys the
            // fragment and stops the ring.
            ToastUtil.showToast("接听超时");
            getActivity().finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the timeout keeps it from finishing the activity after this fragment is gone.
        Handler_.getInstance().removeCallbacks(receiveNoResponseTimeout);
        stopReceivingPlayer();
    }

    /**
     * Stops and releases the player if one exists and swallows any error. It then removes the
     * delayed start, in case the ring has not begun yet.
     */
    private void stopReceivingPlayer() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Handler_.getInstance().removeCallbacks(mStartCallMediaPlayer);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: only the confirm button rejects the call, while cancel
        // runs just the base callback.
        CustomDialog.showDialog(getActivity(), "是否确认拒绝通话", "取消", "确认", new CustomDialog.DialogCallback() {
            @Override
            public void onNegative() {
                super.onNegative();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                rejectCall();
            }
        });

    }

    @Override
    public void onPhoneReceive() {
        // An incoming phone call rejects this call at once, with no confirmation.
        rejectCall();
    }
}

/*
 * Chat list row for a voice message: it shows the clip length, sizes the bubble from it and
 * toggles playback on tap. bindData routes a tap either to stopVoice plus stopVioceAnim or to
 * playAnim, chosen by comparing the message content with mPlayingSound. playAnim lazily creates a
 * MediaManager, starts the animated background on the recorder view and restores the idle drawable
 * when playback completes; a long press posts a LongClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.MediaManager;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;

import de.greenrobot.event.EventBus;

public class AudioChatItem extends BaseChatItem {

    public LinearLayout voiceLinearLayout;
    public TextView secondsTV;
    public View lengthView;

    /**
     * Created on the first play and set back to null by stopVoice, so each play after a stop
     * builds a new one.
     */
    private MediaManager mMediaManager;
    /**
     * Content of the clip this item started; it becomes empty on completion and null on stop, and
     * either makes isPlayingCurrent return false.
     */
    private String mPlayingSound;
    /**
     * Recorder view showing the running animation; the completion callbacks read this field when
     * they run, not when playback began.
     */
    private View viewanim;

    public AudioChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        voiceLinearLayout = (LinearLayout) itemView.findViewById(R.id.wave_voice_view);
        secondsTV = (TextView) itemView.findViewById(R.id.recorder_time);
        lengthView = itemView.findViewById(R.id.wave_recorder_length);
    }

    @Override
    public void bindData(final TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        Message messageModel = talkingMessageModel.getMessageModel();
        // A play time of 12 is shown as 12 followed by a double quote.
        secondsTV.setText(String.valueOf(messageModel.getPlayTime()) + "\"");
        ViewGroup.LayoutParams lParams = lengthView.getLayoutParams();

        // Bubble width grows with the clip length, between 15% and 55% of the screen
        WindowManager wManager   = (WindowManager)AppUtil.getApplication().getSystemService(Context.WINDOW_SERVICE) ;
        DisplayMetrics outMetrics = new DisplayMetrics() ;
        wManager.getDefaultDisplay().getMetrics(outMetrics) ;
        int mMaxItemWith= (int)(outMetrics.widthPixels * 0.4f);
        int mMinItemWith = (int)(outMetrics.widthPixels * 0.15f);
        // On a 1080 px wide screen min is 162 and max 432, so a 30 s clip gets 162 + 432 / 60 * 30
        // = 378 px and a 60 s clip 594 px.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f * messageModel.getPlayTime());
        lengthView.setLayoutParams(lParams);
        // Suppresses the system click sound on the bubble.
        lengthView.setSoundEffectsEnabled(false);
        // The listener's view is lengthView itself, so the animation view is looked up inside it;
        // a tap on the clip now playing stops it, any other tap starts it.
        lengthView.setOnClickListener((view) -> {
            if (isPlayingCurrent(talkingMessageModel.getMessageModel().getContent())) {
                stopVoice();
                stopVioceAnim(talkingMessageModel.getMessageModel(), view.findViewById(R.id.id_recorder_anim));
            }
            else {
                playAnim(talkingMessageModel.getMessageModel(), view.findViewById(R.id.id_recorder_anim));
            }
        });

        // Returning true consumes the long press, so the tap handler does not also run.
        lengthView.setOnLongClickListener((view) -> {
            EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
            return true;
        });


    }

    /**
     * Does nothing when the content is empty; that content string is what MediaManager.playSound
     * receives.
     */
    private void playAnim(Message messageModel, View view) {
        if (!TextUtils.isEmpty(messageModel.getContent())) {
            mPlayingSound = messageModel.getContent();
            if (null == mMediaManager) {
                // The view's context must be an Activity, or this cast throws.
                mMediaManager = new MediaManager((Activity)view.getContext());
            }

            if (MessageUtil.isSendMessage(messageModel)) {
                // Restores the idle drawable on the view animated before, so only one bubble
                // animates at a time.
                if (viewanim != null) {
                    viewanim.setBackgroundResource(R.drawable.wave_yuyin_right);
                    viewanim = null;
                }
                viewanim = view;
                viewanim.setBackgroundResource(R.drawable.wave_voice_play_right);
                // getBackground returns the drawable just set, which must be an AnimationDrawable
                // for this cast to succeed.
                AnimationDrawable drawable1 = (AnimationDrawable) viewanim.getBackground();
                drawable1.start();
                // On completion the clip is marked as not playing and the idle drawable restored,
                // so the next tap plays it again.
                mMediaManager.playSound(messageModel.getContent(), (player) -> {
                    mPlayingSound = "";
                    viewanim.setBackgroundResource(R.drawable.wave_yuyin_right);
                });
            } else {
                if (viewanim != null) {
                    viewanim.setBackgroundResource(R.drawable.wave_yuyin_left);
                    viewanim = null;
                }
                viewanim = view;
                viewanim.setBackgroundResource(R.drawable.wave_voice_play_left);
                final AnimationDrawable drawable1 = (AnimationDrawable) viewanim.getBackground();
                drawable1.start();
                mMediaManager.playSound(messageModel.getContent(), (player) -> {
                    mPlayingSound = "";
                    viewanim.setBackgroundResource(R.drawable.wave_yuyin_left);
                });
            }
        }
    }

    /**
     * False whenever either string is null or empty, so a cleared mPlayingSound never matches.
     */
    public boolean isPlayingCurrent(String path) {
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(mPlayingSound) &&
               mPlayingSound.equals(path);
    }

    /**
     * A no-op when no player exists; otherwise stops and releases it and clears both fields.
     */
    public void stopVoice() {
        if (mMediaManager != null) {
            mMediaManager.stop();
            mMediaManager.release();
            mPlayingSound = null;
            mMediaManager = null;
        }
    }

    /**
     * Only restores the idle drawable for the message's side; a null view is ignored.
     */
    private void stopVioceAnim(Message messageModel, View view) {
        if (view != null) {
            if (MessageUtil.isSendMessage(messageModel)) {
                view.setBackgroundResource(R.drawable.wave_yuyin_right);
            } else {
                view.setBackgroundResource(R.drawable.wave_yuyin_left);
            }
        }
    }

}

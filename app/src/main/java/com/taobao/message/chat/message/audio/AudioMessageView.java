/*
 * Message-flow item component that renders voice message bubbles and wires them to an
 * AudioMessagePresenter. On its first mount it builds the view model, a SystemMediaPlayer and the
 * presenter, which handles clicks and playback. Each bind sets the duration label and toggles the
 * playing animation from the Audio flag or the presenter's playing set. It also shows or hides the
 * audio text and sizes the bubble from the clip duration, up to a cap based on the screen width.
 * isSupportType claims only items whose content is an Audio.
 */
package com.taobao.message.chat.message.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.audio.impl.SystemMediaPlayer;
import com.taobao.message.uikit.util.DisplayUtil;

@ExportComponent(name = "component.message.flowItem.audio", preload = true, register = true)
public class AudioMessageView extends BizMessageView<Audio, AudioMessageView.AudioViewHolder> {
    public final static String NAME = "component.message.flowItem.audio";
    private static final String TAG = "AudioMessageView";

    // maximum bubble width
    private final int maxWidth;

    // screen width
    private final int LAYOUT_FULLSCREEN_WIDTH;

    private AudioMessageViewModel audioMessageModel;
    private AudioMessagePresenter audioMessagePresenter;
    private SystemMediaPlayer mediaPlayer;

    private MessageViewHelper helper;

    public AudioMessageView() throws Throwable {
        super();
        // Read marking is left to the presenter, which calls markReadRemote when a clip starts.
        setMarkReadAuto(false);
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(Env.getApplication().getResources().getDisplayMetrics());
        // The cap is 546/750 of the screen width in pixels; a 1080 px wide screen gives (int)(1080
        // / 750 * 546) = 786 px.
        maxWidth = (int)(LAYOUT_FULLSCREEN_WIDTH * 1f / 750 * 546);
    }

    /**
     * Set the width of the bubble
     *
     * @param viewHolder
     * @param message
     */
    private void handleBubbleWidth(AudioViewHolder viewHolder, MessageVO<Audio> message) {
        View layout = viewHolder.itemView.findViewById(R.id.rl_content_audio);

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        Context context = viewHolder.itemView.getContext();
        // Width in dp is 83 plus 10 for each second after the first, converted to px, floored at
        // 83 dp and capped at maxWidth. Example at density 3: a 10-second clip gives 173 dp, about
        // 519 px; a 0-second clip gives 73 dp, which is raised to the 83 dp floor.
        int minWidth = DisplayUtil.dip2px(context, 83);
        int width = (int)(83 + 10.0 * (message.content.duration - 1));
        width = DisplayUtil.dip2px(context, width) > minWidth ? DisplayUtil.dip2px(context, width) : minWidth;

        if (width > maxWidth) {
            width = maxWidth;
        }

        layoutParams.width = width;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Set the subtitles of audio
     *
     * @param viewHolder
     * @param message
     */
    private void inflateAudioText(AudioViewHolder viewHolder,MessageVO<Audio> message) {
        // audio to text
        if (viewHolder.audioTextStub != null) {
            // Text shows only when the Audio asks for it and has non-empty text; otherwise the
            // stub, or the view inflated from it, is hidden.
            if (message.content.showText && !TextUtils.isEmpty(message.content.audioText)) {
                TextView audioText = viewHolder.audioTextTv;
                // A stub still attached to a parent has not been inflated. It inflates once per
                // holder, and the TextView is cached in audioTextTv for later binds.
                if (viewHolder.audioTextStub.getParent() != null) {
                    View textLayout = ((ViewStub)viewHolder.audioTextStub).inflate();
                    audioText = textLayout.findViewById(R.id.audio_text);
                    viewHolder.audioTextTv = audioText;
                }
                audioText.setText(message.content.audioText);
                // Once inflated, a ViewStub passes visibility changes on to the inflated layout.
                viewHolder.audioTextStub.setVisibility(View.VISIBLE);
            } else {
                viewHolder.audioTextStub.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The player is released only when this sampling switch passes.
        if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "audioMessageDestory", 10000L)){
            mediaPlayer.destory();
        }
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        // The model, player and presenter are each built once per component. setProps runs right
        // after the presenter is built, before the superclass mount.
        if (audioMessageModel == null) {
            audioMessageModel = new AudioMessageViewModel((MessageFlowContract.Interface) getParent());
        }
        if (audioMessagePresenter == null) {
            mediaPlayer = new SystemMediaPlayer(getRuntimeContext().getContext());
            audioMessagePresenter = new AudioMessagePresenter(this,audioMessageModel,mediaPlayer);
            // The runtime context serves as the presenter's OpenContext for lifecycle events and
            // the config lookup.
            audioMessagePresenter.setProps(props,getRuntimeContext());
        }
        if (helper==null) {
            helper = new MessageViewHelper(this);
        }
        super.componentWillMount(props);
    }

    @Override
    public BizMessageViewModel getModelImpl() {
        return audioMessageModel;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindContentHolder(AudioViewHolder vh, MessageVO<Audio> data, int position) {
        MessageVO<Audio> messageUI = data;
        vh.itemView.setTag(messageUI);
        vh.itemView.setTag(R.id.message_vo_position_tag, position);
        // audio text
        inflateAudioText(vh, messageUI);
        // Audio duration
        vh.playTime.setText(String.format(vh.itemView.getResources().getString(R.string.mp_chat_audio_duration), messageUI.content.duration));
        // Playing animation
        if (vh.animationView != null) {
            // The animation runs when the Audio is flagged playing with a positive duration, or
            // when the presenter's playing set holds this message's id.
            if ((messageUI.content.isPlaying && messageUI.content.duration > 0) || audioMessagePresenter.checkAudioIsPlaying(messageUI)) {
                vh.animationIv.setVisibility(View.GONE);
                vh.animationView.setVisibility(View.VISIBLE);
                vh.animationView.startFlipping();
            } else {
                vh.animationIv.setVisibility(View.VISIBLE);
                vh.animationView.setVisibility(View.GONE);
                vh.animationView.stopFlipping();
            }
        }

        //Adjust bubble width
        handleBubbleWidth(vh, messageUI);

        helper.initEventListener(vh.itemView);
    }

    @Override
    public AudioViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        // Choose the left or right layout according to viewType
        ViewGroup view;
        // Any viewType other than mLeftLayoutType gets the right-hand layout.
        if (viewType == mLeftLayoutType) {// Left Side UI
            view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_audio_left, parent, false);
        } else {//Right sideUI
            view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_audio_right, parent, false);
        }
        return new AudioViewHolder(view);
    }

    /**
     * UI Holder
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        // animation
        View animationIv;
        ViewFlipper animationView;
        TextView playTime;
        /**
         * audioTextTv stays null until this stub is first inflated in inflateAudioText.
         */
        View audioTextStub;
        TextView audioTextTv;

        public AudioViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            animationIv = itemView.findViewById(R.id.audio_animation_ic);
            animationView = itemView.findViewById(R.id.chat_audio_animation);
            playTime = itemView.findViewById(R.id.tv_playtime);
            audioTextStub = itemView.findViewById(R.id.audio_text_stub);
        }

    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return audioMessagePresenter;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isSupportType(MessageVO data) {
        // Null data and non-Audio content are rejected.
        if (data == null) {
            return false;
        }

        if (data.content instanceof Audio) {
            return true;
        }

        return false;
    }

}

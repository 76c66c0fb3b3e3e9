/*
 * Inflates a layout with three image buttons into this container and keeps references to them, so
 * callers can attach click handlers and swap icons. Both constructors run initView before anything
 * else, and every setter below relies on those views already being found.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;

/**
 * Holds the phone, audio and video buttons; callers attach their own click listeners and may
 * switch each one to a disabled icon.
 */
public class VideoChatView extends LinearLayout {
    private ImageView phoneView;
    private ImageView talkView;
    private ImageView videoView;
    private Context mContext;

    /**
     * Kept only for callers to read back; nothing in this view uses it.
     */
    private String targetUserId;

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String id) {
        targetUserId = id;
    }
    public VideoChatView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VideoChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children here, so the lookups below
        // search them.
        inflate(mContext, R.layout.video_chat_layout, this);
        phoneView = (ImageView) findViewById(R.id.layout_phone);
        talkView = (ImageView) findViewById(R.id.layout_talk);
        videoView = (ImageView) findViewById(R.id.layout_video);

    }

    /**
     * The audio action is bound to talkView, the view found under layout_talk.
     */
    public void setAudioClick(View.OnClickListener onClickListener) {
        talkView.setOnClickListener(onClickListener);
    }

    public void setVideoClick(View.OnClickListener onClickListener) {
        videoView.setOnClickListener(onClickListener);
    }

    public void setPhoneClick(View.OnClickListener onClickListener) {
        phoneView.setOnClickListener(onClickListener);
    }

    /**
     * Only the icon changes; the click listener stays attached, so clicks are still delivered.
     */
    public void disableAudio() {
        talkView.setImageResource(R.drawable.video_chat_title_audio_disable);
    }

    /**
     * As with disableAudio, the listener stays attached, and no method here puts back the original
     * icon.
     */
    public void disableVideo() {
        videoView.setImageResource(R.drawable.video_chat_title_video_disable);
    }

    public void disablePhone() {
        phoneView.setImageResource(R.drawable.video_chat_title_phone_disable);
    }
}

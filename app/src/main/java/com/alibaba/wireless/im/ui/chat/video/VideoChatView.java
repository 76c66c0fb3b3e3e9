/*
 * Compound LinearLayout that inflates three image buttons for phone, audio (talk) and video
 * calling. The host can attach a click listener to each button or swap its icon to a disabled one.
 * Every constructor runs initView, so the views are looked up once and the setters can be used
 * right after construction. targetUserId is only stored and returned here.
 */
package com.alibaba.wireless.im.ui.chat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;

public class VideoChatView extends LinearLayout {

    private Context mContext;

    private ImageView phoneView;
    private ImageView talkView;
    private ImageView videoView;

    private String targetUserId;

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public VideoChatView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VideoChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {

        // Inflates directly into this view as the parent, so the three ImageViews become its
        // children and findViewById below can find them.
        inflate(mContext, R.layout.video_chat_layout,this);
        phoneView = (ImageView)findViewById(R.id.layout_phone);
        talkView = (ImageView)findViewById(R.id.layout_talk);
        videoView = (ImageView)findViewById(R.id.layout_video);
    }

    public void setAudioClick(OnClickListener listener){
        talkView.setOnClickListener(listener);
    }

    public void setVideoClick(OnClickListener listener){
        videoView.setOnClickListener(listener);
    }

    public void setPhoneClick(OnClickListener listener){
        phoneView.setOnClickListener(listener);
    }

    /**
     * Only swaps the icon; any listener set earlier stays attached and clicks still reach it.
     */
    public void disableAudio(){
        talkView.setImageResource(R.drawable.video_chat_title_audio_disable);
    }

    public void disableVideo(){
        videoView.setImageResource(R.drawable.video_chat_title_video_disable);
    }

    public void disablePhone(){
        phoneView.setImageResource(R.drawable.video_chat_title_phone_disable);
    }
}

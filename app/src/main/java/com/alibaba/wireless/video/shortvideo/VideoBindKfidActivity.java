/*
 * Shows a screen with a title bar, a text field and a muted, looping preview of a fixed video
 * address played into a TextureView. onCreate sets the layout first, then reads the launch extras,
 * wires the views and finally sets the title, so findViewById and titleBarView are ready by the
 * time they are used. The player opens the video only once its drawing surface exists.
 */
package com.alibaba.wireless.video.shortvideo;

import android.os.Bundle;
import android.view.TextureView;
import android.widget.EditText;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.av.ui.view.TBEmbededVideoView;

public class VideoBindKfidActivity extends AlibabaBaseLibActivity{
    private AlibabaTitleBarView titleBarView;
    private EditText editText;
    private TextureView videoView;
    private TBEmbededVideoView tBEmbededVideo;




    private String mVideoUrl = "http://video-cdn.example/oss/media/6f2dbaea1b8f94cf328412d573f2eae2/video.mp4";

    private int mediaType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_bind_kfid_layout);
        initIntent();
        initViews();

        bindData();
    }

    private void initIntent(){
        //视频发布路径
        String uploadFilePath = getIntent().getStringExtra("uploadFilePath");

        //视频的名字
        String fileName = getIntent().getStringExtra("fileName");

        //视频的大小
        long fileSize = getIntent().getLongExtra("fileSize", 0);
    }

    private void initViews(){
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.video_bind_title_view);
        editText = (EditText) findViewById(R.id.video_bind_edit_view);
        videoView = (TextureView) findViewById(R.id.video_bind_video_view);

        // TBEmbededVideoView wraps the TextureView; the surface callback below reads this field,
        // so it must be assigned before the listener can fire.
        tBEmbededVideo = new TBEmbededVideoView(videoView);;
        tBEmbededVideo.setVideoPath(mVideoUrl);
        tBEmbededVideo.setLooping(true);
        tBEmbededVideo.setMute(true);
        tBEmbededVideo.setOnTSurfaceCreatedListener(new TBEmbededVideoView.OnTSurfaceCreatedListener() {
            // Opening before the surface exists would leave the player nothing to draw on, so the
            // open waits for this callback.
            @Override
            public void OnSurfaceCreated() {
                tBEmbededVideo.openVideo(VideoBindKfidActivity.this);
            }
        });

    }
    private void bindData(){
        titleBarView.setTitle("发布动态");
    }
}

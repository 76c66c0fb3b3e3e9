/*
 * Shows a muted, looping preview of one fixed video on a TextureView, with an ImageView covering
 * it until the player reports prepared. Playback opens as soon as the surface is created, with no
 * network check, and a tap on the preview opens XianyuVideoDetailActivity for the same address.
 */
package com.taobao.taorecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.taobao.taorecorder.view.TBEmbededVideoView;

public class XianyuVideoScrollActivity extends Activity {

    /**
     * Cover image over the video: made visible when the surface appears and hidden once the player
     * is prepared, so it hides the surface while the video loads.
     */
    private ImageView videoImage;
    private TBEmbededVideoView mXianyuTextureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taorecorder_activity_xianyuscrollview);

        String mVideoUrl = "http://video-cdn.example/oss/sample/video.mp4";
        TextureView textureView = (TextureView)findViewById(R.id.textureView);
        videoImage = (ImageView)findViewById(R.id.imageView);
        mXianyuTextureView = new TBEmbededVideoView(textureView);
        mXianyuTextureView.setVideoPath(mVideoUrl);
        // Looping and mute are both set here, before the surface callback calls openVideo.
        mXianyuTextureView.setLooping(true);
        mXianyuTextureView.setMute(true);
        mXianyuTextureView.setOnTSurfaceCreatedListener(new TBEmbededVideoView.OnTSurfaceCreatedListener() {
            @Override
            public void OnSurfaceCreated() {
                if (videoImage != null) {
                    videoImage.setVisibility(View.VISIBLE);
                }
                mXianyuTextureView.openVideo(XianyuVideoScrollActivity.this);
            }
        });
        mXianyuTextureView.setOnTPreparedListener(new TBEmbededVideoView.OnTPreparedListener() {
            @Override
            public void onPrepared() {
                // No null check here, unlike the surface callback; videoImage is assigned before
                // either listener is set.
                videoImage.setVisibility(View.GONE);
            }
        });

        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen reads this key with getString; storing a String through
                // putCharSequence keeps that lookup working.
                String videoUrl = "http://video-cdn.example/oss/sample/video.mp4";
                Intent intent = new Intent(XianyuVideoScrollActivity.this, XianyuVideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("videoUrl", videoUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }
}

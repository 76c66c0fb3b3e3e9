/*
 * Test screen that plays one video by id. It reads "videoId" from the launching Intent and waits
 * until the container has been laid out. It then configures a CBUDWVideoPlayer with the
 * container's size, attaches the player's view and starts playback. The player is destroyed
 * together with the activity.
 */
package com.taobao.taolive.sdk.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.taolive.sdk.ui.component.dw.CBUDWVideoPlayer;
import com.taobao.taolive.sdk.ui.component.dw.DWVideoInfo;

public class DwTestActivity extends AppCompatActivity {

    private static final String TAG = "DwTestActivity";
    private FrameLayout mVideoContainer;

    private CBUDWVideoPlayer mVideoPlayer;

    private String videoId;
    private String testUrl = "https://video.example/play/sample.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dw_test);
        mVideoContainer = findViewById(R.id.video_container);
        videoId = getIntent().getStringExtra("videoId");
        // Posting defers init until after layout, so getWidth and getHeight return real sizes;
        // called directly here they would be 0 and the player would fall back to the screen size.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        Log.i(TAG, "beforeCreate...");

        mVideoPlayer = CBUDWVideoPlayer.getInstance().configure(this,buildFakeData());

        Log.i(TAG, "afterCreate");

        mVideoPlayer.setContainer(mVideoContainer);

//开始播放
        Log.i(TAG, "startPlay...");
        mVideoPlayer.playByVideoId(videoId);
    }

    /**
     * No video id or URL is set here, so the builder gets no source and the video comes only from
     * the later playByVideoId call.
     */
    private DWVideoInfo buildFakeData(){
        DWVideoInfo info = new DWVideoInfo();
        info.mBizCode = "community";
        info.mVideoSource = "TBVideo";

        ToastUtil.showToast("videoId:"+videoId);
        Log.i("CBUDWVideoPlayer","videoId:"+videoId);

        info.mVideoHeight = mVideoContainer.getHeight();

        info.mVideoWidth = mVideoContainer.getWidth();
 return   info;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if onDestroy runs before the posted init has executed.
        if(mVideoPlayer!=null){
            mVideoPlayer.destroy();
            mVideoPlayer = null;
        }
    }
}

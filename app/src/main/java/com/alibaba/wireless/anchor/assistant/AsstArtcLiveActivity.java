package com.alibaba.wireless.anchor.assistant;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.business.player.LiveOrientationManager;
import com.alibaba.wireless.anchor.frame.AsstAnchorVideoFrame;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

/**
 * The assistant's live room: it plays the anchor's live video, with the assistant's fragment and
 * the full-screen frames of the orientation manager over it.
 */
public class AsstArtcLiveActivity extends AppCompatActivity {
    private static final String TAG_MAIN_FRAGMENT = "main_fragment";

    public VideoFrame mVideoFrame;
    public LiveOrientationManager orientationManage;

    private FrameLayout mRootLayout;
    private AsstAnchorVideoFrame mAnchorVideoFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootLayout = new FrameLayout(this);
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(TAG_MAIN_FRAGMENT);
        mRootLayout.setId(mainFragment != null ? mainFragment.getId() : View.generateViewId());
        ViewStub videoStub = new ViewStub(this);
        videoStub.setId(R.id.taolive_video_viewstub);
        mRootLayout.addView(videoStub, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.taolive_container);
        mRootLayout.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRootLayout);

        mAnchorVideoFrame = new AsstAnchorVideoFrame(this, true);
        mAnchorVideoFrame.onCreateView(mRootLayout);
        mVideoFrame = mAnchorVideoFrame.getVideoFrame();
        orientationManage = new LiveOrientationManager(this);
        if (mainFragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(mRootLayout.getId(), new AsstArtcLiveMainFragment(), TAG_MAIN_FRAGMENT).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationManage.resume();
    }

    @Override
    protected void onPause() {
        orientationManage.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        orientationManage.destroy();
        mAnchorVideoFrame.onDestroy();
        super.onDestroy();
    }

    public int getRootFrameLayoutId() {
        return mRootLayout.getId();
    }
}

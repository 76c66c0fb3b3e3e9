package com.alibaba.wireless.anchor.createlive.past;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.anchor.PushInstance;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.frame.AnchorVideoFrame;
import com.alibaba.wireless.anchor.live.LiveParams;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndData;
import com.alibaba.wireless.anchor.view.data.EndLiveWindow;
import com.alibaba.wireless.anchor.view.data.IEndViewWindowCallback;
import com.alibaba.wireless.nav.Nav;

/**
 * The anchor's live room of the earlier live flow (opened with the one-deal flag and extra info in
 * its parameters): the camera push view fills the screen and the live fragment with its frames lies
 * over it. The live parameters come in the extras ("live_params"); a live resumed from
 * elsewhere has its data in LiveDataManager instead.
 */
public class ArtcLiveActivityPast extends AppCompatActivity {
    private FrameLayout mRootLayout;
    private AnchorVideoFrame mVideoFrame;
    private LiveParams mLiveParams;
    private ArtcLiveMainFragmentPast mMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootLayout = new FrameLayout(this);
        mMainFragment = savedInstanceState == null ? null : findRestoredMainFragment();
        mRootLayout.setId(mMainFragment != null ? mMainFragment.getId() : View.generateViewId());
        setContentView(mRootLayout);
        mLiveParams = getIntent().getParcelableExtra("live_params");
        mVideoFrame = new AnchorVideoFrame(this, true, true);
        mVideoFrame.onCreateView(mRootLayout);

        if (mMainFragment == null) {
            mMainFragment = new ArtcLiveMainFragmentPast();
            getSupportFragmentManager().beginTransaction().add(mRootLayout.getId(), mMainFragment).commitAllowingStateLoss();
        }
    }

    private ArtcLiveMainFragmentPast findRestoredMainFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArtcLiveMainFragmentPast) {
                return (ArtcLiveMainFragmentPast) fragment;
            }
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVideoFrame.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoFrame.onResume();
    }

    @Override
    protected void onPause() {
        mVideoFrame.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mVideoFrame.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mVideoFrame.onDestroy();
        super.onDestroy();
    }

    public LiveParams getLiveParams() {
        return mLiveParams;
    }

    public PushInstance getPushInstance() {
        return mVideoFrame == null ? null : mVideoFrame.getmPushInstance();
    }

    public ArtcLiveMainFragmentPast getMainFragment() {
        return mMainFragment;
    }

    public int getRootFrameLayoutId() {
        return mRootLayout.getId();
    }

    public String getLiveId() {
        return LiveDataManager.getInstance().getLiveId();
    }

    public void startAnimation() {
        if (mMainFragment != null) {
            mMainFragment.startAnimation();
        }
    }

    /**
     * Tells the push engine whose live this is, once the stream has started.
     */
    public void initArtcSDK() {
        PushInstance pushInstance = getPushInstance();
        if (pushInstance != null) {
            pushInstance.setAccountId(LiveDataManager.getInstance().getLoginId());
            pushInstance.setLiveRoomInfo(LiveDataManager.getInstance().getLiveId(), null);
        }
    }

    /**
     * A forced end (the time limit is reached) ends the live at once and closes the room; otherwise
     * the anchor is asked first, and on confirming the report page opens and the room closes.
     */
    public void showEndView(boolean force) {
        String liveId = LiveDataManager.getInstance().getLiveId();
        if (force) {
            AnchorBusiness.endLive(liveId, new ILiveNetworkListener<AliLiveEndData>() {
                @Override
                public void onSuccess(AliLiveEndData data) {
                    finishWithVideo();
                }

                @Override
                public void onError(AliLiveEndData data) {
                    finishWithVideo();
                }
            });
            return;
        }
        new EndLiveWindow(this, new IEndViewWindowCallback() {
            @Override
            public void onFinish(String reportUrl) {
                Nav.from(ArtcLiveActivityPast.this).to(Uri.parse(reportUrl));
                finishWithVideo();
            }
        }).showEndView(liveId);
    }

    /**
     * Stops the camera push before closing the room.
     */
    public void finishWithVideo() {
        PushInstance pushInstance = getPushInstance();
        if (pushInstance != null) {
            pushInstance.stopLive();
        }
        finish();
    }

}

/*
 * Shows a full-screen preview of one recorded clip and lets the user either leave or ask the
 * caller to delete that clip. onCreate bootstraps a session from the launching intent and builds a
 * compositing player on the layout's SurfaceView. It then adds the clip named by the VIDEO_PATH
 * extra as a video track of the session project and hands both to the player. The lifecycle
 * callbacks forward start, resume, pause and stop to the player, and onDestroy closes the player
 * and then the session.
 */
package com.taobao.taopai.social.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.ut.SocialVideoPreviewPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.taopai2.common.UTHelper;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.VideoTrack;

public class SocialLivePreviewActivity extends AppCompatActivity {
    public static final String KEY_VIDEO_PATH = "VIDEO_PATH";
    public static final String KEY_VIDEO_POSITION = "VIDEO_POSITION";
    private CompositingPlayer mCompositingPlayer;
    private AspectRatioBinding mAspectRatioBinding;
    private SurfaceView mSurfaceView;
    private SessionBootstrap boostrap;
    private SessionClient session;
    public static final String KEY_MUSIC_SEEK_TO = "MUSIC_SEEK_TO";
    private TaopaiParams taopaiParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because Android rejects requestWindowFeature once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The session is bootstrapped and initialized from the intent before the layout exists,
        // because createPlayer below takes this session client. The tracker factory gets a fresh
        // empty TaopaiParams, not the one read from the intent further down.
        boostrap = Sessions.bootstrap(this, savedInstanceState);
        boostrap.setTrackerFactory(new DefaultTrackerFactory(new TaopaiParams()));
        session = boostrap.createSessionClient();
        session.initialize(getIntent());

        setContentView(R.layout.social_taopai_activity_live_preview);
        View surfaceParent = findViewById(R.id.taopai_preview_surface_parent);
        mAspectRatioBinding = new AspectRatioBinding(surfaceParent);
        mSurfaceView = (SurfaceView) findViewById(R.id.taopai_preview_surface);

        mCompositingPlayer = boostrap.createPlayer(session, mSurfaceView.getHolder());
        mCompositingPlayer.setShardMask(~131072);

        // The long extra is truncated to int and later divided by 1000 for addVideoTrack, so 2500
        // becomes 2.5; a missing extra gives 0.
        int musicSeekTo = (int) getIntent().getLongExtra(KEY_MUSIC_SEEK_TO, 0);
        // NEED_DELETE defaults to true, so the remove button is shown unless the caller passes
        // false.
        boolean needDelete = getIntent().getBooleanExtra("NEED_DELETE", true);
        findViewById(R.id.btn_remove_item).setVisibility(needDelete ? View.VISIBLE : View.GONE);


        // A broken session ends the activity here, after the player was already created; onDestroy
        // still runs and closes both the player and the session.
        if (session.isBroken()) {
            finish();
            return;
        }
        Project project = session.getProject();
        float aspectRatio = ProjectCompat.getAspectRatio(project);
        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "taopai_enter_param", TaopaiParams.class);
        mAspectRatioBinding.setAspectRatio(aspectRatio);
        VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, getIntent().getStringExtra(KEY_VIDEO_PATH),
                (float) musicSeekTo / 1000);
        mCompositingPlayer.setProject(project, videoTrack);
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_remove_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPUTUtil.onVideoRecordingPreviewDeleteSelectedClip();
                // Returning the launching intent itself gives the caller back whatever extras it
                // passed, so it can tell which clip to delete. The exit button sets no result, so
                // the caller sees the default cancelled result.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });
        UTHelper.statCodeHit(this.getClass().getSimpleName());
    }


    @Override
    protected void onStart() {
        super.onStart();
        mCompositingPlayer.onPageStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SocialVideoPreviewPageTracker.TRACKER.onActivityResume(this, taopaiParams);
        mCompositingPlayer.onPageResume();
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the player before super, while start and resume reach it after
        // super.
        mCompositingPlayer.onPagePause();
        SocialVideoPreviewPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mCompositingPlayer.onPageStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositingPlayer.close();
        session.close();
    }


}

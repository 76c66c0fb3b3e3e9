/*
 * Extends the share activity with handling for a WNVideoPlayer that subclasses assign to
 * mVideoPlayer. Playback is stopped on destroy and paused on pause. Fullscreen is switched on in
 * landscape and off in portrait, and volume keys are passed to the player; each step null-checks
 * the player.
 */
package com.alibaba.wireless.mellerel.activity;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mellerel.uikit.video.WNVideoPlayer;

public abstract class WNBaseVideoActivity extends WNBaseShareActivity {

    private transient static ISurgeon $surgeonFlag = null;

    protected WNVideoPlayer mVideoPlayer;

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (mVideoPlayer != null) {
            // Stops the video before super.onDestroy runs the loading-view and destroyed-flag
            // teardown.
            mVideoPlayer.stopVideo();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onPause();
        // Pauses only a player that is actually playing, and only after super.onPause has
        // unregistered from EventBus.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, config});
            return;
        }
        // Orientation is read from the activity's current resources, not from the config argument;
        // an undefined orientation leaves the window flags unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(config);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
        // Both volume keys notify the player, but the event still goes to super, and super's
        // return value decides whether the key counts as handled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mVideoPlayer != null) {
                mVideoPlayer.changeVolume();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

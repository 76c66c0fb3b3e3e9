package com.alibaba.mobileim.kit.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.MediaController;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mobileim.kit.mediaplayer.RotateVideoView;
import com.alibaba.mobileim.kit.mediaplayer.VideoView;

/**
 * The video page as VideoDetailPresenter drives it: its video views, play button, cover,
 * media controller (with the view it anchors to and the player it controls) and download
 * progress, and the fragment and context it lives in.
 */
public interface ImageDetailFragmentView {

    VideoView getVideoView();

    android.widget.VideoView getVideoView2();

    RotateVideoView getRotateVideoView();

    void showPlayBtn();

    boolean isPlayBtnShowing();

    void hidePlayBtn();

    void playBtnPlayStatus();

    void playBtnPauseStatus();

    void setVideoCoverUrl(String url);

    void showVideoCover();

    void hideVideCover();

    void showDownloadFailImageView();

    void hideMediaController();

    void showMediaController();

    boolean IsShowingMediaController();

    void setMediaControllerEnabled(boolean enable);

    void showDownloadingPro();

    void hideDownloadingPro();

    void setDownloadingPro(float progress);

    void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

    void unregisterReceiver(BroadcastReceiver broadcastReceiver);

    Fragment getFragment();

    Context getContext();

    FragmentActivity getActivity();

    View getAnchorView();

    MediaController.MediaPlayerControl getMediaPlayerControl();
}

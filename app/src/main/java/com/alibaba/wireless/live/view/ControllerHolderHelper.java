/*
 * Builds the control-bar holder that the video widget uses: play/pause button, time labels, seek
 * bar and the start and pause icons.
 */
package com.alibaba.wireless.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;

public class ControllerHolderHelper {
    /**
     * Looks up each control by id inside controllerView, so that view must contain the slice
     * controller layout. An id missing from it leaves that field null. A new holder is created on
     * every call, and the drawables are resource ids, not loaded images.
     */
    public static ControllerHolder getSliceControllerHolder(View controllerView){
        ControllerHolder controllerHolder = new ControllerHolder();
        controllerHolder.controllerLayout = controllerView.findViewById(R.id.video_controller_layout);
        controllerHolder.playOrPauseButton = (ImageView) controllerView.findViewById(R.id.video_controller_play_btn);
        controllerHolder.totalTimeTv = (TextView) controllerView.findViewById(R.id.video_controller_total_time);
        controllerHolder.currentTimeTv = (TextView) controllerView.findViewById(R.id.video_controller_current_time);
        controllerHolder.seekBar = (SeekBar) controllerView.findViewById(R.id.video_controller_seekBar);

        controllerHolder.startResId = R.drawable.ali_video_btn_start;
        controllerHolder.pauseResId = R.drawable.ali_video_btn_pause;
        return controllerHolder;
    }

}

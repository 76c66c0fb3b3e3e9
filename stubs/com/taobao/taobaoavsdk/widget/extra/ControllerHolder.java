// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.ControllerHolder of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// A plain holder of the views of a player's control bar and of its play/pause icons, as the app fills it in.
package com.taobao.taobaoavsdk.widget.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControllerHolder {
    public View controllerLayout;
    public TextView currentTimeTv;
    public TextView mPlayRateView;
    public int pauseResId;
    public ImageView playOrPauseButton;
    public SeekBar seekBar;
    public int startResId;
    public TextView totalTimeTv;

    public ControllerHolder() {
    }
}

/*
 * Builds the audio panel of the template editor. Two white-tinted seek bars set the
 * background-music and source volumes, and each change goes straight to the shared player
 * controller. Both volumes are kept in fields so the controller always receives the current pair,
 * whichever bar moved. The controller must already be set before the view is created, because
 * onCreateView calls it at once.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.fragment;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.alibaba.wireless.R;

public class AudioEditorFragment extends BaseEditorFragment {
    /**
     * Starting volumes are source muted (0) and background music at full level (1).
     */
    private float mSrcVolume = 0;
    private float mBgmVolume = 1;
    private TextView mTvBGM;
    private TextView mTvSRC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_template_editor_panel_audio, null);
        mTvBGM = (TextView) view.findViewById(R.id.tv_bgm);
        mTvSRC = (TextView) view.findViewById(R.id.tv_src);

        // Pushes the starting pair as soon as the view is built, so playback matches these fields
        // even if no bar is ever moved.
        mPlayerController.setBgmSrcVolume(mBgmVolume, mSrcVolume);

        // One SRC_IN filter with opaque white recolours the track and thumb of both bars white
        // while keeping their shapes.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        AppCompatSeekBar sbBgm = (AppCompatSeekBar) view.findViewById(R.id.sb_bgm);

        sbBgm.getProgressDrawable().setColorFilter(colorFilter);
        sbBgm.getThumb().setColorFilter(colorFilter);

        sbBgm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is doubled before use: for example, progress 25 gives value 50, a music
                // volume of 0.5 and the label "50".
                int value = progress * 2;
                mBgmVolume = value/100f;
                mTvBGM.setText(String.valueOf(value));
                // Both volumes are always sent together, so the source volume keeps its last value
                // while only the music bar moves.
                mPlayerController.setBgmSrcVolume(mBgmVolume, mSrcVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        AppCompatSeekBar sbSrc = (AppCompatSeekBar) view.findViewById(R.id.sb_src);
        sbSrc.getProgressDrawable().setColorFilter(colorFilter);
        sbSrc.getThumb().setColorFilter(colorFilter);
        sbSrc.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same mapping as the music bar: progress 10 gives the label "20" and a
                // source volume of 0.2.
                int value = progress * 2;
                mSrcVolume = value/100f;
                mTvSRC.setText(String.valueOf(value));
                mPlayerController.setBgmSrcVolume(mBgmVolume, mSrcVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

}

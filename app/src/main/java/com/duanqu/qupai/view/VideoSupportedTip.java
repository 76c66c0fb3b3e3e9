/*
 * A layout that inflates video_supported_tip into itself and fills two text views with the minimum
 * and maximum short-video durations from QupaiConfig, each followed by a unit suffix. The text is
 * set only in this constructor.
 */
package com.duanqu.qupai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duanqu.qupai.model.QupaiConfig;
import com.duanqu.qupai.recorder.R;

public class VideoSupportedTip extends LinearLayout {

    public VideoSupportedTip(Context context, AttributeSet attrs) {
        // The context and attrs are passed to the superclass, so layout attributes in attrs are
        // applied to this view itself.
        super(context, attrs);
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is what lets the findViewById calls below reach tv_videomin and tv_videomax.
        LayoutInflater.from(context).inflate(R.layout.video_supported_tip, this);

        int videoMin = QupaiConfig.getShortVideoDurationMin() ;
        int videoMax = QupaiConfig.getShortVideoDurationMax();

        String strVideoMin = videoMin + "秒";
        String strVideoMax = videoMax + "秒";

        TextView tvVideoMin = (TextView) findViewById(R.id.tv_videomin);
        TextView tvVideoMax = (TextView) findViewById(R.id.tv_videomax);

        tvVideoMin.setText(strVideoMin);
        tvVideoMax.setText(strVideoMax);
    }
}

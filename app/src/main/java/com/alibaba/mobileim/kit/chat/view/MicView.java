/*
 * Shows a microphone image whose drawable tracks a recording power level: updateVolumRate clamps
 * the input and picks one of seven volume drawables by index.
 */
package com.alibaba.mobileim.kit.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 麦克图标
 *
 */
public class MicView extends ImageView {

    private double volumRate;

    /**
     * Seven drawables indexed 0 to 6; the index chosen in updateVolumRate never exceeds length -
     * 1.
     */
    private int[] resArray = {R.drawable.wxvolume_0, R.drawable.wxvolume_1, R.drawable.wxvolume_2,
            R.drawable.wxvolume_3, R.drawable.wxvolume_4, R.drawable.wxvolume_5, R.drawable.wxvolume_6};

    static {
        ReportUtil.addClassCallTime(2104262584);
    }

    public MicView(Context context) {
        super(context);
        init();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        volumRate = 0.5;
    }

    /**
     * Clamps first to 0..10, then to the last array index, so for example 8 becomes 6 and shows
     * wxvolume_6, while -3 becomes 0.
     */
    public void updateVolumRate(int powerValue){
        if(powerValue < 0){
            powerValue = 0;
        }else if(powerValue > 10){
            powerValue = 10;
        }

        volumRate = powerValue > resArray.length - 1 ? resArray.length -1 : powerValue;
        // The cast to int is needed because volumRate is a double; it always holds a whole number
        // here.
        setImageResource(resArray[(int)volumRate]);
    }

    public void toggleRecord(){

    }
}

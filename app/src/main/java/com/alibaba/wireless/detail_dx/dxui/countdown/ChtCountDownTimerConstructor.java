/*
 * Lets Dinamic templates create and configure a ChtCountDownView. initializeView creates the view.
 * setAttributes first applies the base attributes, then, for each key found in arrayList, calls
 * the matching setter for the offer id, the countdown times, the text color and the text size.
 * setFutureTime subtracts the current time from the batch end time and starts the view's countdown
 * with that many milliseconds.
 */
package com.alibaba.wireless.detail_dx.dxui.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.ArrayList;
import java.util.Map;

/**
 * 倒计时控件的构造器
 */
public class ChtCountDownTimerConstructor extends DinamicViewAdvancedConstructor {
    /**
     * Each method hands its call to this hook when InstrumentAPI.support accepts it, and then
     * skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, name, context, attributeSet});
        }
        return new ChtCountDownView(context, attributeSet);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> map, ArrayList<String> arrayList, DinamicParams dinamicParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, map, arrayList, dinamicParams});
            return;
        }
        super.setAttributes(view, map, arrayList, dinamicParams);
        // The cast relies on the view having come from initializeView; any other view type throws
        // ClassCastException.
        ChtCountDownView chtCountDownView = (ChtCountDownView) view;
        if(arrayList.contains("dOfferId")){
            // The offer id must be a decimal string: Long.parseLong throws NumberFormatException
            // for a null or non-numeric value.
            chtCountDownView.setOfferId(Long.parseLong((String) map.get("dOfferId")));
        }
        // Either key triggers the update, and both values are read from the map each time, so a
        // change to one time is combined with the other's current value.
        if(arrayList.contains("countDownCurrentTime") || arrayList.contains("countDownBatchEndTime")){
            //设置时长
            setFutureTime(chtCountDownView,(String) map.get("countDownBatchEndTime"), (String) map.get("countDownCurrentTime"));
        }
        if(arrayList.contains("dTextColor")){
            //设置字体颜色
            setTextColor(chtCountDownView,(String)map.get("dTextColor"));
        }
        if(arrayList.contains("dTextSize")){
            //设置字体大小
            setTextSize(chtCountDownView,(String)map.get("dTextSize"));
        }
    }

    public void setTextSize(ChtCountDownView chtCountDownView, String textSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, chtCountDownView, textSize});
            return;
        }

        if(!TextUtils.isEmpty(textSize)){
            // -1 is passed as the fallback value. A -1 result falls back to 12dp, and any other
            // result is applied in raw pixels.
            int fontSize = ScreenTool.getPx(AppUtil.getApplication(),textSize,-1);
            if(fontSize == -1){
                chtCountDownView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
            }else{
                chtCountDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
            }
        }
    }

    public void setTextColor(ChtCountDownView chtCountDownView, String textColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, chtCountDownView, textColor});
            return;
        }

        if(!TextUtils.isEmpty(textColor)){
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for strings it cannot read.
            chtCountDownView.setTextColor(Color.parseColor(textColor));
        }
    }

    public void setFutureTime(ChtCountDownView chtCountDownView, String endTime, String currentTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, chtCountDownView, endTime, currentTime});
            return;
        }
        // Both times must be present, and each must then be a decimal number. Example: end
        // 1,000,060,000 and current 1,000,000,000 give a 60,000 ms countdown.
        if(!TextUtils.isEmpty(currentTime) && !TextUtils.isEmpty(endTime)){
            // The difference is passed on as it is, so an end time earlier than the current time
            // gives setFuture a negative duration.
            long futureCell = Long.valueOf(endTime) - Long.valueOf(currentTime);
            chtCountDownView.setFuture(futureCell);
        }

    }
}

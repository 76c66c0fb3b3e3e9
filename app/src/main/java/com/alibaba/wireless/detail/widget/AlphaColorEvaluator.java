/*
 * Animates only the alpha channel of an ARGB color. Both endpoints are formatted as hex, and the
 * alpha is interpolated linearly by fraction. The RGB channels are taken from the start color, so
 * the end color's RGB is ignored.
 */
package com.alibaba.wireless.detail.widget;

import android.animation.TypeEvaluator;
import android.graphics.Color;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;

public class AlphaColorEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        if(Global.isDebug()){
            Log.i("AlphaColorEvaluator","fraction = "+fraction);
        }
        // Formatting with %08X always gives a nine-character "#AARRGGBB", so the fixed substring
        // positions below line up.
        String startValueHex = String.format("#%08X",(Integer) startValue & (0xFFFFFFFF));
        String endValueHex = String.format("#%08X",(Integer) endValue & (0xFFFFFFFF));

        int startA = Integer.parseInt(startValueHex.substring(1, 3),16);
        int startR = Integer.parseInt(startValueHex.substring(3, 5),16);
        int startG = Integer.parseInt(startValueHex.substring(5, 7),16);
        int startB = Integer.parseInt(startValueHex.substring(7, 9),16);

        // For example, a start alpha of 255, an end alpha of 0 and a fraction of 0.4 give 255 -
        // 102 = 153.
        int endA = Integer.parseInt(endValueHex.substring(1, 3),16);

        // only the alpha channel is interpolated; RGB is kept from the start color
        int resultA = (int) (startA > endA ? (startA-fraction*Math.abs(startA-endA)) : (startA+fraction*Math.abs(startA-endA)));

        String color = "#" + getHexString(resultA) + getHexString(startR) + getHexString(startG) + getHexString(startB);
        if(Global.isDebug()){
            Log.i("AlphaColorEvaluator","color = "+color);
        }
        return Color.parseColor(color);
    }

    private String getHexString(int value){
        String hexString = Integer.toHexString(value);
        // A single digit is padded, so 10 becomes "0a" and the string stays in the nine-character
        // form that parseColor accepts.
        if(hexString.length()==1){
            hexString = "0"+hexString;
        }
        return hexString;
    }
}

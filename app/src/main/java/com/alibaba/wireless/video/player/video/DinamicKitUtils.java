/*
 * Converts layout attribute strings into Android values: gravity constants, image scale types, a
 * shape code, corner radii and pixel sizes. Sizes ending in "np" scale by screen density. Sizes in
 * "ap" and plain numbers scale by the screen's short side over a 375-unit design width. Density
 * and width are read once from the Context's display metrics and kept in static fields. Unknown
 * strings fall back to a default rather than failing, and each method first lets $surgeonFlag
 * handle the call when InstrumentAPI supports its id.
 */
package com.alibaba.wireless.video.player.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;

public class DinamicKitUtils {
    private static transient ISurgeon $surgeonFlag;


    /**
     * A value of -1 marks the density as not yet read; getDensity fills it on first use and never
     * refreshes it.
     */
    private static float DENSITY = -1f;

    /**
     * A value of -1 marks the width as not yet read; getScreenWidth fills it once with the short
     * screen side.
     */
    private static int WIDTH_SCREEN = -1;

    public static int getGravityValue(String str) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (int) $surgeonFlag.surgeon$dispatch("1",new Object[]{str});
        }
        // Any other value, including null, falls back to CENTER.
        if ("center".equals(str)) {
            return Gravity.CENTER;
        } else if ("left".equals(str)) {
            return Gravity.LEFT;
        } else if ("center_horizontal".equals(str)) {
            return Gravity.CENTER_HORIZONTAL;
        }
        return Gravity.CENTER;
    }

    public static ImageView.ScaleType getImageScaleType(String str) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            return (ImageView.ScaleType) $surgeonFlag.surgeon$dispatch("2",new Object[]{str});
        }
        // Names match case-sensitively, and unmatched or null input yields CENTER_CROP.
        if ("centerCrop".equals(str)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if ("center".equals(str)) {
            return ImageView.ScaleType.CENTER;
        } else if ("centerInside".equals(str)) {
            return ImageView.ScaleType.CENTER_INSIDE;
        } else if ("fitCenter".equals(str)) {
            return ImageView.ScaleType.FIT_CENTER;
        } else if ("fitXY".equals(str)) {
            return ImageView.ScaleType.FIT_XY;
        } else if ("fitStart".equals(str)) {
            return ImageView.ScaleType.FIT_START;
        } else if ("fitEnd".equals(str)) {
            return ImageView.ScaleType.FIT_END;
        } else if ("matrix".equals(str)) {
            return ImageView.ScaleType.MATRIX;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }


    // 0 = oval, 1 = round rect
    public static int convertShapeStrToInt(String shape) {

        if(InstrumentAPI.support($surgeonFlag,"3")){
            return (int) $surgeonFlag.surgeon$dispatch("3",new Object[]{shape});
        }
        // Only the exact string "roundRect" gives 1; empty, null, "oval" and anything else give 0.
        if(TextUtils.isEmpty(shape)) {
            return 0;
        } else if("oval".equals(shape)) {
            return 0;
        } else if("roundRect".equals(shape)) {
            return 1;
        }

        return 0;
    }

    public static float convertCornerRadius(String r) {
        if(InstrumentAPI.support($surgeonFlag,"4")){
            return (float) $surgeonFlag.surgeon$dispatch("4",new Object[]{r});
        }
        // Empty or null gives 0; otherwise parseFloat is used, which also gives 0 for text that is
        // not a number.
        if(TextUtils.isEmpty(r)) {
            return 0.0f;
        }

        return parseFloat(r);
    }

    public static float convertCornerRadius(Context mContext,String r) {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            return (float) $surgeonFlag.surgeon$dispatch("5",new Object[]{mContext, r});
        }
        if(TextUtils.isEmpty(r)) {
            return 0.0f;
        }
        // This suffix test is case-sensitive, unlike getPx, so "8ap" goes to getPx while "8AP"
        // falls to the line below and parses as 0.
        if (r.endsWith("ap") || r.endsWith("np")) {
            return getPx(mContext, r, 0);
        }
        // Unsuffixed radii are halved before dip conversion, so "8" passes 4 to
        // DisplayUtil.dipToPixel.
        return DisplayUtil.dipToPixel(parseFloat(r) / 2);
    }
    public static int getPx(Context mContext,Object attrValue, int defaultValue) {
        if(InstrumentAPI.support($surgeonFlag,"6")){
            return (int) $surgeonFlag.surgeon$dispatch("6",new Object[]{mContext, attrValue, defaultValue});
        }
        if (attrValue == null) {
            return defaultValue;
        }
        // Lowercasing lets "NP" and "AP" match too. Because contains is used below, the unit is
        // stripped wherever it appears in the string.
        String _stringValue = String.valueOf(attrValue).toLowerCase();

        if (TextUtils.isEmpty(_stringValue)) {
            return defaultValue;
        }

        try {
            // Both metrics are read before parsing, so the first call caches them even if the
            // value then fails to parse.
            int width = getScreenWidth(mContext);
            float density = getDensity(mContext);
            if (_stringValue.contains("np")) {
                Number number = Float.parseFloat(_stringValue.replace("np", ""));

                float floatValue = number.floatValue();

                // Density units are truncated: "10np" at density 2.75 gives 27.5, which is cast to
                // 27.
                return (int) (floatValue * density);
            } else if (_stringValue.contains("ap")) {
                Number number = Float.parseFloat(_stringValue.replace("ap", ""));
                float floatValue = number.floatValue();
                // Adaptive units scale to the short screen side over 375: at 1080 px, "10ap" gives
                // 1080 * 10 / 375 = 28.8, rounded to 29.
                return Math.round(width * (floatValue / 375f));
            } else {
                // A value with no unit is treated the same as "ap".
                Number number = Float.parseFloat(_stringValue);
                float floatValue = number.floatValue();
                return Math.round(width * (floatValue / 375f));
            }
        } catch (NumberFormatException e) {
            // Text that still fails to parse after the unit is stripped returns defaultValue.
            return defaultValue;
        }
    }

    private static float getDensity(Context mContext) {
        if(InstrumentAPI.support($surgeonFlag,"7")){
            return (float) $surgeonFlag.surgeon$dispatch("7",new Object[]{mContext});
        }

        if (DENSITY < 0) {
            DENSITY = mContext.getResources().getDisplayMetrics().density;
        }

        return DENSITY;
    }

    /**
     * 屏幕的宽
     */
    public static int getScreenWidth(Context mContext) {
        try{
            if(InstrumentAPI.support($surgeonFlag,"8")){
                return (int) $surgeonFlag.surgeon$dispatch("8",new Object[]{mContext});
            }

            if (WIDTH_SCREEN < 0) {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // Taking the smaller of width and height gives the same value in portrait and
                // landscape.
                WIDTH_SCREEN = Math.min(dm.widthPixels, dm.heightPixels);
            }
            return WIDTH_SCREEN;
        }catch (Throwable throwable){
            // rethrow is declared to return RuntimeException so that this throw statement
            // compiles, but the original throwable propagates unchanged, checked or not.
            throw rethrow(throwable);
        }
    }

    public static float parseFloat(String str) {
        if(InstrumentAPI.support($surgeonFlag,"9")){
            return (float) $surgeonFlag.surgeon$dispatch("9",new Object[]{str});
        }
        // Null and unparseable strings both yield 0f. Float.parseFloat ignores leading and
        // trailing whitespace.
        float value = 0f;
        if (str == null) {
            return value;
        }
        try {
            value = Float.parseFloat(str);
        } catch (NumberFormatException e) {
        }

        return value;
    }

    // Rethrows the given throwable unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no cast check takes place and the throwable
        // itself is thrown.
        throw (T) thrown;
    }

}

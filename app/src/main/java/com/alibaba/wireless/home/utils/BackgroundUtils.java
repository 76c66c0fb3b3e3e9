/*
 * Sets view backgrounds: one method stretches a bitmap to an exact pixel size, one passes a
 * drawable through, and one builds a two-colour gradient from colour strings.
 */
package com.alibaba.wireless.home.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BackgroundUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Stretches to exactly dstWidth by dstHeight without keeping aspect ratio. For example, a
     * 200x100 bitmap sent to 400x400 gets scales 2.0 and 4.0.
     */
    public static void scaleBitmapDrawable(View view, BitmapDrawable bitmapDrawable, int dstWidth, int dstHeight) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{view, bitmapDrawable, dstWidth, dstHeight});
            return;
        }

        // A null view or drawable makes the call a no-op.
        if (view == null || bitmapDrawable == null) {
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) dstWidth) / bitmap.getWidth();
        float scaleHeight = ((float) dstHeight) / bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        // A new bitmap is created with the matrix and filtering on. The passed drawable is
        // replaced locally, so the caller's drawable is left untouched.
        bitmapDrawable = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        bitmapDrawable.setGravity(Gravity.LEFT | Gravity.TOP);
        // Sets a transparent colour before the scaled drawable is installed as the background.
        view.setBackgroundColor(0);
        view.setBackground(bitmapDrawable);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{view, drawable});
            return;
        }

        // No null check on view here, unlike scaleBitmapDrawable.
        view.setBackground(drawable);
    }

    public static Drawable getDrawable(GradientDrawable.Orientation orientation, String color1, String color2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Drawable) $surgeonFlag.surgeon$dispatch("3", new Object[]{orientation, color1, color2});
        }

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
        // missing '#' on hex values, and that exception reaches the caller.
        int[] colors = new int[] {Color.parseColor(color1), Color.parseColor(color2)};
        return new GradientDrawable(orientation, colors);
    }
}

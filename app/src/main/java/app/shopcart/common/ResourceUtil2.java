/*
 * Resource helpers that catch any Throwable and return a fallback: 15 for the pixel size, null for
 * a drawable, and an empty string for text.
 */
package app.shopcart.common;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ResourceUtil2 {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Converts a fixed 15 dp using the display density and rounds half up. Density 2.0 gives 30.5,
     * which is cast to 30; density 3.0 gives 45. The caller passes only the context, not the dp
     * value.
     */
    public static int dpToPx(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{context, 15})).intValue();
        }
        // Fallback used when the context or its resources fail; it equals 15 dp at density 1.
        int i = (int) (15 + 0.5f);
        try {
            return (int) ((context.getResources().getDisplayMetrics().density * 15) + 0.5f);
        } catch (Throwable unused) {
            return i;
        }
    }

    public static Drawable getDrawableSafe(Application application, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Drawable) iSurgeon.surgeon$dispatch("3", new Object[]{application, Integer.valueOf(i)});
        }
        try {
            return application.getResources().getDrawable(i);
        } catch (Throwable unused) {
            return null;
        }
    }

    public static String getStringSafe(Context context, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{context, Integer.valueOf(i)});
        }
        try {
            return context.getResources().getString(i);
        } catch (Throwable unused) {
            return "";
        }
    }
}

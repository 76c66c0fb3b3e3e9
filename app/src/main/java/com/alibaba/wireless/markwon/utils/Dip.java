/*
 * Converts dp values to pixels, using a screen density read from a Context or given directly.
 */
package com.alibaba.wireless.markwon.utils;

import android.content.Context;

public class Dip {
    public static Dip create(Context context){
        return new Dip(context.getResources().getDisplayMetrics().density);
    }
    public static Dip create(float density){
        return new Dip(density);
    }
    private final float density;

    public Dip(float density) {
        this.density = density;
    }

    public int toPx(int dp){
        // Adding .5 before truncating rounds to the nearest pixel, so 3 dp at density 1.5 gives
        // 4.5 + .5 = 5.
        return (int) (dp*density+.5f);
    }
}

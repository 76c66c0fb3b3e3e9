/*
 * Builds a LinearGradient of solid color bands with hard edges: each color gets two equal-position
 * stops, so neighboring bands switch sharply instead of blending.
 */
package com.taobao.taopai.business.drawable;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientUtil {

    /**
     * Display a sequence of segmented colors.
     */
    public static LinearGradient newSegmentedBar(int[] color_list, float[] stop_list, int end_color, float x0, float y0, float x1, float y1,
                                                 Shader.TileMode tile) {
        // color stops for each segmented color section
        final int segment_count = color_list.length + 1;
        // One extra segment holds end_color, and each segment needs a start and end entry.
        int[] colors = new int[segment_count * 2];
        float[] stops = new float[segment_count * 2];

        // we do special handling for the first one
        stops[0] = 0;

        // Example: colors A,B, stops 0.3,0.6 and end C give colors A,A,B,B,C,C at stops
        // 0,0.3,0.3,0.6,0.6,1; stop_list needs at least color_list.length entries.
        for (int i = 0; i < segment_count - 1; i++) {
            int colori = color_list[i];
            float stop = stop_list[i];
            colors[i * 2] = colori;
            colors[i * 2 + 1] = colori;
            stops[i * 2 + 1] = stop;
            stops[i * 2 + 2] = stop;
        }

        // An empty color_list leaves only this band, from 0 to 1.
        colors[segment_count * 2 - 2] = end_color;
        colors[segment_count * 2 - 1] = end_color;
        stops[segment_count * 2 - 1] = 1f;

        return new LinearGradient(x0, y0, x1, y1, colors, stops, tile);
    }

}

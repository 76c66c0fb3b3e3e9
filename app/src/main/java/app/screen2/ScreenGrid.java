/*
 * Maps a screen coordinate either to fractions between 0 and 1 rounded to two decimals or to a
 * cell in a fixed 4-column by 9-row grid. Both methods reject non-positive dimensions with
 * IllegalArgumentException and clamp out-of-range points to the nearest edge.
 */
package app.screen2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ScreenGrid {

    private transient static ISurgeon $surgeonFlag;

    /**
     * Example: (333, 1920) on a 1000 by 1920 screen gives 0.333, rounded to 0.33, and 1.0; x = -5
     * clamps to 0.
     */
    public static float[] toNormalizedPoint(float x, float y, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (float[])iSurgeon.surgeon$dispatch("1", new Object[]{Float.valueOf(x), Float.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)});
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Screen dimensions must be positive: width=" + width + ", height=" + height);
        }
        float nx = Math.max(0.0F, Math.min(1.0F, x / (float) width));
        float ny = Math.max(0.0F, Math.min(1.0F, y / (float) height));
        return new float[]{Math.round(nx * 100.0F) / 100.0F, Math.round(ny * 100.0F) / 100.0F};
    }

    public static int[] toGridCell(float x, float y, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (int[])iSurgeon.surgeon$dispatch("2", new Object[]{Float.valueOf(x), Float.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)});
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Screen dimensions must be positive: width=" + width + ", height=" + height);
        }
        int columns = 4;
        int rows = 9;
        // Example: on 1080 by 1920 a cell is 270 by about 213.3 px, so (600, 1000) maps to column
        // 2, row 4; x = 1080 gives 4 and clamps to column 3, and negative values clamp to 0.
        float cellWidth = (float) width / (float) columns;
        float cellHeight = (float) height / (float) rows;
        int col = Math.max(0, Math.min(columns - 1, (int) (x / cellWidth)));
        int row = Math.max(0, Math.min(rows - 1, (int) (y / cellHeight)));
        return new int[]{col, row};
    }
}

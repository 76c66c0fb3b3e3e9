package app.chart.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * The rectangles of one bar data set in chart values, four floats a bar (left, top, right,
 * bottom), for the renderer to turn into pixels and draw.
 */
public final class BarBuffer {
    /** left, top, right, bottom of each bar in turn. */
    public final float[] buffer;
    public float phaseX = 1f;
    public float phaseY = 1f;
    /** Whether the axis is drawn upside down, which swaps top and bottom. */
    public boolean inverted;
    public float barWidth = 1f;
    private int index;

    /** The entries carry no stack values, so stacked only matters for the size given. */
    public BarBuffer(int size, boolean stacked) {
        this.buffer = new float[size];
    }

    /**
     * Fills the buffer from the data set: each entry gives a bar barWidth wide centred on its x,
     * from 0 to its y. Entries carry no stack values here, so a stacked set is drawn with one bar
     * per entry too.
     */
    public void a(IBarDataSet data) {
        index = 0;
        float size = data.getEntryCount() * phaseX;
        float half = barWidth / 2f;
        for (int i = 0; i < size; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            float x = e.getX();
            float y = e.getY();
            float top;
            float bottom;
            if (inverted) {
                bottom = y >= 0 ? y : 0;
                top = y <= 0 ? y : 0;
            } else {
                top = y >= 0 ? y : 0;
                bottom = y <= 0 ? y : 0;
            }
            if (top != 0) {
                top *= phaseY;
            } else {
                bottom *= phaseY;
            }
            addBar(x - half, top, x + half, bottom);
        }
    }

    private void addBar(float left, float top, float right, float bottom) {
        if (index + 4 > buffer.length) {
            return;
        }
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }
}

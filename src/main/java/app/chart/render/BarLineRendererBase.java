package app.chart.render;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineRendererBase extends DataRenderer {

    /**
     * Helper object that stores information about which data objects can be drawn
     * and which not.
     */
    public final XBounds bounds = new XBounds();

    public BarLineRendererBase(com.github.mikephil.charting.animation.a_2 animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /**
     * Class representing the bounds of the current viewport in terms of indices in the values array of a DataSet.
     */
    public final class XBounds {

        /**
         * minimum visible entry index
         */
        public int minIndex;

        /**
         * maximum visible entry index
         */
        public int maxIndex;

        /**
         * range of visible entry indices
         */
        public int rangeCount;

        /**
         * Calculates the minimum and maximum visible entry indices as well as the range between them.
         */
        public void set(BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet dataSet) {

            // This always evaluates to 1, so rangeCount equals maxIndex - minIndex.
            float phaseX = Math.max(0.f, Math.min(1.f, 1.0f));

            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();

            // Rounding down at the low edge and up at the high edge keeps partly visible entries
            // at both edges.
            Entry entryFrom = dataSet.getEntryForXValue(low, Float.NaN, DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.getEntryForXValue(high, Float.NaN, DataSet.Rounding.UP);

            // A missing entry falls back to index 0. For example, an empty set gives 0, 0 and a
            // rangeCount of 0.
            minIndex = entryFrom == null ? 0 : dataSet.getEntryIndex(entryFrom);
            maxIndex = entryTo == null ? 0 : dataSet.getEntryIndex(entryTo);
            rangeCount = (int) ((maxIndex - minIndex) * phaseX);
        }
    }

    /**
     * Returns false for null. Otherwise returns true when the entry's index is below the set's
     * entry count.
     */
    public final boolean isEntryInRange(Entry e, IBarLineScatterCandleBubbleDataSet dataSet) {
        if (e == null)
            return false;
        float entryIndex = dataSet.getEntryIndex(e);
        return !(entryIndex >= dataSet.getEntryCount() * 1.0f);
    }

    /**
     * Hidden sets, and sets that draw neither values nor icons, are skipped.
     */
    public static boolean needsDrawing(IBarLineScatterCandleBubbleDataSet dataSet) {
        return dataSet.isVisible() && (dataSet.isDrawValuesEnabled() || dataSet.isDrawIconsEnabled());
    }
}

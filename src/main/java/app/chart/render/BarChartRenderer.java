/*
 * Draws bar charts from a BarDataProvider, using one BarBuffer per data set. g() creates the
 * buffers, and b() hands each visible set with its index to drawDataSet. drawDataSet optionally
 * paints full-height shadows, then fills the set's buffer, converts it to pixel rectangles and
 * draws them. f() places value labels using the pixel coordinates last written into each buffer.
 * d() draws a rectangle in the set's highlight colour and alpha over each highlighted entry.
 * Buffers are looked up by data-set index, so g() must run for the current data before b() or f().
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.chart.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import app.chart.utils.DpUtils;
import app.chart.utils.OffsetPoint;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class BarChartRenderer extends BarLineRendererBase {

    /**
     * the bar buffers that hold all of the data values
     */
    public BarBuffer[] buffers;

    /**
     * the rect object that is used for drawing the bars
     */
    public final RectF barRect = new RectF();

    public final RectF shadowRect = new RectF();

    /**
     * the paint objects used for the different kinds of fills
     */
    public final Paint shadowPaint;
    public final Paint borderPaint;

    public final BarDataProvider provider;

    public BarChartRenderer(BarDataProvider chart, com.github.mikephil.charting.animation.a_2 animator,
                            ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.provider = chart;
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);

        highlightPaint.setColor(Color.rgb(0, 0, 0));
        highlightPaint.setAlpha(120);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Initialize the buffer objects in the buffers array.
     */
    @Override
    public void g() {
        ChartData barData = provider.getBarData();
        buffers = new BarBuffer[barData.c()];

        for (int i = 0; i < buffers.length; i++) {
            IBarDataSet set = (IBarDataSet) barData.b(i);
            // Each bar needs four floats. Ten entries stacked three high therefore need 10*4*3 =
            // 120 floats, while ten unstacked entries need 40.
            int size = set.getEntryCount() * 4 * (set.isStacked() ? set.getStackSize() : 1);
            barData.c();
            buffers[i] = new BarBuffer(size, set.isStacked());
        }
    }

    @Override
    public final void b(Canvas c) {

        ChartData barData = provider.getBarData();

        for (int i = 0; i < barData.c(); i++) {
            IBarDataSet set = (IBarDataSet) barData.b(i);

            if (set.isVisible()) {
                // The index i selects buffers[i] in drawDataSet, so it must match the position
                // used when g() built the array.
                drawDataSet(c, set, i);
            }
        }
    }

    public void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        Transformer trans = provider.getTransformer(dataSet.getAxisDependency());


        borderPaint.setColor(dataSet.getBarBorderColor());
        // The border width is given in dp and converted to pixels. A width of 0 still configures
        // the paint, but drawBorder stays false and no border is drawn.
        borderPaint.setStrokeWidth(DpUtils.dpToPx(dataSet.getBarBorderWidth()));


        final boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;


        // draw the bar shadow before the values
        if (provider.isDrawBarShadowEnabled()) {

            shadowPaint.setColor(dataSet.getBarShadowColor());

            BarData barData = provider.getBarData();
            final float barWidth = barData.barWidth;
            final float barWidthHalf = barWidth / 2.0f;
            float x;

            // The expression reduces to the entry count: for 7 entries, min(ceil(7*1), 7) = 7.
            for (int i = 0, count = Math.min((int) (Math.ceil((float) (dataSet.getEntryCount()) * (float) 1)), dataSet.getEntryCount());
                 i < count;
                 i++) {

                BarEntry e = dataSet.getEntryForIndex(i);

                x = e.x;

                // Only the horizontal edges come from the entry. Top and bottom are overwritten
                // after rectToPixels, so their earlier values do not affect the drawn shadow.
                shadowRect.left = x - barWidthHalf;
                shadowRect.right = x + barWidthHalf;

                trans.rectToPixels(shadowRect);

                if (!((ViewPortHandler) mViewPortHandler).f(shadowRect.right))
                    continue;

                // A failing first check skips just this entry, but a failing second check ends the
                // loop, so no later entry gets a shadow.
                if (!((ViewPortHandler) mViewPortHandler).g(shadowRect.left))
                    break;

                // The shadow's vertical extent comes from mViewPortHandler.b, not from the entry's
                // y value, so every shadow spans the same height.
                shadowRect.top = ((ViewPortHandler) mViewPortHandler).b.top;
                shadowRect.bottom = ((ViewPortHandler) mViewPortHandler).b.bottom;

                c.drawRect(shadowRect, shadowPaint);
            }
        }

        // initialize the buffer
        BarBuffer buffer = buffers[index];
        // The phases are fixed at 1, and inversion and bar width are copied from the provider. All
        // of this happens before buffer.a(dataSet) runs and pointsToPixels maps buffer.buffer to
        // pixels in place.
        buffer.phaseY = (float) 1;
        buffer.phaseX = (float) 1;


        buffer.inverted = provider.isInverted(dataSet.getAxisDependency());
        buffer.barWidth = provider.getBarData().barWidth;

        buffer.a(dataSet);
        trans.pointsToPixels(buffer.buffer);

        // With a single colour the paint is set once, before the loop. Otherwise each bar uses
        // dataSet.getColor(j / 4), so the floats starting at j = 8 use colour index 2.
        final boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor) {
            renderPaint.setColor(dataSet.getColor());
        }


        // Each bar occupies four consecutive floats, read as left, top, right and bottom, matching
        // the argument order of Canvas.drawRect.
        for (int j = 0; j < buffer.buffer.length; j += 4) {
            // skip bars whose right edge is outside the content area
            if (!((ViewPortHandler) mViewPortHandler).f(buffer.buffer[j + 2]))
                continue;

            // stop once the bars are past the other side of the content area
            if (!((ViewPortHandler) mViewPortHandler).g(buffer.buffer[j]))
                break;

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                renderPaint.setColor(dataSet.getColor(j / 4));
            }


            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                    buffer.buffer[j + 3], renderPaint);

            if (drawBorder) {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                        buffer.buffer[j + 3], borderPaint);
            }
        }
    }

    @Override
    public void f(Canvas canvas) {


        // if values are drawn
        if (h(provider)) {

            ArrayList<? extends IBarDataSet> dataSets = provider.getBarData().dataSets;

            final float valueOffsetPlus = DpUtils.dpToPx(4.5f);
            float posOffset = 0f;
            float negOffset = 0f;
            final boolean drawValueAboveBar = provider.isDrawValueAboveBarEnabled();

            for (int i = 0; i < provider.getBarData().c(); i++) {

                IBarDataSet dataSet = dataSets.get(i);

                if (!needsDrawing(dataSet))
                    continue;

                // apply the text-styling defined by the DataSet
                a(dataSet);

                boolean isInverted = provider.isInverted(dataSet.getAxisDependency());


                // calculate the correct offset depending on the draw position of
                // the value
                float valueTextHeight = DpUtils.calcTextHeight(valuePaint, "8");
                // The offsets are added to the bar's top for values of zero or more, and to its
                // bottom for negative values. With a text height of 20 px and a gap of 10 px,
                // labels above bars give posOffset -10 and negOffset 30; labels inside bars give
                // 30 and -10.
                posOffset = (drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus);
                negOffset = (drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus);

                if (isInverted) {
                    // On an inverted axis each offset is negated and shifted up by one text
                    // height, so -10 and 30 become -10 and -50.
                    posOffset = -posOffset - valueTextHeight;
                    negOffset = -negOffset - valueTextHeight;
                }

                BarBuffer buffer = buffers[i];


                OffsetPoint iconsOffset = OffsetPoint.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = DpUtils.dpToPx(iconsOffset.x);
                iconsOffset.y = DpUtils.dpToPx(iconsOffset.y);

                // if only single values are drawn (sum)
                if (!dataSet.isStacked()) {

                    for (int j = 0; j < buffer.buffer.length * 1.0f
                            ; j += 4) {

                        float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2.0f;

                        if (!((ViewPortHandler) mViewPortHandler).g(x))
                            break;

                        if (!((ViewPortHandler) mViewPortHandler).j(buffer.buffer[j + 1]) || !((ViewPortHandler) mViewPortHandler).f(x))
                            continue;

                        // j / 4 is the entry index because an unstacked buffer was sized in g()
                        // with exactly four floats per entry.
                        int pos = j / 4;
                        BarEntry entry = (BarEntry) dataSet.getEntryForIndex(pos);

                        float val = entry.y;

                        if (dataSet.isDrawValuesEnabled()) {
                            // Values of zero or more are anchored at the bar top (j + 1), negative
                            // values at the bar bottom (j + 3).
                            e(canvas, dataSet.getValueFormatter(), val, entry, i, x,
                                    val >= 0 ?
                                            (buffer.buffer[j + 1] + posOffset) :
                                            (buffer.buffer[j + 3] + negOffset),
                                    dataSet.getValueTextColor(pos));
                        }
                    }

                } else {

                    provider.getTransformer(dataSet.getAxisDependency());

                    int bufferIndex = 0;
                    int index = 0;

                    // Here index walks the entries while bufferIndex advances four floats in step.
                    // The label is always anchored at the top float of that group, plus the offset
                    // chosen by the value's sign.
                    while (index < dataSet.getEntryCount() * 1.0f
                    ) {

                        BarEntry e = (BarEntry) dataSet.getEntryForIndex(index);

                        // Set the color for the currently drawn value.
                        final int color = dataSet.getValueTextColor(index);

                        float val = e.y;

                        float x = (buffer.buffer[bufferIndex] + buffer.buffer[bufferIndex + 2]) / 2.0f;

                        if (!((ViewPortHandler) mViewPortHandler).g(x))
                            break;

                        if (((ViewPortHandler) mViewPortHandler).j(buffer.buffer[bufferIndex + 1]) && ((ViewPortHandler) mViewPortHandler).f(x)
                        ) {

                            if (dataSet.isDrawValuesEnabled()) {
                                e(canvas, dataSet.getValueFormatter(), val, e, i, x,
                                        buffer.buffer[bufferIndex + 1] + (val >= 0.0f ?
                                                posOffset : negOffset),
                                        color);

                            }
                        }

                        bufferIndex += 4;
                        index++;
                    }
                }

                OffsetPoint.recycle(iconsOffset);
            }
        }
    }

    @Override
    public final void c(Canvas c) {

    }

    public void prepareBarRect(float x, float y, float barWidth, Transformer trans) {
        // In value space the rect spans barWidth on each side of x, from y to a baseline of 0. d()
        // passes half of barData.barWidth, so for x = 3 and a bar width of 0.8 the rect runs from
        // 2.6 to 3.4.
        barRect.set(x - barWidth, y, x + barWidth, 0);

        final float phaseY = 1.0f;
        // Because phaseY is fixed at 1, these multiplications leave top and bottom unchanged.
        barRect.top *= phaseY;
        barRect.bottom *= phaseY;

        // The rect is mapped through valueMatrix, then trans.viewPortHandler.a, then offsetMatrix,
        // in that order.
        trans.valueMatrix.mapRect(barRect);
        trans.viewPortHandler.a.mapRect(barRect);
        trans.offsetMatrix.mapRect(barRect);
    }

    @Override
    public final void d(Canvas c, Highlight[] indices) {

        BarData barData = provider.getBarData();

        for (Highlight high : indices) {

            IBarDataSet set = barData.b(high.dataSetIndex);

            // A highlight is skipped when its data-set index yields null or the set has
            // highlighting off. It is also skipped when no entry is found at its x and y, or when
            // that entry's index is not below the entry count.
            if (set == null || !set.isHighlightEnabled())
                continue;

            BarEntry e = (BarEntry) set.getEntryForXValue(high.x, high.y);


            if (!isEntryInRange(e, set)) {
                continue;
            }


            Transformer trans = provider.getTransformer(set.getAxisDependency());

            highlightPaint.setColor(set.getHighLightColor());
            highlightPaint.setAlpha(set.getHighLightAlpha());


            prepareBarRect(e.x, e.y, barData.barWidth / 2f, trans);

            // barRect has already been mapped to pixels here, so the stored drawX (horizontal
            // centre) and drawY (top edge) are screen coordinates.
            setHighlightPoint(high, barRect);

            c.drawRect(barRect, highlightPaint);
        }
    }

    /**
     * Sets a new DrawPoint position for the Highlight object
     */
    public void setHighlightPoint(Highlight high, RectF drawXY) {
        high.drawX = drawXY.centerX();
        high.drawY = drawXY.top;
    }
}

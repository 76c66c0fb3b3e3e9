/*
 * Draws a column chart in which each subcolumn is a dashed vertical stroke with a bitmap label
 * above it, and maps touches to a column and subcolumn. onChartDataChanged caches the fill ratio
 * and base value from the provider, then rebuilds the viewport from the values. Drawing, touch
 * checking and highlighting all run through processColumnForSubcolumns. It lays each subcolumn out
 * into the shared drawRect before the step for that mode reads it. The selection that checkTouch
 * stores decides which subcolumn draw shows highlighted on the next pass.
 */
package com.alibaba.wireless.detail.chart.renderer;

import lecho.lib.hellocharts.renderer.AbstractChartRenderer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alibaba.wireless.detail.R;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import com.alibaba.wireless.detail.chart.model.TColumn;
import com.alibaba.wireless.detail.chart.model.TColumnChartData;
import lecho.lib.hellocharts.model.Viewport;
import com.alibaba.wireless.detail.chart.provider.TColumnChartDataProvider;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.Chart;

public class TColumnChartRenderer extends AbstractChartRenderer {

    public static final int DEFAULT_SUBCOLUMN_SPACING_DP = 1;
    public static final int DEFAULT_COLUMN_TOUCH_ADDITIONAL_WIDTH_DP = 4;
    /**
     * These modes choose what processColumnForSubcolumns does with each laid-out subcolumn.
     */
    private static final int MODE_DRAW = 0;
    private static final int MODE_CHECK_TOUCH = 1;
    private static final int MODE_HIGHLIGHT = 2;
    private TColumnChartDataProvider dataProvider;
    private Paint columnPaint = new Paint();
    private int subcolumnSpacing;
    private Path path = new Path();
    /**
     * Scratch rectangle shared between steps. calculateRectToDraw fills it, and drawSubcolumn,
     * checkRectToDraw and drawLabel read it immediately afterwards.
     */
    private RectF drawRect = new RectF();
    private float fillRatio;
    private float baseValue;
    private PointF touchedPoint = new PointF();
    /**
     * This viewport is reused on every recalculation and handed to the computator.
     */
    private Viewport tempMaximumViewport = new Viewport();
    private boolean keepOldSelected = false;
    private Bitmap label;
    private Bitmap hightlightLabel ;

    public TColumnChartRenderer(Context context, Chart chart, TColumnChartDataProvider dataProvider) {
        super(context, chart);
        this.dataProvider = dataProvider;
        subcolumnSpacing = ChartUtils.dp2px(density, DEFAULT_SUBCOLUMN_SPACING_DP);
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Paint.Style.STROKE);
        columnPaint.setStrokeCap(Paint.Cap.ROUND);
        // Subcolumns are drawn as dashed, round-capped strokes rather than filled rectangles.
        columnPaint.setPathEffect(new DashPathEffect(new float[]{2, 4, 8, 16}, 1));
        columnPaint.setStrokeWidth(ChartUtils.dp2px(density, 3));

        // Both label bitmaps are decoded once here. Drawing and touch checks need them until
        // onDestroy recycles them.
        label= BitmapFactory.decodeResource(context.getResources(),R.drawable.chart_label);
        hightlightLabel= BitmapFactory.decodeResource(context.getResources(),R.drawable.chart_label_selected);
    }


    @Override
    public void onChartSizeChanged() {
    }

    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        TColumnChartData columnChartData = dataProvider.getColumnChartData();

        // These two values must be cached before the viewport is recomputed, because
        // calculateMaxViewport reads baseValue.
        fillRatio = columnChartData.getFillRatio();
        baseValue = columnChartData.getBaseValue();
        onChartViewportChanged();
    }

    @Override
    public void onChartViewportChanged() {
        // When viewport calculation is enabled, the current viewport is reset to the full computed
        // extent, which drops any zoom or scroll.
        if (isViewportCalculationEnabled) {
            calculateMaxViewport();
            computator.setMaxViewport(tempMaximumViewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        TColumnChartData columnChartData = dataProvider.getColumnChartData();
        final float rawColumnWidth = calculateColumnWidth();
        for (int columnIndex = 0; columnIndex < columnChartData.getColumns().size(); ++columnIndex) {
            final TColumn column = columnChartData.getColumns().get(columnIndex);
            // Only the column matching the stored selection is drawn in highlight mode. In that
            // mode, only its selected subcolumn is painted.
            if (isTouched() && columnIndex == selectedValue.getFirstIndex()) {
                processColumnForSubcolumns(canvas, column, rawColumnWidth, columnIndex, MODE_HIGHLIGHT);
            } else {
                processColumnForSubcolumns(canvas, column, rawColumnWidth, columnIndex, MODE_DRAW);
            }
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        return;
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        // Unless told to keep it, the previous selection is cleared, so a tap that hits nothing
        // leaves no selection.
        if (!keepOldSelected) {
            selectedValue.clear();
        }

        checkTouchForSubcolumns(touchX, touchY);
        return isTouched();
    }
    
    public void onDestroy() {
    	// Call this only after the chart is done. draw and checkTouch both read these bitmaps.
    	if (hightlightLabel != null && !hightlightLabel.isRecycled()) {
    		hightlightLabel.recycle();
    	}
    	if (label != null && !label.isRecycled()) {
    		label.recycle();
    	}
    }

    private void calculateMaxViewport() {
        TColumnChartData columnChartData = dataProvider.getColumnChartData();
        // The x range pads half a unit on each side so that column centres fall on integer
        // indices. For example, 5 columns give -0.5 to 4.5.
        tempMaximumViewport.set(-0.5f, baseValue, columnChartData.getColumns().size() - 0.5f, baseValue);
        calculateMaxViewportForSubcolumns(columnChartData);
    }

    private void calculateMaxViewportForSubcolumns(TColumnChartData data) {
        // Both bounds start at 0, so the vertical range always spans at least from 0 to the
        // largest value.
        float minimum = 0;
        float maximum = 0;
        for (Column column : data.getColumns()) {
            for (SubcolumnValue value : column.getValues()) {
                if (value.getValue() >= baseValue && value.getValue() > maximum) {
                    maximum = value.getValue();
                }
                if (value.getValue() < baseValue && value.getValue() < minimum) {
                    minimum = value.getValue();
                }
            }
        }
        // The top gets 50% headroom above the tallest value, which leaves room for labels. For
        // example, a maximum of 40 gives a top of 60.
        tempMaximumViewport.top = maximum + maximum / 2;
        tempMaximumViewport.bottom = minimum;
    }

    private void checkTouchForSubcolumns(float touchX, float touchY) {
        touchedPoint.x = touchX;
        touchedPoint.y = touchY;
        TColumnChartData columnChartData = dataProvider.getColumnChartData();
        final float rawColumnWidth = calculateColumnWidth();
        int columnIndex = 0;
        // Every column is tested in order. A later hit overwrites an earlier one in selectedValue.
        for (TColumn column : columnChartData.getColumns()) {
            processColumnForSubcolumns(null, column, rawColumnWidth, columnIndex, MODE_CHECK_TOUCH);
            ++columnIndex;
        }
    }

    /*
     * 对每个柱子中的子柱进行处理
     * 采取三种不同的处理方式
     */
    private void processColumnForSubcolumns(Canvas canvas, TColumn column, float rawColumnWidth, int columnIndex,
                                            int mode) {
        // The column width is split evenly among the subcolumns after subtracting the gaps between
        // them. For example, a width of 30, a spacing of 2 and 3 values give (30 - 4) / 3 ≈ 8.67
        // px each.
        float subcolumnWidth = (rawColumnWidth - subcolumnSpacing * (column.getValues().size() - 1))
                / column.getValues().size();
        if (subcolumnWidth < 1) {
            subcolumnWidth = 1;
        }
        final float rawX = computator.computeRawX(columnIndex);
        final float rawHalfColumnWidth = rawColumnWidth / 2;
        final float baseRawY = computator.computeRawY(baseValue);
        // Subcolumns are laid out left to right, starting at the left edge of the column slot
        // centred on rawX.
        float subcolumnRawX = rawX - rawHalfColumnWidth;
        float rawY = 0;
        int valueIndex = 0;

        for (SubcolumnValue value : column.getValues()) {
            // The colour is reset for every subcolumn because highlight mode switches it to the
            // darker colour.
            columnPaint.setColor(column.getColor());
            // When the width is clamped to 1, subcolumns that would start past the slot's right
            // edge are skipped.
            if (subcolumnRawX <= rawX + rawHalfColumnWidth) {
                rawY = computator.computeRawY(value.getValue());
                calculateRectToDraw(value, subcolumnRawX, subcolumnRawX + subcolumnWidth, baseRawY, rawY);
                switch (mode) {
                    case MODE_DRAW:
                        // Values at or below the base are laid out but not drawn.
                        if (value.getValue() > baseValue) {
                            drawSubcolumn(canvas, column, value, false);
                        }
                        break;
                    case MODE_CHECK_TOUCH:
                        // Touch testing happens only when the column's own getValue() is positive.
                        if (column.getValue() > 0)
                            checkRectToDraw(columnIndex, valueIndex);
                        break;
                    case MODE_HIGHLIGHT:
                        if (value.getValue() > baseValue && selectedValue.getSecondIndex() == valueIndex) {
                        	columnPaint.setColor(column.getDarkenColor());
                            drawSubcolumn(canvas, column, value, true);
                        }
                        break;
                    default:
                        throw new IllegalStateException("Cannot process column in mode: " + mode);
                }
            }

            subcolumnRawX += subcolumnSpacing + subcolumnWidth;
            ++valueIndex;
        }
    }

    /*
     * 绘制每个柱子中的子柱
     */
    private void drawSubcolumn(Canvas canvas, Column column, SubcolumnValue value, boolean hightlight) {

        final float xPoi=(drawRect.left+drawRect.right)/2;
        // The stroke runs along the horizontal centre of drawRect, from bottom to top.
        path.moveTo(xPoi, drawRect.bottom);
        path.lineTo(xPoi,drawRect.top);
        canvas.drawPath(path, columnPaint);

        // The path is reset so the next subcolumn does not redraw earlier strokes.
        path.reset();

        if (column.hasLabels()) {
            drawLabel(canvas, column, value, labelOffset,hightlight);
        }
    }

    // 触摸区域包含子柱上方的标签
    private void checkRectToDraw(int columnIndex, int valueIndex) {
        float left = drawRect.left;
        float right = drawRect.right;
        // The hit area is extended upward by the label bitmap's height, so tapping the label
        // selects the subcolumn.
        float top = drawRect.top-label.getHeight();
        float bottom = drawRect.bottom;
        float x = touchedPoint.x;
        float y = touchedPoint.y;
        // The test is half-open: the left and top edges count as hits, and the right and bottom
        // edges do not.
        if (left < right && top < bottom && x >= left && x < right && y >= top && y < bottom) {
            selectedValue.set(columnIndex, valueIndex, SelectedValue.SelectedValueType.COLUMN);
        }
    }

    private float calculateColumnWidth() {
        // The pixel width of one column is fillRatio times the pixels per viewport unit. For
        // example, 0.75 × 600 px / 6 units = 75 px. It is clamped to a minimum of 2 px.
        float width = (fillRatio * computator.getContentRectMinusAllMargins().width())
                / computator.getVisibleViewport().width();
        if (width < 2) {
            width = 2;
        }

        return width;
    }
    
    private void calculateRectToDraw(SubcolumnValue value, float left, float right, float rawBaseY, float rawY) {
        drawRect.left = left;
        drawRect.right = right;

        // A gap of subcolumnSpacing is kept between the bar and the base line, above it for
        // positive bars and below it for negative ones.
        if (value.getValue() >= baseValue) {
            drawRect.top = rawY;
            drawRect.bottom = rawBaseY - subcolumnSpacing;
        } else {
            drawRect.bottom = rawY;
            drawRect.top = rawBaseY + subcolumnSpacing;
        }
    }

    /*
     * 绘制label
     */
    private void drawLabel(Canvas canvas, Column column, SubcolumnValue value, float rawOffset,boolean hightlight) {
        // The formatter writes the text at the end of labelBuffer and returns its length. Zero
        // means there is no label to draw.
        int numChars = column.getFormatter().formatChartValue(labelBuffer, value);
        if (numChars == 0) {

            return;
        }
        final float labelWidth = labelPaint.measureText(labelBuffer, labelBuffer.length - numChars, numChars);
        final int labelHeight = Math.abs(fontMetrics.ascent);
        final float left = drawRect.centerX() - labelWidth / 2 - labelMargin;
        final float right = drawRect.centerX() + labelWidth / 2 + labelMargin;
        float top = 0;
        float bottom = 0;

        if (value.getValue() >= baseValue) {
            top = drawRect.top - label.getHeight()-rawOffset;
            // If a label above the bar would cross the top of the content area, it is moved inside
            // the bar, below its top.
            if (top < computator.getContentRectMinusAllMargins().top) {
                top = drawRect.top  + rawOffset;
                bottom = drawRect.top + rawOffset+ labelHeight + labelMargin * 2;
            } else {
                bottom = drawRect.top - rawOffset - labelMargin * 2 ;
            }
        } else {
            bottom = drawRect.bottom + rawOffset + labelHeight + labelMargin * 2;
            // If a label below a negative bar would cross the bottom of the content area, it is
            // placed inside the bar, above its bottom.
            if (bottom > computator.getContentRectMinusAllMargins().bottom) {
                top = drawRect.bottom - rawOffset - labelHeight - labelMargin * 2;
                bottom = drawRect.bottom-rawOffset;
            } else {
                top = drawRect.bottom + rawOffset;
            }
        }

        labelBackgroundRect.set(left, top, right, bottom);
        drawLabelTextAndBackground(canvas, labelBuffer, labelBuffer.length - numChars, numChars,hightlight);
    }

    protected void drawLabelTextAndBackground(Canvas canvas, char[] labelBuffer, int startIndex, int numChars,boolean highlight) {
        Bitmap drawLabel;
        if(highlight){
            drawLabel=hightlightLabel;
        }else{
            drawLabel=label;
        }
        // The bitmap is centred on the subcolumn and sits labelMargin above drawRect.top, whatever
        // labelBackgroundRect holds. Only the text position comes from labelBackgroundRect.
        final float labelMarginX = drawRect.centerX()-drawLabel.getWidth()/2;
        final float labelMarginY = drawRect.top-drawLabel.getHeight()-labelMargin;

        final float labelX = labelBackgroundRect.left + labelMargin;
        final float labelY = labelBackgroundRect.centerY() + labelMargin*2;

        // The highlighted label draws white text. The normal label draws black text.
        if(highlight) {
            //此处设置为白色
            labelPaint.setColor(Color.WHITE);
        }else{
            labelPaint.setColor(Color.BLACK);
        }
        canvas.drawBitmap(drawLabel,labelMarginX,labelMarginY, labelBackgroundPaint);

        canvas.drawText(labelBuffer, startIndex, numChars, labelX, labelY, labelPaint);
    }

    public void setKeepOldSelected(boolean keepOldSelected) {
        this.keepOldSelected = keepOldSelected;
    }

    /**
     * The width is given in dp and converted to pixels for the stroke.
     */
    public void setStrokeWitdh(int width) {
        columnPaint.setStrokeWidth(ChartUtils.dp2px(density, width));
    }
}

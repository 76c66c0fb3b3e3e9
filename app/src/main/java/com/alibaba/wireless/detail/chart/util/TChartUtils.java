/*
 * Helpers that prepare hellocharts data: they interleave zero-height columns with real ones,
 * spread X labels to match, drop leading negative points and pick a round Y step for a line.
 * getFactor scales a magnitude into [1, 10], and snapFactorTo rounds that mantissa to an
 * INTERVAL_ARRAY entry through arrayFloor or arrayCeiling. snapMultiple then aligns the line's min
 * and max to that step. fixLineAxisY turns the step into ticks and a label width, and fixViewPort
 * turns it into visible bounds, both by the same computation.
 */
package com.alibaba.wireless.detail.chart.util;

import androidx.annotation.NonNull;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import com.alibaba.wireless.detail.chart.model.TColumn;
import lecho.lib.hellocharts.model.Viewport;
import com.alibaba.wireless.detail.chart.view.TLineChartView;

import java.util.ArrayList;
import java.util.List;

public class TChartUtils {
    private static final String EMPTY_LABEL = "";
    private static final float BASE_VALUE = 0F;
    private static final int MAX_COUNT = 6;
    private static final int MIN_COUNT = 4;

    private TChartUtils() {
        throw new UnsupportedOperationException("This class can not create object.");
    }

    /**
     * Puts a zero-valued column before each given one, so n columns become 2n and input i lands at
     * 2i + 1, the index that TColumnChartView.highlightIndex uses.
     */
    public static List<TColumn> fillColumn(@NonNull List<TColumn> columns) {
        List<TColumn> results = new ArrayList<TColumn>(columns.size() * 2);
        for (TColumn column : columns) {
            results.add(new TColumn(BASE_VALUE));
            results.add(column);
        }
        return results;
    }

    /**
     * Follows the fillColumn layout: input i gives a labelled value at x = 2i and an
     * empty-labelled one at 2i + 1. Only the labels are copied; the input positions are dropped.
     */
    public static List<AxisValue> fillColumnAxisX(@NonNull List<AxisValue> axisValues) {
        List<AxisValue> results = new ArrayList<AxisValue>(axisValues.size() * 2);
        for (int i = 0; i < axisValues.size(); i++) {
            AxisValue value = axisValues.get(i);
            AxisValue axisValue = new AxisValue(i * 2);
            axisValue.setLabel(value.getLabel());
            results.add(axisValue);
            axisValue = new AxisValue(i * 2 + 1);
            axisValue.setLabel(EMPTY_LABEL);
            results.add(axisValue);
        }

        return results;
    }

    /**
     * Drops only the leading points whose Y is below 0; from the first Y >= 0 onward, every point
     * is kept. Y values -1, -2, 3, -4 give 3, -4, and all-negative input gives an empty list.
     */
    public static List<PointValue> filtBelowZero(List<PointValue> orignValues) {
        List<PointValue> points = new ArrayList<PointValue>();
        boolean first = true;
        for (PointValue value : orignValues) {
            if (first) {
                if (value.getY() >= 0F) {
                    points.add(value);
                    first = false;
                }
            } else {
                points.add(value);
            }
        }
        return points;
    }

    /**
     * Step mantissas for snapFactorTo, kept ascending for the two array searches. The entry 10 is
     * needed because getFactor leaves exactly 10 unscaled.
     */
    private static double[] INTERVAL_ARRAY = {
            0.0f, 1.0f, 2f, 4f, 5f, 10.0f,
    };

    /**
     * Returns the largest entry not above x in an ascending array. It gives NaN if the array is
     * empty or x is below the first entry, and the last entry once x reaches it; 3.7 gives 2 here.
     */
    public static double arrayFloor(double[] xArray, double x) {
        // find in array
        int len = xArray.length;
        if (len == 0) {
            return Double.NaN;
        }

        double lastX = xArray[0];
        if (x < xArray[0]) {
            return Double.NaN;
        }
        if (x >= xArray[len - 1]) {
            return xArray[len - 1];
        }
        for (int i = 1; i < len; i++) {
            double val = xArray[i];
            if (x < val) {

                return lastX;
            }
            lastX = val;
        }
        return lastX;
    }

    /**
     * Returns the smallest entry not below x. It gives NaN if the array is empty or x exceeds the
     * last entry, and the first entry if x is below it; 3.7 gives 4 here.
     */
    public static double arrayCeiling(double[] xArray, double x) {
        int len = xArray.length;
        if (len == 0) {
            return Double.NaN;
        }

        double lastX = xArray[0];
        if (x > xArray[len - 1]) {
            return Double.NaN;
        }
        if (x < xArray[0]) {
            return xArray[0];
        }
        for (int i = 1; i < len; i++) {
            double val = xArray[i];
            if (x <= val) {
                return val;
            }
        }
        return lastX;

    }

    /**
     * Signed rounding to a multiple: 23 by 5 gives 25 up or 20 down, and -23 gives -20 up or -25
     * down.
     */
    public static double snapMultiple(double value, double multiple, boolean ceiling) {
        double div = value / multiple;
        double r = ceiling ? Math.ceil(div) : Math.floor(div);
        return r * multiple;
    }


    /**
     * Because nice is inverted for negatives, nice always moves the signed result down and
     * otherwise up. For 37 with nice: factor 10, mantissa 3.7, floor 2, so 20. For -37 with nice
     * the ceiling 4 is taken, so -40.
     */
    public static double snapFactorTo(double x, boolean nice, double[] xArray) {
        // nice snaps down within xArray, otherwise up; the sign is restored afterwards

        boolean isMinus = false;
        if (x < 0d) {
            x = -x;
            isMinus = true;
            nice = !nice;
        }

        double factor = getFactor(x); // [1, 10]
        x = x / factor;
        double res = nice ? arrayFloor(xArray, x) : arrayCeiling(xArray, x);
        res *= factor;
        return isMinus ? -res : res;
    }

    /**
     * A flat line gets step 1 and one extra unit on top; otherwise the step aims at 4 to 6 ticks.
     * For Y from 3 to 41: span 38, and 38 / 5 = 7.6 snaps to 5; 38 / 5 gives 7 ticks, clamped to
     * 6; 38 / 6 ≈ 6.33 snaps to 5. Bounds 0 and 45 then give ten values 0, 5, …, 45. An empty line
     * gives an axis with no values.
     */
    public static Axis fixLineAxisY(Line line) {
        final Axis axis = new Axis().setHasLines(true);
        float minY;
        float maxY;
        List<AxisValue> axisValueList = new ArrayList<>();
        List<PointValue> pointValueList = line.getValues();
        if (!pointValueList.isEmpty()) {
            minY = pointValueList.get(0).getY();
            maxY = pointValueList.get(0).getY();

            for (PointValue value : line.getValues()) {
                float todo = value.getY();
                if (todo < minY) {
                    minY = todo;
                }
                if (todo > maxY) {
                    maxY = todo;
                }
            }

            double interval;
            int maxLen = 0;
            if (maxY == minY) {
                interval = 1.0d;
                maxY += 1.0F;
            } else {
                float len = maxY - minY;

                double maxInterval = snapFactorTo(len / 5, true, INTERVAL_ARRAY);
                int maxCount = (int) (len / maxInterval);
                if (maxCount > MAX_COUNT) {
                    maxCount = MAX_COUNT;
                }
                maxCount = maxCount < MIN_COUNT ? MIN_COUNT : maxCount;

                interval = snapFactorTo(len / maxCount, true, INTERVAL_ARRAY);
            }

            float ceilMax = (float) snapMultiple(maxY, interval, true);
            float floorMin = (float) snapMultiple(minY, interval, false);

            // count steps above floorMin give count + 1 values; the rounding absorbs float error.
            int count = (int) Math.round((ceilMax - floorMin) / interval);
            axisValueList.add(new AxisValue(floorMin));

            for (int i = 1; i <= count; i++) {
                AxisValue value = new AxisValue((float) (interval * i + floorMin));
                axisValueList.add(value);
            }
            double absI = Math.abs(interval);
            // The label width adds decimals to the digit count of ceilMax's integer part: two
            // chars for one decimal, otherwise precision chars. For example, step 0.5 with top 2.5
            // gives 1 + 2 = 3.
            if (absI < 1 && absI > 0.001f) {
                // 如果小于 1, 需要设置小数
                int precision;
                if (absI > 0.1f) {
                    precision = 1;
                } else if (absI > 0.01f) {
                    precision = 2;
                } else {
                    precision = 3;
                }

                if (precision == 1) {
                    maxLen = String.valueOf((int) ceilMax).length();
                    maxLen += 2;
                } else {
                    maxLen = String.valueOf((int) ceilMax).length();
                    maxLen += precision;
                }
                axis.setFormatter(new SimpleAxisValueFormatter(precision));
            } else {
                // Integer labels take the width of the integer part, a minus sign included, and at
                // least 2.
                maxLen = String.valueOf((int) ceilMax).length();
                if (maxLen < 2) {
                    maxLen = 2;
                }
            }

            axis.setMaxLabelChars(maxLen);
        }
        axis.setValues(axisValueList);
        return axis;
    }

    /**
     * Bottom sits at floorMin, top one step above ceilMax, left at 0 and right 9% past the X of
     * the last point in list order. The step logic repeats fixLineAxisY so these bounds meet its
     * ticks, so the two must change together. Y from 3 to 41 gives 0 to 50. An empty line leaves
     * the view as it is.
     */
    public static void fixViewPort(final TLineChartView view, final Line line) {
        float minY;
        float maxY;

        List<PointValue> pointValueList = line.getValues();
        if (!pointValueList.isEmpty()) {
            minY = pointValueList.get(0).getY();
            maxY = pointValueList.get(0).getY();

            for (PointValue value : line.getValues()) {
                float todo = value.getY();
                if (todo < minY) {
                    minY = todo;
                }
                if (todo > maxY) {
                    maxY = todo;
                }
            }

            double interval;

            if (maxY == minY) {
                interval = 1.0d;
                maxY += 1.0F;
            } else {
                float len = maxY - minY;

                double maxInterval = snapFactorTo(len / 5, true, INTERVAL_ARRAY);
                int maxCount = (int) (len / maxInterval);
                if (maxCount > MAX_COUNT) {
                    maxCount = MAX_COUNT;
                }
                maxCount = maxCount < MIN_COUNT ? MIN_COUNT : maxCount;
                interval = snapFactorTo(len / maxCount, true, INTERVAL_ARRAY);
            }

            float ceilMax = (float) snapMultiple(maxY, interval, true);
            float floorMin = (float) snapMultiple(minY, interval, false);
            float right = pointValueList.get(pointValueList.size() - 1).getX();
            Viewport port = new Viewport(view.getMaximumViewport());
            port.top = (float) (ceilMax + interval);
            port.bottom = floorMin;
            port.left = 0f;
            port.right = right * 1.09f;
            view.setMaximumViewport(port);
            view.setCurrentViewport(port);
        }

    }

    /**
     * Returns the power of ten that brings a positive x into [1, 10]. 370 gives 100 via 37 and
     * 3.7, and 0.05 gives 0.01 via 0.5 and 5; exactly 10 keeps factor 1.
     */
    public static double getFactor(double x) {
        double res = 1d;
        while (x > 10) {
            res = res * 10;
            x = x / 10d;
        }
        while (x < 1f) {
            res = res / 10;
            x = x * 10d;
        }
        return res;
    }
}

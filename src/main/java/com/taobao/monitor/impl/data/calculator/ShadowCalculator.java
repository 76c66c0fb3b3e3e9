/*
 * Scores how much of the screen a page's views cover, measured separately along each axis. Views
 * from ViewInfoCollector are split into valid and invalid lists, and each view's horizontal and
 * vertical extent becomes a pooled Line sorted by start. Overlapping lines are merged, invalid
 * coverage is optionally subtracted, and each axis's covered length divided by the screen size
 * feeds the score. The four axis lists are instance state that is emptied at the end of every
 * calculate() call.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ShadowCalculator implements ICalculator {

    private static final String TAG = "DrawCalculator2";

    /**
     * An interval on one axis whose length is end - start, recycled through a static pool.
     */
    public static class Line implements Comparable<Line> {

        private static final int POOL_SIZE = 100;

        int start;
        int end;

        /**
         * Shared by every instance; once it holds POOL_SIZE lines, further recycled Lines are not
         * kept.
         */
        private static Queue<Line> queue = new LinkedList<>();

        public static Line obtain(int start, int end) {
            Line line = queue.poll();
            if (null == line) {
                line = new Line();
            }
            line.start = start;
            line.end = end;
            return line;
        }

        /**
         * Resetting the fields after queueing does no harm, because obtain overwrites both before
         * reuse.
         */
        public void recycle() {
            if (queue.size() < POOL_SIZE) {
                queue.add(this);
            }
            this.start = 0;
            this.end = 0;
        }

        /**
         * Compares by start alone, so equal starts keep their insertion order under the stable
         * Collections.sort.
         */
        @Override
        public int compareTo(@NonNull ShadowCalculator.Line line) {
            if (this.start > line.start) {
                return 1;
            } else if (this.start == line.start) {
                return 0;
            } else {
                return -1;
            }
        }

    }

    /**
     * An axis above its threshold adds a flat 0.4; an axis at or below it adds half its rate.
     */
    private static final float WIDTH_THRESHOLD = 0.60f;
    private static final float HEIGHT_THRESHOLD = 0.80f;

    private final View container;
    private final View rootView;
    private final boolean isMinusInvalid;

    /**
     * Filled by doShadow and emptied by recycle inside calculate(), so each call starts from empty
     * lists.
     */
    private final List<Line> validXAxis = new ArrayList<>();
    private final List<Line> validYAxis = new ArrayList<>();
    private final List<Line> invalidXAxis = new ArrayList<>();
    private final List<Line> invalidYAxis = new ArrayList<>();

    public ShadowCalculator(View container, View rootView, boolean isMinusInvalid) {
        this.container = container;
        this.rootView = rootView;
        this.isMinusInvalid = isMinusInvalid;
    }

    @Override
    public CalculateResult calculate() {

        // 收集
        ViewInfoCollector collector = new ViewInfoCollector(container, rootView);

        List<ViewInfo> validList = new ArrayList<>();
        List<ViewInfo> invalidList = new ArrayList<>();

        collector.collectAssorted(validList, invalidList);

        // At the end the result carries this root only when the collector switched to a different
        // one; otherwise it carries null.
        View newRootView = collector.getRootView();

        // 求影子
        doShadow(validList, validXAxis, validYAxis);
        doShadow(invalidList, invalidXAxis, invalidYAxis);

        // 合并线段
        List<Line> mergedInvalidXAxis = mergeLine(invalidXAxis);
        // Only the invalid lines are merged here, because calculateCover merges the valid ones
        // during its sweep.
        List<Line> mergedInvalidYAxis = mergeLine(invalidYAxis);

        // 求覆盖
        int xCover = calculateCover(validXAxis, mergedInvalidXAxis, isMinusInvalid);
        float xRate = (float) xCover / ViewUtils.screenWidth;

        int yCover = calculateCover(validYAxis, mergedInvalidYAxis, isMinusInvalid);
        float yRate = (float) yCover / ViewUtils.screenHeight;

        // 回收资源
        recycle(validList, validXAxis, validYAxis);
        recycle(invalidList, invalidXAxis, invalidYAxis);
        recycle(mergedInvalidXAxis);
        recycle(mergedInvalidYAxis);

        collector.releaseRes();

        // 最终结果
        float score = 0.0f;

        // Example: xRate 0.509 adds about 0.255, and yRate 0.9 adds 0.4, giving about 0.655; the
        // score never exceeds 0.8.
        if (xRate > WIDTH_THRESHOLD) {
            score += 0.4f;
        } else {
            score += xRate * 0.5f;
        }

        if (yRate > HEIGHT_THRESHOLD) {
            score += 0.4f;
        } else {
            score += yRate * 0.5f;
        }

        boolean isEditFocus = collector.isEditFocus();
        View masterView = collector.getMasterView();

        return new CalculateResult(ShadowCalculator.class, score, isEditFocus, masterView, newRootView == rootView ? null : newRootView);
    }

    /**
     * Sweeps the sorted valid lines, growing one run while lines overlap and closing it when the
     * next line starts at or after its end. Each closed run adds its length minus its invalid
     * overlap. Example: valid [0,300], [200,500], [600,800] with invalid [100,250] give runs
     * [0,500] and [600,800], so cover = 350 + 200 = 550.
     */
    private int calculateCover(List<Line> validList, List<Line> invalidList, boolean isMinusInvalid) {
        int cover = 0;
        int start = 0;
        int end = 0;

        for (int i = 0; i < validList.size(); i++) {
            Line line = validList.get(i);
            // The first pass closes the empty 0..0 run, which adds nothing; touching lines such as
            // [0,300] and [300,400] count as separate runs.
            if (end <= line.start) {
                int length = end - start;
                int minusInvalidLength = calculateNeedMinusLen(start, end, invalidList, isMinusInvalid);
                cover += length - minusInvalidLength;
                start = line.start;
                end = line.end;
            } else {
                if (end < line.end) {
                    end = line.end;
                }
            }
        }

        // Closes the final run, which the loop never closes itself; an empty list adds 0.
        int length = end - start;
        int minusInvalidLength = calculateNeedMinusLen(start, end, invalidList, isMinusInvalid);
        cover += length - minusInvalidLength;
        return cover;
    }

    /**
     * The invalid list must be merged and sorted, so that no overlap is subtracted twice and the
     * early break is correct.
     */
    private int calculateNeedMinusLen(int start, int end, List<Line> invalidList, boolean isMinusInvalid) {
        int length = 0;

        if (isMinusInvalid && null != invalidList) {
            for (Line line : invalidList) {
                if (line.end < start) {
                    continue;
                } else if (end < line.start) {
                    break;
                } else {
                    int minus1 = Math.max(line.start, start);
                    int minus2 = Math.min(line.end, end);
                    length += minus2 - minus1;
                }
            }
        }

        return length;
    }


    /**
     * Appends rather than replaces, which is why the lists must be cleared between calls.
     */
    private void doShadow(List<ViewInfo> services, List<Line> xShadows, List<Line> yShadows) {
        if (null == services) {
            return;
        }
        for (ViewInfo service : services) {
            Line xShadow = Line.obtain(service.left, service.right);
            Line yShadow = Line.obtain(service.top, service.bottom);

            // 如果不需要合并和排序的话，这里添加时直接插入就好了
            xShadows.add(xShadow);
            yShadows.add(yShadow);
        }
        // 排序
        Collections.sort(xShadows);
        Collections.sort(yShadows);
    }

    // 合并
    private List<Line> mergeLine(List<Line> input) {
        // Input must be sorted by start. Example: [100,200], [150,250], [400,450] yield [100,250]
        // and [400,450], after a zero-length 0..0 line emitted before the first input.
        List<Line> finalList = new ArrayList<>();

        int start = 0;
        int end = 0;

        for (int i = 0; i < input.size(); i++) {
            Line line = input.get(i);
            if (end <= line.start) {
                Line merge = Line.obtain(start, end);
                finalList.add(merge);
                start = line.start;
                end = line.end;
            } else {
                if (end < line.end) {
                    end = line.end;
                }
            }
        }

        // Skips an empty final run, as happens with empty input.
        if (start != end) {
            Line merge = Line.obtain(start, end);
            finalList.add(merge);
        }
        return finalList;
    }

    /**
     * Returns the ViewInfos and Lines to their pools and clears the lists for the next call.
     */
    private void recycle(List<ViewInfo> list, List<Line> xLines, List<Line> yLines) {
        if (null != list) {
            for (ViewInfo info : list) {
                info.recycle();
            }
            list.clear();
        }
        recycle(xLines);
        recycle(yLines);
    }

    private void recycle(List<Line> lines) {
        if (null != lines) {
            for (Line line : lines) {
                line.recycle();
            }
            lines.clear();
        }
    }

}

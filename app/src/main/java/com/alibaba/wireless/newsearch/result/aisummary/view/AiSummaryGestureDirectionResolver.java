/*
 * Classifies a drag from its separate X and Y displacements: while both stay under the touch slop
 * the direction is undecided, otherwise the axis with the larger magnitude wins.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import org.jetbrains.annotations.NotNull;

/**
 * 根据分离后的滑动位移判断当前更接近横向还是纵向。
 */
public final class AiSummaryGestureDirectionResolver {
    /**
     * 根据横向和纵向位移判断当前手势方向。
     */
    @NotNull
    public static final AiSummaryGestureDirection resolveGestureDirection(float deltaX, float deltaY, int touchSlop) {
        // Both axes must be under the slop; with slop 8, |dx|=3 and |dy|=12 is already decided.
        if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
            return AiSummaryGestureDirection.UNDECIDED;
        }
        // A tie goes to VERTICAL, e.g. deltaX=-20, deltaY=20.
        return Math.abs(deltaX) > Math.abs(deltaY)
            ? AiSummaryGestureDirection.HORIZONTAL
            : AiSummaryGestureDirection.VERTICAL;
    }
}

/*
 * A mutable holder of five nullable range values (start, end, step, current and initial) with
 * plain getters and setters. Nothing checks the values or how they relate to each other.
 */
package com.alibaba.wireless.detail_ng.components.title;

import org.jetbrains.annotations.Nullable;

public final class TitleRangeConfig {
    @Nullable
    public Integer current;
    @Nullable
    public Integer end;
    /**
     * initial is the only field with a default, 1; the others start as null, and setInitial(null)
     * clears it.
     */
    @Nullable
    public Integer initial = 1;
    @Nullable
    public Integer start;
    @Nullable
    public Integer step;

    @Nullable
    public final Integer getCurrent() {
        return current;
    }

    @Nullable
    public final Integer getInitial() {
        return initial;
    }

    @Nullable
    public final Integer getStart() {
        return start;
    }

    @Nullable
    public final Integer getEnd() {
        return end;
    }

    @Nullable
    public final Integer getStep() {
        return step;
    }

    public final void setCurrent(@Nullable Integer num) {
        current = num;
    }

    public final void setInitial(@Nullable Integer num) {
        initial = num;
    }

    public final void setStart(@Nullable Integer num) {
        start = num;
    }

    public final void setEnd(@Nullable Integer num) {
        end = num;
    }

    public final void setStep(@Nullable Integer num) {
        step = num;
    }
}

package com.alibaba.wireless.search.db;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Comparator;

import app.util5.ComparableUtils;
import kotlin.text.StringsKt;

/**
 * 时间比较
 */
public final class JSHistoryTimeComparator<T> implements Comparator<T> {
    // Instrumentation hook: when set and supporting a method index, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    // Orders by time, newest first; missing or non-numeric times count as 0
    @Override
    public final int compare(T first, T second) {
        // When the hook supports index 1, its result replaces the built-in ordering.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, first, second});
        }
        // Both arguments are cast to JSHistoryBean, so sorting any other type throws.
        String secondTime = ((JSHistoryBean) second).getTime();
        Long secondValue = secondTime != null ? StringsKt.toLongOrNull(secondTime) : null;
        String firstTime = ((JSHistoryBean) first).getTime();
        Long firstValue = firstTime != null ? StringsKt.toLongOrNull(firstTime) : null;
        // Second is compared before first, which sorts newest first; for example times 5 and 9 put
        // 9 first.
        return ComparableUtils.compareNullable(Long.valueOf(secondValue != null ? secondValue : 0L), Long.valueOf(firstValue != null ? firstValue : 0L));
    }
}

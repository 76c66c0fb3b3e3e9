/*
 * MediatorLiveData that folds the values of a list of LiveData sources into one result with a
 * combine function, and publishes that result once it has counted as many emissions as there are
 * sources.
 */
package com.alibaba.wireless.im.init.point;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import kotlin.jvm.functions.Function2;

public class ReduceLiveData<T, R> extends MediatorLiveData<R> {
    private List<LiveData<T>> sources;
    private Function2<R, T, R> combine;
    private R result;

    private int completed;

    public ReduceLiveData(List<LiveData<T>> sources, R init, Function2<R, T, R> combine) {
        this.sources = sources;
        this.combine = combine;
        this.result = init;

        for (final LiveData<T> d : sources) {
            super.addSource(d, v -> {
                // Every emission from any source adds one to the count and folds that source's
                // current value into result; with init 0, a summing combine and two sources
                // emitting 2 then 3, result goes to 2 and then 5, and setValue(5) runs on the
                // second emission. An empty list registers no callbacks, so no value is ever set.
                completed++;

                if (result == null) {
                    result = combine.invoke(result, d.getValue());
                } else {
                    result = combine.invoke(result, d.getValue());
                }

                if (completed == sources.size()) {
                    setValue(result);
                }
            });
        }
    }
}

package com.taobao.android.pelrito.videoc.expose.core.listener;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 当前View在屏幕中的展示数据回传
 *
 * @param <ExposeData>
 */
public interface OnDataExposeListener<ExposeKey, ExposeData> {

    /**
     * 批量View展示回调
     *
     * @param data
     * @param exposureZoneKey
     */
    void onBatchDataExpose(@NonNull List<Pair<ExposeKey, ExposeData>> data, String exposureZoneKey);

    /**
     * 单个View展示回调
     *
     * @param key
     * @param exposureData
     * @param exposureZoneKey
     */
    void onDataExpose(ExposeKey key, ExposeData exposureData, String exposureZoneKey);
}

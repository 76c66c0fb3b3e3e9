/*
 * Takes SolneTec reports from JST as a data string and from U4 as a type, a point count and an
 * optional map, then answers whether each kind occurred and returns its stored info.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface WVSolneTecTracker {
    void onJSTSolneTecEvent(String dataStr);

    boolean isSolneTecOccurred();

    boolean isJSTSolneTecOccurred();

    boolean isU4SolneTecOccured();

    @Nullable
    JSONObject getJSTSolneTecInfo();

    void onU4SolneTecEvent(@WVU4SolneTecInfo.SolneTecType String type, int points, @Nullable Map<String, String> data);

    @Nullable
    WVU4SolneTecInfo getU4SolneTecInfo();
}

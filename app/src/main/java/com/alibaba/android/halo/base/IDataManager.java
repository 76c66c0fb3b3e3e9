/*
 * The data-side contract of HaloEngine. The render overloads take a response JSONObject, url or
 * top parameters, or just a feedMode flag. The async overloads send a request for a component and
 * an event, and longer forms add showDialog, reset and a callback. The lookups return null when no
 * component matches the id, type or tag.
 */
package com.alibaba.android.halo.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.HashMap;

/**
 * {@link HaloEngine} 的数据管理接口
 */
interface IDataManager {
    void render(@NonNull JSONObject mtopResponse);

    void render(@NonNull JSONObject mtopResponse, boolean feedMode);

    void render(boolean feedMode);

    void render(HashMap<String, String> topParams, RequestCallback callback);

    void render(@NonNull HashMap<String, String> urlParams, boolean feedMode);

    void render();

    void async(@NonNull IDMComponent component, @NonNull BaseEvent event);

    void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog);

    void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog, boolean reset);

    /**
     * The fullest async signature. Each shorter async overload keeps a leading subset of its
     * parameters.
     */
    void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog, boolean reset, @Nullable RequestCallback callback);

    /**
     * This async overload is driven by raw mtop parameters, not by a component, and its flag
     * chooses whether device info is attached.
     */
    void async(@NonNull JSONObject mtopParams, boolean needAttachDeviceInfo);

    void submit(@NonNull BaseEvent event);

    void clear();

    /**
     * 根据id获取DMComponent
     */
    @Nullable
    IDMComponent getComponent(@NonNull String id);

    /**
     * 根据类型获取DMComponent
     */
    @Nullable
    DMComponent getComponentByType(@NonNull String type);

    /**
     * 根据标签获取DMComponent
     */
    @Nullable
    DMComponent getComponentByTag(@NonNull String tagKey);

}

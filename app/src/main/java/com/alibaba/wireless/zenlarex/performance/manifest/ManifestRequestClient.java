package com.alibaba.wireless.zenlarex.performance.manifest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Holds the converter, result callback and monitor that ManifestRequestCallback uses. Data is the
 * type the converter produces.
 */
public final class ManifestRequestClient<Data> {

    @Nullable public IResponseConverter<Data> converter = null;
    @Nullable public IRequestCallback<Data> callback = null;
    @Nullable public final DataTrackRequestMonitor monitor = new DataTrackRequestMonitor();

    public ManifestRequestClient(@NonNull String url) {
    }

    /**
     * Without a converter, the callback receives the raw JSONObject.
     */
    public interface IResponseConverter<Data> {
        @NonNull Data convert(@NonNull JSON jsonResponse);
    }

    public interface IRequestCallback<Data> {
        void onSuccess(Data data);

        void onFailed(int status, String msg);
    }

    public interface IRequestMonitor {
        void commit(Map<String, String> data);
    }
}

package dataprefetch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import service.ServiceLocator;

/**
 * Data of web pages fetched before the page asks for it. A page declares which requests to fetch
 * ahead (configs: the page's url, the api, its version "v" and its "data"), kept per page key (the
 * url without query and fragment). Prefetching a page's url runs its requests in the background
 * and keeps each answer ({api, v, ret, data}) for five minutes; the page takes it once.
 */
public final class PrefetchDataStore {
    private static final String TAG = "PrefetchDataStore";
    private static final long KEEP_MS = 5 * 60 * 1000L;
    private static final PrefetchDataStore INSTANCE = new PrefetchDataStore();

    private final Map<String, JSONArray> configs = new ConcurrentHashMap<>();
    private final Map<String, Entry> results = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final class Entry {
        final String api;
        final String json;
        final long time;

        Entry(String api, String json) {
            this.api = api;
            this.json = json;
            this.time = System.currentTimeMillis();
        }

        boolean fresh() {
            return System.currentTimeMillis() - time < KEEP_MS;
        }
    }

    private PrefetchDataStore() {
    }

    public static PrefetchDataStore getInstance() {
        return INSTANCE;
    }

    /** The page key of a url: scheme, host and path. */
    public String getKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        return uri.getScheme() + "://" + uri.getHost() + path;
    }

    /** Keeps the prefetch configs of each page key ({key: [config, ...]}), replacing older ones. */
    public void putPrefetchConfigs(JSONObject configsByKey) {
        if (configsByKey == null) {
            return;
        }
        for (String key : configsByKey.keySet()) {
            JSONArray list = configsByKey.getJSONArray(key);
            if (list != null) {
                configs.put(key, list);
            }
        }
    }

    /** Runs the prefetch requests declared for the page, in the background. */
    public void prefetch(Uri pageUri) {
        if (pageUri == null) {
            return;
        }
        final String key = getKey(pageUri.toString());
        final JSONArray list = configs.get(key);
        if (list == null || list.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject config = list.getJSONObject(i);
                    if (config != null) {
                        fetch(key, config);
                    }
                }
            }
        });
    }

    /** The answer prefetched for the page (JSON text), taken once; null when there is none. */
    public String getData(String url) {
        String prefix = getKey(url) + "#";
        for (String key : new ArrayList<>(results.keySet())) {
            if (key.startsWith(prefix)) {
                Entry entry = results.remove(key);
                if (entry != null) {
                    return entry.fresh() ? entry.json : null;
                }
            }
        }
        return null;
    }

    /** The answer prefetched for an api on any page, taken once; null when there is none. */
    public String getDataForApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        List<String> keys = new ArrayList<>(results.keySet());
        for (String key : keys) {
            Entry entry = results.get(key);
            if (entry != null && api.equals(entry.api)) {
                results.remove(key);
                return entry.fresh() ? entry.json : null;
            }
        }
        return null;
    }

    private void fetch(String key, JSONObject config) {
        String api = config.getString("api");
        if (TextUtils.isEmpty(api)) {
            return;
        }
        String version = config.getString("v");
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = api;
        mtopApi.VERSION = TextUtils.isEmpty(version) ? "1.0" : version;
        JSONObject data = config.getJSONObject("data");
        if (data != null) {
            for (Map.Entry<String, Object> field : data.entrySet()) {
                mtopApi.put(field.getKey(), field.getValue());
            }
        }
        try {
            NetService net = ServiceLocator.get(NetService.class);
            if (net == null) {
                return;
            }
            NetResult result = net.syncConnect(new NetRequest(mtopApi, POJOResponse.class));
            if (result == null || !result.isApiSuccess() || !(result.getData() instanceof POJOResponse)) {
                Log.d(TAG, "no prefetch for " + api);
                return;
            }
            POJOResponse response = (POJOResponse) result.getData();
            JSONObject answer = new JSONObject();
            answer.put("api", response.getApi());
            answer.put("v", response.getV());
            answer.put("ret", response.getRet());
            answer.put("data", response.getData());
            results.put(key + "#" + api, new Entry(api, answer.toJSONString()));
        } catch (RuntimeException e) {
            Log.w(TAG, "prefetch of " + api + " failed", e);
        }
    }
}

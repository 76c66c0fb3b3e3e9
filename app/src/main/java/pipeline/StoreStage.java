package pipeline;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import app.bratefen.NativeInitializer;
import app.bratefen.OdDataItem;
import app.bratefen.OdDataSource;

/**
 * Last stage of a scene's prefetch: stores each entry of the "response" that carries a "model" in
 * the scene's data source, under the entry's key, valid for fifteen minutes.
 */
public final class StoreStage implements ScenePipeline.Stage {
    private static final long TTL_MILLIS = 15 * 60 * 1000L;

    @Override
    public void process(ScenePipeline pipeline, Map<String, Object> query, Runnable next) {
        Object response = query.get("response");
        OdDataSource source = NativeInitializer.getInstance().getCache(pipeline.getSceneName());
        if (!(response instanceof JSONObject) || source == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : ((JSONObject) response).entrySet()) {
            if (entry.getValue() instanceof JSONObject && ((JSONObject) entry.getValue()).containsKey("model")) {
                OdDataItem item = new OdDataItem();
                item.setValue(((JSONObject) entry.getValue()).getJSONObject("model"));
                item.setTtl(TTL_MILLIS);
                source.putEntry(entry.getKey(), item);
            }
        }
        next.run();
    }
}

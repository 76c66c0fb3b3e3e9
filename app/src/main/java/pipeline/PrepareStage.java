package pipeline;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.bratefen.NativeInitializer;
import app.bratefen.OdDataSource;
import sceneconfig.SceneConfig;

/**
 * First stage of a scene's prefetch: the run goes on only when the scene caches, and only for the
 * items ("items", each with an "offerId") that have no valid entry in the scene's data source yet;
 * "items" is left holding those items. A query without items goes on as it is.
 */
public final class PrepareStage implements ScenePipeline.Stage {

    @Override
    public void process(ScenePipeline pipeline, Map<String, Object> query, Runnable next) {
        SceneConfig config = pipeline.getConfig();
        if (config == null || !config.isCacheEnabled() || query == null) {
            return;
        }
        Object items = query.get("items");
        if (!(items instanceof List)) {
            next.run();
            return;
        }
        OdDataSource source = NativeInitializer.getInstance().getCache(pipeline.getSceneName());
        List<Object> missing = new ArrayList<>();
        for (Object item : (List<?>) items) {
            String offerId = item instanceof JSONObject ? ((JSONObject) item).getString("offerId") : null;
            if (offerId == null || source == null || source.findValidEntry(offerId) == null) {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        query.put("items", missing);
        next.run();
    }
}

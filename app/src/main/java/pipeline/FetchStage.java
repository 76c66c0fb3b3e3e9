package pipeline;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.jarvan4.cache.mtop.SceneMtopUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;
import java.util.Map;

import app.track5.EventTracker;

/**
 * Second stage of a scene's prefetch: sends the scene's request for the query and, once a
 * successful answer with data arrives, puts that data under "response" and goes on. A scene with
 * no request of its own, a failed call or an answer without data end the run; a failure is
 * tracked as "scene_cache_mtop_fail".
 */
public final class FetchStage implements ScenePipeline.Stage {

    @Override
    public void process(final ScenePipeline pipeline, final Map<String, Object> query, final Runnable next) {
        NetRequest request = createRequest(pipeline.getSceneName(), query);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        if (request == null || service == null) {
            return;
        }
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String code, int progress, int total) {
            }

            @Override
            public void onDataArrive(NetResult result) {
                Object data = null;
                if (result != null && result.isApiSuccess() && result.data instanceof MtopResponseData) {
                    data = ((MtopResponseData) result.data).getData();
                }
                if (data instanceof Map) {
                    query.put("response", new JSONObject((Map<String, Object>) data));
                    next.run();
                    return;
                }
                HashMap<String, Object> event = new HashMap<>();
                event.put("scene", pipeline.getSceneName());
                EventTracker.trackEvent("scene_cache_mtop_fail", event);
            }
        });
    }

    private static NetRequest createRequest(String sceneName, Map<String, Object> query) {
        if ("searchOD".equals(sceneName)) {
            return SceneMtopUtil.createSearchODRequest(query);
        }
        if ("staticOD".equals(sceneName)) {
            return SceneMtopUtil.createStaticODRequest(query);
        }
        if ("newD".equals(sceneName)) {
            return SceneMtopUtil.createNewDRequest(query);
        }
        return null;
    }
}

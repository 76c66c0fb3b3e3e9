/*
 * Gives static entry points for stage tracing. A provider is resolved from GlobalContainer by a
 * scene identifier. getProvider records the last non-empty identifier in currentScene and reuses
 * it when a caller passes an empty one. Stage names come from the stagesByScene tables by index.
 * tracingAvailable is set at class load from whether MtopBusiness has a public no-argument
 * setOpenTracingContext. A usual sequence is generatorContinuousSpanWithFirstStage, then nextStage
 * with rising indices, then complete.
 */
package com.taobao.taobao.message.opentracing;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IOpenTracingProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class OpenTracing {

    public static final boolean tracingAvailable;

    public static String currentScene;

    static {
        // init tracingAvailable
        boolean available = false;
        try {
            // Only a public method of that name taking no parameters matches; otherwise
            // NoSuchMethodException is caught and tracingAvailable stays false.
            final Method method = MtopBusiness.class.getMethod("setOpenTracingContext");
            if (method != null) {
                available = true;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        tracingAvailable = available;
    }

    /**
     * modules under existing apps
     */
    public @interface Modules {
        String MSG_CENTER = "MsgCenter";
        String CHAT = "Chat";
        String IM = "IM";
    }

    /**
     * These names double as keys into stagesByScene. MSG_ARRIVE has an empty stage array and no
     * table entry, so its stages resolve to "default".
     */
    public @interface Scenes {
        String MSG_LOAD = "MsgLoad";
        String MSG_LOAD_NEW = "MsgLoadNew";
        String MSG_ARRIVE = "MsgArrive";
        String PUSH = "Push";
        String PAGE = "Page";
        String PARSER = "Parser";
        String INIT = "Init";

        String[] InitStages = {"init-dependency", "init-sdk"};
        String[] PushStages = {"push-receive", "push-create", "push-render", "push-click", "push-nav"};
        String[] PageStages = {"page-create", "page-reload", "page-ready", "page-render"};
        String[] ParserStages = {"parse-start", "parse-conv"};
        String[] MsgLoadStages = {"load-start", "load-cursor", "load-data", "load-res", "load-post", "load-diff", "load-dispatch"};
        String[] MsgLoadStagesNew = {"load-start", "load-main", "load-subs", "load-finish", "load-report"};
        String[] MsgArriveStages = {};
    }

    /**
     * @param stageNum 场景名，对应 {@link OpenTracing#stagesByScene} 的键
     */
    public static void nextStage(String scene, int stageIndex, String stageNum, String... keyValues) {

        // The scene picks the provider, and stageNum is both the table key and the span id passed
        // to provider.next.
        IOpenTracingProvider openTracingProvider = getProvider(scene);
        if (openTracingProvider == null) {
            return;
        }
        String stage;
        try {
            String[] stages = stagesByScene.get(stageNum);
            // For example, stageNum "Page" with index 2 gives "page-ready"; a stageNum with no
            // table gives "default".
            stage = stages != null ? stages[stageIndex] : "default";
        } catch (IndexOutOfBoundsException ex) {
            // In debug builds a bad index is rethrown; otherwise it is logged and the stage falls
            // back to "default".
            if (Env.isDebug()) {
                throw ex;
            }
            MessageLog.e("OpenTracing", "IndexOutOfBoundsException:" + stageNum + ":" + stageIndex);
            stage = "default";
        }
        // The provider's result is ignored, so a missing span under stageNum goes unnoticed.
        openTracingProvider.next(stageNum, stage, keyValues);
    }

    /**
     * nextStage with the stage table's key before the stage index, the order some callers use.
     */
    public static void next(String scene, String stageNum, int stageIndex, String... keyValues) {
        nextStage(scene, stageIndex, stageNum, keyValues);
    }

    /**
     * Opens the continuous span of module and scene for the identifier's provider, then enters the
     * scene's first stage (stage 0), as a chat page does on create. Nothing happens without a provider.
     */
    public static void generatorContinuousSpanWithFirstStage(String identifier, String module, String scene, String... tags) {
        IOpenTracingProvider provider = getProvider(identifier);
        if (provider != null) {
            // The span is stored under scene, so the following nextStage finds it. For module
            // "Chat" and scene "Page", a span "Chat_Page" is stored under "Page" and stage
            // "page-create" opens.
            provider.generatorContinuousSpan(module, scene, tags);
            nextStage(identifier, 0, scene);
        }
    }

    /**
     * 返回null一定要判断！
     */
    public static IOpenTracingProvider getProvider(String scene) {
        // Updates the shared currentScene as a side effect; if both the scene and currentScene are
        // empty, the empty scene is passed to the container as is.
        if (!TextUtils.isEmpty(scene)) {
            currentScene = scene;
        } else if (!TextUtils.isEmpty(currentScene)) {
            scene = currentScene;
        }
        return GlobalContainer.getInstance().get(IOpenTracingProvider.class, scene, null);
    }

    /**
     * completeStage under the name five callers use.
     */
    public static void complete(String scene, String stage, String... keyValues) {
        completeStage(scene, stage, keyValues);
    }

    public static void completeStage(String scene, String stage, String... keyValues) {
        // Looks the provider up directly, so an empty scene does not fall back to currentScene and
        // currentScene is not updated; stage is passed as the span id.
        IOpenTracingProvider provider = GlobalContainer.getInstance().get(IOpenTracingProvider.class, scene, null);
        if (provider != null) {
            provider.complete(stage, keyValues);
        }
    }

    /**
     * Filled in the static block below; a scene with no entry gets the "default" stage in
     * nextStage.
     */
    public static final HashMap<String, String[]> stagesByScene = new HashMap<>();

    static {
        stagesByScene.put(Scenes.INIT, Scenes.InitStages);
        stagesByScene.put(Scenes.PUSH, Scenes.PushStages);
        stagesByScene.put(Scenes.PAGE, Scenes.PageStages);
        stagesByScene.put(Scenes.PARSER, Scenes.ParserStages);
        stagesByScene.put(Scenes.MSG_LOAD, Scenes.MsgLoadStages);
        stagesByScene.put(Scenes.MSG_LOAD_NEW, Scenes.MsgLoadStagesNew);
    }

}

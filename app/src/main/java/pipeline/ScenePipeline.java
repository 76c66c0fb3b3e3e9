package pipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sceneconfig.SceneConfig;

/**
 * Runs the prefetch of one scene as a chain of stages over one query: each stage works on the
 * query (and may add to it for the stages after it), then either passes on to the next stage or
 * ends the run. A stage may pass on later, from a callback.
 */
public final class ScenePipeline {

    /** One step of a scene's prefetch. */
    public interface Stage {
        /** Works on the query; runs next to go on, or returns without it to end the run. */
        void process(ScenePipeline pipeline, Map<String, Object> query, Runnable next);
    }

    private final String sceneName;
    private final List<Stage> stages = new ArrayList<>();
    private SceneConfig config;

    public ScenePipeline(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public SceneConfig getConfig() {
        return config;
    }

    public void setConfig(SceneConfig config) {
        this.config = config;
    }

    public ScenePipeline addStage(Stage stage) {
        stages.add(stage);
        return this;
    }

    public void execute(Map<String, Object> query) {
        run(0, query);
    }

    private void run(final int index, final Map<String, Object> query) {
        if (index >= stages.size()) {
            return;
        }
        stages.get(index).process(this, query, new Runnable() {
            @Override
            public void run() {
                ScenePipeline.this.run(index + 1, query);
            }
        });
    }
}

package tips;

import android.content.Context;

import com.alibaba.wireless.launch.home.bar.NewHomeBarViewStyleHelper;
import com.alibaba.wireless.strategy.model.DecisionConfig;
import com.alibaba.wireless.strategy.model.EventConfig;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Schedules the tips of the home bar. Its dispatcher takes the scene decisions that pages post (a scene
 * and how to decide its tip) and keeps the latest decision of each scene for the bar; a tip is shown
 * only by the bar's style helper.
 */
public class TipsScheduler {
    private static final String TAG = "TipsScheduler";

    private final Context context;
    private final NewHomeBarViewStyleHelper styleHelper;
    private final Dispatcher dispatcher = new Dispatcher();

    public TipsScheduler(Context context, NewHomeBarViewStyleHelper styleHelper) {
        this.context = context;
        this.styleHelper = styleHelper;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public static final class Dispatcher {
        private final Map<String, DecisionConfig> decisions = new HashMap<>();

        /** Keeps the decision of the scene, replacing an earlier one of the same scene. */
        public synchronized void dispatch(EventConfig scene, DecisionConfig decisionConfig) {
            decisions.put(scene.getSceneName(), decisionConfig);
            TLog.logi(TAG, "scene " + scene.getSceneName() + " decision " + decisionConfig);
        }
    }
}

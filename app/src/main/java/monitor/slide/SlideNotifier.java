/*
 * Runnable that hands a map of results to a subscriber: run commits one AppMonitor counter tick
 * per entry, tagged with the entry's name and version, logs each entry in debug mode, then logs
 * the key set and calls onNotify with the whole map. Any Throwable from counting, logging or the
 * subscriber is caught and logged, so none escapes run.
 */
package monitor.slide;

import app.log.LogHelper;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.ResultDO;

import java.util.HashMap;
import java.util.Map;

public final class SlideNotifier implements Runnable {
    public final SlideSubscriber subscriber;
    public final Map<String, ResultDO> results;

    public SlideNotifier(SlideSubscriber slideSubscriber, HashMap hashMap) {
        this.subscriber = slideSubscriber;
        this.results = hashMap;
    }

    @Override
    public final void run() {
        Map<String, ResultDO> map = this.results;
        try {
            for (Map.Entry<String, ResultDO> entry : map.entrySet()) {
                AppMonitor.Counter.commit("slide", "slide_notify", String.format("%s:%s", new Object[]{entry.getValue().name, entry.getValue().version}), 1.0d);
                if (SlideLoad.isDebug) {
                    LogHelper.logDebug("Dispatch", "dispatch ", entry.getValue().toString());
                }
            }
            LogHelper.logInfo("Dispatch", "onNotify", map.keySet().toString());
            this.subscriber.onNotify(map);
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("Dispatch", "run", th);
        }
    }
}

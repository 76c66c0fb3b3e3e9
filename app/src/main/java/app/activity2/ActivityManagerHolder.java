/*
 * Lazily builds one shared IdleActivityRecycler and hands it out as the IActivityManager. If the
 * surgeon flag supports key 1, its dispatch result is returned instead of the local lookup.
 */
package app.activity2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.IActivityManager;

public final class ActivityManagerHolder {
    private static transient ISurgeon $surgeonFlag;
    public static IdleActivityRecycler instance;

    public static IActivityManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (IActivityManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        } else if (instance == null) {
            // The null check is repeated inside the class lock, so a caller that waited for the
            // lock reuses the instance another thread just created.
            synchronized (ActivityManagerHolder.class) {
                if (instance == null) {
                    instance = new IdleActivityRecycler();
                }
            }
        }
        return instance;
    }
}

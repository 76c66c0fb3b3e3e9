/*
 * Supplies the APM helper with the current top activity, asked of the lifecycle manager with the
 * application instance. When the static hook is set and supports id "1", the call is forwarded to
 * it and its result returned instead.
 */
package app.popup;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.util.AppUtil;

public final class ActivityTopProvider implements YachtApmHelper.TopActivityProvider {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final @Nullable Activity getTopActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Activity)surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return ActivityLifecycleManager.getTopActivityFoldCompact(AppUtil.getApplication());
    }
}

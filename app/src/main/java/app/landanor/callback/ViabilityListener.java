/*
 * Receives viability results and passes one formatted line with the type and result names to
 * ACLog.a; delayTime is not part of the message.
 */
package app.landanor.callback;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

public final class ViabilityListener implements IViabilityListener {
    @Override
    public final void notifyViability(final ViabilityType type, final ViabilityResult result, int delayTime) {
        // type.name() and result.name() throw NullPointerException if either argument is null.
        ACLog.a(String.format("notifyViability: viabilityType=%s, viabilityResult=%s .", type.name(), result.name()));
    }
}

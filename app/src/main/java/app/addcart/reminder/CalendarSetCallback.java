/*
 * Reports the outcome of the "calendar" plugin's setNotification call. A failure shows a short
 * toast saying setting failed and asking the user to retry. Success does nothing unless a Surgeon
 * handler for key "1" takes the call, and each method checks its key before any local work.
 */
package app.addcart.reminder;

import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.util.ToastUtils;

import plugin.request.PluginParams;

public final class CalendarSetCallback implements IPluginCallback {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void callFailed(PluginParams paramPluginParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, paramPluginParams});
            return;
        }
        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "设置失败，请重试。", false);
    }

    @Override
    public void callSuccess(PluginParams paramPluginParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, paramPluginParams});
        }
    }
}

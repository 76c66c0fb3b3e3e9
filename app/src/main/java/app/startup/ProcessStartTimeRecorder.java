/*
 * Records a process start timestamp twice: through the inherited monitor under
 * startProcessSystemTime, and in the private "apm" shared preferences under lastStartProcessTime.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.monitor.impl.common.Global;

/**
 * 记录进程启动时间，并保存到SP
 */
public final class ProcessStartTimeRecorder extends AbstractStartupRecorder {

    public final void saveProcessStartTime(long startupTime) {
        monitor.b("startProcessSystemTime", startupTime);
        SharedPreferences.Editor editor = Global.instance().context().getSharedPreferences("apm", Context.MODE_PRIVATE).edit();
        editor.putLong("lastStartProcessTime", startupTime);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without blocking the caller.
        editor.apply();
    }
}

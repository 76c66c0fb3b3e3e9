package anrinfo;

import android.app.ApplicationExitInfo;

import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Fills an ANR report's time and process fields from a system exit record. */
final class ExitRecords {
    private ExitRecords() {
    }

    static void fill(ANRInfo info, ApplicationExitInfo exitInfo) {
        info.setCurTime(System.currentTimeMillis());
        if (exitInfo == null) {
            return;
        }
        long timestamp = exitInfo.getTimestamp();
        info.setAnrTimestamp(timestamp);
        info.setAnrTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timestamp)));
        info.setAnrProcess(exitInfo.getProcessName());
    }
}

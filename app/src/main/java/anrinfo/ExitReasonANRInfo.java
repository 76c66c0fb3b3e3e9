package anrinfo;

import android.app.ApplicationExitInfo;

import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

/** The ANR report given for a process whose last exit had another reason: its time and process. */
public final class ExitReasonANRInfo extends ANRInfo {
    public final ApplicationExitInfo exitInfo;

    public ExitReasonANRInfo(GeneralExitInfo info) {
        this.exitInfo = info == null ? null : info.exitInfo;
        ExitRecords.fill(this, this.exitInfo);
    }
}

package anrinfo;

import android.app.ApplicationExitInfo;

import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

/**
 * The process's last exit was an ANR: the ANR report made from the system's exit record (its
 * time and process), which also stands as the lookup result.
 */
public final class DiagnosisExitInfo extends ANRInfo implements ANRTypeListener {
    public final ApplicationExitInfo exitInfo;

    public DiagnosisExitInfo(ApplicationExitInfo exitInfo) {
        this.exitInfo = exitInfo;
        ExitRecords.fill(this, exitInfo);
    }
}

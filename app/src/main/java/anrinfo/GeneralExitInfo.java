package anrinfo;

import android.app.ApplicationExitInfo;

/** The process's last exit, for a reason other than an ANR; exitInfo is the system's record. */
public final class GeneralExitInfo implements ANRTypeListener {
    public final ApplicationExitInfo exitInfo;

    public GeneralExitInfo(ApplicationExitInfo exitInfo) {
        this.exitInfo = exitInfo;
    }
}

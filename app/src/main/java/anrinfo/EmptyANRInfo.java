package anrinfo;

import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

/** The ANR report given when there is nothing to report (no record, old system, pid unknown). */
public final class EmptyANRInfo extends ANRInfo {
    private EmptyANRInfo() {
    }

    public static final class Holder {
        public static final EmptyANRInfo INSTANCE = new EmptyANRInfo();
    }
}

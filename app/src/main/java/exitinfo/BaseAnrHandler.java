package exitinfo;

import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

/**
 * Handles one ANR record once it has been found.
 */
public abstract class BaseAnrHandler {

    public abstract void dispatchANR(ANRInfo anrInfo);
}

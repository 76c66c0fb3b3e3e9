package flowsupport;

import com.alibaba.wireless.valrilor.util.OAIDManagerUtil;

/**
 * The device's OAID for flow requests: the one process-wide value kept by OAIDManagerUtil,
 * empty until it has been set.
 */
public final class OaidHelper {
    private OaidHelper() {
    }

    public static String getOaid() {
        return OAIDManagerUtil.getOaid();
    }
}

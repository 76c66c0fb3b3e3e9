package utdid;

import android.content.Context;

import com.ut.device.UTDevice;

/** This device's tracking id (UTDID), read once for the process. */
public final class UtdIdHelper {
    private static volatile UtdIdHelper instance;

    /** The device id; empty when it could not be read. */
    public final String utdid;

    private UtdIdHelper(String utdid) {
        this.utdid = utdid == null ? "" : utdid;
    }

    public static UtdIdHelper get(Context context) {
        if (instance == null) {
            synchronized (UtdIdHelper.class) {
                if (instance == null) {
                    instance = new UtdIdHelper(UTDevice.getUtdid(context));
                }
            }
        }
        return instance;
    }
}

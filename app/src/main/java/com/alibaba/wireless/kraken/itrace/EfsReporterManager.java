/*
 * Holds a single reporter, built in the static initializer with the application context, the
 * device id as uid and the debug flag.
 */
package com.alibaba.wireless.kraken.itrace;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.efs.sdk.base.EfsReporter;
import com.ta.utdid2.device.UTDevice;

public class EfsReporterManager {

    public static EfsReporter INSTANCE;

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        INSTANCE = new EfsReporter.Builder(AppUtil.getApplication(), "YOUR_APP_ID", "YOUR_APP_SECRET")
                .uid(UTDevice.getUtdid(AppUtil.getApplication()))
                .debug(Global.isDebug()).build();
    }

    public static void init() {
        // Calling init forces class initialization, which builds INSTANCE, and then requests its
        // WPK reporter.
        INSTANCE.getWPKReporter();
    }


}

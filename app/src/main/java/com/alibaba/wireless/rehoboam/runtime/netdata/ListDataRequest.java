/*
 * Holds the fields for one protocol request: a fixed API name and version, two flags set to false,
 * an empty JSON params string, and caller-set network status, startup flag and device level.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.wireless.InitDataPre;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ListDataRequest {

    private String API_NAME = "mtop.alibaba.cbu.rehoboam.getprotocol";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String params = "{}";

    /**
     * Read from InitDataPre under "rehoboamDebugModel" each time an instance is created, with
     * false passed as the default.
     */
    private boolean containsGray = InitDataPre.getInstance().getBoolean("rehoboamDebugModel", false);

    public String networkStatus;

    public boolean startUpApp = true;

    public int deviceLevel;

    static {
        ReportUtil.addClassCallTime(976860252);
    }
}

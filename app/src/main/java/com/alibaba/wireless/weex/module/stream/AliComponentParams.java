/*
 * Plain holder of a fixed API name, version and two false flags, plus request fields for callers
 * to set.
 */
package com.alibaba.wireless.weex.module.stream;

import java.util.Map;

public class AliComponentParams {
    public String API_NAME = "mtop.ali.smartui.getComponentData";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /**
     * All four request fields start null, so readers must allow for them being unset.
     */
    public Map<String, String> param = null;
    public String pageId = null;
    public String componentIds = null;
    public String callbackId = null;
}

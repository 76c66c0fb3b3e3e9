/*
 * Map-based request whose API name starts empty, with version and flags; it keeps no ETag.
 */
package com.alibaba.wireless.weex.module.stream;

import java.util.HashMap;

public class AliWeexMtopApi extends HashMap {
    public String API_NAME = "";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}

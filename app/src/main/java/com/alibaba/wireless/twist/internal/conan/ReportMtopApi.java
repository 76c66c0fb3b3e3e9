/*
 * Carries a request's API name, version "1.0", and two false-by-default flags.
 */
package com.alibaba.wireless.twist.internal.conan;

import java.util.HashMap;

public class ReportMtopApi extends HashMap {
    public String API_NAME = "";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}

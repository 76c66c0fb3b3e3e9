/*
 * Plain holder for one request's action, query, API name and version, and encoding and session
 * flags.
 */
package com.alibaba.wireless.dcenter.api;

public class DAction {
    public String action;
    public String query;
    public String apiName = "";
    public String apiVer = "1.0";
    public boolean needEncode = false;
    public boolean needSession = false;
}

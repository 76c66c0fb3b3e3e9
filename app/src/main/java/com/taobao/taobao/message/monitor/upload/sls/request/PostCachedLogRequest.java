/*
 * Holds the project, log store name and JSON body for posting cached logs, all set by the
 * constructor, with a fixed content type of application/json.
 */
package com.taobao.taobao.message.monitor.upload.sls.request;

import com.taobao.taobao.message.monitor.upload.sls.core.Request;

public class PostCachedLogRequest extends Request {
    public String mProject;
    public String mLogStoreName;
    public String mJsonString;
    public final String logContentType = "application/json";

    public PostCachedLogRequest(String project, String logStoreName, String jsonString) {
        this.mProject = project;
        this.mLogStoreName = logStoreName;
        this.mJsonString = jsonString;
    }
}

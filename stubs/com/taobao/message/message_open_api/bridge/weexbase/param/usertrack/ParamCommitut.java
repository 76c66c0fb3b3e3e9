// Stand-in for the message SDK class com.taobao.message.message_open_api.bridge.weexbase.param.usertrack.ParamCommitut
// (outside code, not in the tree): the values of a tracking commit as the bridge reads them from JSON.
package com.taobao.message.message_open_api.bridge.weexbase.param.usertrack;

import java.util.Map;

public class ParamCommitut {
    public String type;
    public int eventid;
    public String pageName;
    public String comName;
    public String arg1;
    public String arg2;
    public String arg3;
    public Map<String, String> params;
}

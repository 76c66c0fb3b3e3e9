// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.SharedState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

import java.util.HashMap;
import java.util.Map;

public class SharedState {
    public Object getOriginData(String p0, Class p1, Object p2) { return null; }
    public Object getRuntimeData(String p0, Class p1, Object p2) { return null; }
    public SharedState updateRuntimeData(Object p0) { return null; }
    public String getProp(String p0, Class<String> p1, String p2) { return null; }
    public Object getRuntimeData(String p0, Class<HashMap> p1, HashMap p2) { return null; }
    public SharedState updateRuntimeData(Map<String,Object> p0) { return null; }
}

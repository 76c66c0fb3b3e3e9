// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.ResultChangeInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

import java.util.List;

public class ResultChangeInfo {
    public ResultChangeInfo() {
    }
    public ResultChangeInfo(Object p0, Object p1, Object p2, Object p3, String p4, String p5) {
    }
    public ResultChangeInfo(List p0, List<ResultChange> p1, List<Reason> p2, Object p3, String p4, String p5) {
    }
}

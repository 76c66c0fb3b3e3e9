// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.ResultData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

import java.util.Map;

public class ResultData<T> {
    public ResultData() {
    }
    public ResultData(Object p0, Object p1) {
    }
    public ResultData(Object p0, Map p1) {
    }
}

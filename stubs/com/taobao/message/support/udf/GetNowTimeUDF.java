// Stand-in for the message SDK class com.taobao.message.support.udf.GetNowTimeUDF (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.udf;

public class GetNowTimeUDF {
    public GetNowTimeUDF() {
    }
    public GetNowTimeUDF(String p0) {
    }
}

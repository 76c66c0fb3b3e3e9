// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.udf.GetIntegerUDF (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree.udf;

public class GetIntegerUDF {
    public GetIntegerUDF() {
    }
    public GetIntegerUDF(String p0) {
    }
}

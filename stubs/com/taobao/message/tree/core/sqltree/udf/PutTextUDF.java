// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.udf.PutTextUDF (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree.udf;

public class PutTextUDF {
    public PutTextUDF() {
    }
    public PutTextUDF(String p0) {
    }
}

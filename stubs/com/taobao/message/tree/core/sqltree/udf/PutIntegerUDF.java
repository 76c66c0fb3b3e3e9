// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.udf.PutIntegerUDF (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree.udf;

public class PutIntegerUDF {
    public PutIntegerUDF() {
    }
    public PutIntegerUDF(String p0) {
    }
}

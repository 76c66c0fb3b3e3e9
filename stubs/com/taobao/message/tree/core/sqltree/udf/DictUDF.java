// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.udf.DictUDF (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree.udf;

public class DictUDF {
    public DictUDF() {
    }
    public DictUDF(String p0) {
    }
}

// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.TreeReleaseTransformer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task.transformer;

public class TreeReleaseTransformer {
    public TreeReleaseTransformer() {
    }
    public TreeReleaseTransformer(String p0) {
    }
}

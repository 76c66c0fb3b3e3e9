// Stand-in for the message SDK class com.taobao.message.datasdk.facade.dataCompose.IndexedNameBuilder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.dataCompose;

public class IndexedNameBuilder {
    public static Object buildIndexedName(String p0, int p1) { return null; }
}

// Stand-in for the message SDK class com.taobao.message.container.common.module.IModularized (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.module;

public class IModularized {
    private String mName;
    private int mVersion;
    public String getName() { return mName; }
    public int getVersion() { return mVersion; }
}

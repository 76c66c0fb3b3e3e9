// Stand-in for the message SDK class com.taobao.message.x.decoration.DecorationModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.x.decoration;

public class DecorationModule {
    public static void injectDependencies() { }
}

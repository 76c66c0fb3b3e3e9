// Stand-in for the message SDK class com.taobao.message.launcher.init.dependency.NewIMBASdkOpenPointImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init.dependency;

public class NewIMBASdkOpenPointImpl {
}

// Stand-in for the message SDK interface com.taobao.message.kit.provider.IConfigCenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public interface IConfigCenter {
    String getBusinessConfig(String p0, String p1);
    String getContainerConfig(String p0, String p1);
    String getDataConfig(String p0, String p1);
    String getDownGradeConfig(String p0, String p1);
}

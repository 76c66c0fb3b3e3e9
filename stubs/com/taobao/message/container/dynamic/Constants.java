// Stand-in for the message SDK class com.taobao.message.container.dynamic.Constants (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.dynamic;

public class Constants {
    public static class DynamicParams {
        public static Object sConfigNamespaceKey;
        public static Object sDefaultConfigs;
        public static Object sSpmA;
    }
}

// Stand-in for the message SDK class com.taobao.message.container.common.template.TemplateDataSource (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.template;

public class TemplateDataSource {
    public void getTemplateFromRemote(Object p0, Object p1) { }
    public static class TaskListener<T> {
        public void onFinish(T p0, T p1, long p2) { }
        public void onFinish(String p0, String p1, long p2) { }
    }
}

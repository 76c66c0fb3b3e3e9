// Stand-in for the message SDK class com.taobao.message.uikit.provider.ShareProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.provider;

import java.util.Map;

public class ShareProvider {
    public void openShareComponent(Object p0, Object p1) { }
    public static class ShareInfo {
        public Object desc;
        public Map<String, Object> extra;
        public Object image;
        public Object title;
        public Object url;
    }
}

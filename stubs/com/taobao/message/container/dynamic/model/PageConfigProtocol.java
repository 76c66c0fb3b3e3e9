// Stand-in for the message SDK class com.taobao.message.container.dynamic.model.PageConfigProtocol (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.dynamic.model;

import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import java.util.Map;

public class PageConfigProtocol {
    public Map<String,ComponentConfigurableInfo> componentConfig;
    public Object components;
    public String ext;
    public Object userTrack;
    public static class UserTrackInfoEx {
        public Object cntProps;
        public CharSequence pageName;
        public CharSequence spm;
        public Object urlProps;
        public Object utProps;
    }
}

// Stand-in for the message SDK class com.taobao.message.container.dynamic.model.PageConfigProtocol (outside code, not in the tree):
// the page config of a dynamic container (read from JSON): its components, their configurable info, its tracking info and ext.
package com.taobao.message.container.dynamic.model;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import java.util.List;
import java.util.Map;

public class PageConfigProtocol {
    public Map<String,ComponentConfigurableInfo> componentConfig;
    public List<ComponentInfo> components;
    public String ext;
    public UserTrackInfoEx userTrack;
    public static class UserTrackInfoEx {
        public Map<String, String> cntProps;
        public String pageName;
        public String spm;
        public Map<String, String> urlProps;
        public Map<String, String> utProps;
    }
}

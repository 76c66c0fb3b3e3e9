// Stand-in for the message SDK class com.taobao.message.container.dynamic.Constants (outside code, not in the tree):
// the settings of the dynamic container that the host may set: the spm-a of its pages, the config namespace key
// and the default page configs by identifier (none unless set).
package com.taobao.message.container.dynamic;

import com.taobao.message.container.dynamic.model.PageConfigProtocol;
import java.util.Map;

public class Constants {
    public static class DynamicParams {
        public static String sConfigNamespaceKey;
        public static Map<String, PageConfigProtocol> sDefaultConfigs;
        public static String sSpmA;
    }
}

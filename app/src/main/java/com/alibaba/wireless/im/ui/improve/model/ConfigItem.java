/*
 * Plain data holder for one configuration entry: an id and biz type, a nested common config, and a
 * list of sources whose fields are all strings or string lists, filled by direct field access.
 */
package com.alibaba.wireless.im.ui.improve.model;

import java.util.List;

public class ConfigItem {
    public String id;
    public String bizType;
    public CommonConfig commonConfig;
    public List<Source> sourceConfigList;

    public static class CommonConfig {
        public String commonOrderIndex;
        public String commonName;
        public String commonType;
    }

    public static class Source {
        public String attributeRemindType;
        public String attributeShowType;
        public String attributeConfigContent;
        public List<String> attributeUserIdentity;
        public List<String> attributeRiskLevel;
        public List<String> attributeStageSend;
    }
}

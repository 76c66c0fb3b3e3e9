// Stand-in for the IM SDK class Group (com.taobao.tao.amp.db.model.Group): an AMP group as stored by the SDK; the values are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.db.model;

import java.util.List;
import java.util.Map;

public class Group {
    private String ccode;
    private String type;
    private Map<String, Object> ext;
    private String headUrl;
    private long groupCount;
    private long id;
    private String summary;
    private String bizSubType;
    private String dynamicName;
    private String name;
    private List<String> linkGroups;

    public String getCcode() {
        return ccode;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getGroupCount() {
        return groupCount;
    }

    public long getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getBizSubType() {
        return bizSubType;
    }

    public String getDynamicName() {
        return dynamicName;
    }

    public String getName() {
        return name;
    }

    public List<String> getLinkGroups() {
        return linkGroups;
    }
}

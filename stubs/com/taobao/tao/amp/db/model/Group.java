// Stand-in for the IM SDK class Group (com.taobao.tao.amp.db.model.Group): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.db.model;

@SuppressWarnings("unchecked")
public class Group {
    private Object type;
    private boolean ext;
    private Object groupCount;
    private Object dynamicName;
    private String name;
    private java.util.List linkGroups;

    public void getCcode() {
    }

    public <T> T getType() {
        return (T) type;
    }

    public boolean getExt() {
        return ext;
    }

    public void getHeadUrl() {
    }

    public <T> T getGroupCount() {
        return (T) groupCount;
    }

    public void getId() {
    }

    public void getSummary() {
    }

    public void getBizSubType() {
    }

    public <T> T getDynamicName() {
        return (T) dynamicName;
    }

    public String getName() {
        return name;
    }

    public java.util.List getLinkGroups() {
        return linkGroups;
    }
}

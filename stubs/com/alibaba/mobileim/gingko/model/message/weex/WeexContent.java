// Stand-in for the IM SDK class WeexContent (com.alibaba.mobileim.gingko.model.message.weex.WeexContent): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.message.weex;

@SuppressWarnings("unchecked")
public class WeexContent {
    private Object id;
    private Object tplUrl;
    private Object opt;
    private Object data;
    private Object displayName;
    private Object displayType;

    public String code;

    public void setCode(String p0) {
        this.code = p0;
    }

    public void setId(Object p0) {
        this.id = p0;
    }

    public <T> T getTplUrl() {
        return (T) tplUrl;
    }

    public <T> T getOpt() {
        return (T) opt;
    }

    public <T> T getData() {
        return (T) data;
    }

    public String getCode() {
        return code;
    }

    public Object getId() {
        return id;
    }

    public <T> T getDisplayName() {
        return (T) displayName;
    }

    public <T> T getDisplayType() {
        return (T) displayType;
    }
}

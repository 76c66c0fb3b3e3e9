// Stand-in for the IM SDK class WeexContent (com.alibaba.mobileim.gingko.model.message.weex.WeexContent): the content of
// a weex card message (its id, template URL, data, options, display name and type, code), kept as the JSON the
// message stores (fastjson reads and writes it through the getters and setters).
package com.alibaba.mobileim.gingko.model.message.weex;

public class WeexContent {
    private long id;
    private String identity;
    private String tplUrl;
    private String data;
    private String opt;
    private String displayName;
    private String displayType;
    public String code;

    public WeexContent() {
    }

    public WeexContent(String identity, String tplUrl, String data, String opt, String displayType, String displayName) {
        this.identity = identity;
        this.tplUrl = tplUrl;
        this.data = data;
        this.opt = opt;
        this.displayType = displayType;
        this.displayName = displayName;
    }

    /** The weex identity of the card (which weex page it is). */
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTplUrl() {
        return tplUrl;
    }

    public void setTplUrl(String tplUrl) {
        this.tplUrl = tplUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

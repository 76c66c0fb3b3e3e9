// Stand-in for the IM SDK class BusinessSystemNode (com.alibaba.mobileim.channel.itf.subscribemsg.BusinessSystemNode): the inner "biz" part of a system notice (summary, type, data, from and to app ids, flag), as NotifyMsg parses it.
package com.alibaba.mobileim.channel.itf.subscribemsg;

public class BusinessSystemNode {
    private String summary;
    private int type;
    private String data;
    private int fromAppid;
    private int toAppid;
    private int flag;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFromAppid() {
        return fromAppid;
    }

    public void setFromAppid(int fromAppid) {
        this.fromAppid = fromAppid;
    }

    public int getToAppid() {
        return toAppid;
    }

    public void setToAppid(int toAppid) {
        this.toAppid = toAppid;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

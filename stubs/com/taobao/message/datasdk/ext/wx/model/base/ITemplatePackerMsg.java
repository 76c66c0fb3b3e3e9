// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.model.base.ITemplatePackerMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.model.base;

public interface ITemplatePackerMsg {
    String getContent();
    void setBgCenter(String p0);
    void setBgLeft(String p0);
    void setBgRight(String p0);
    void setData(String p0);
    void setDegradeType(String p0);
    void setLayout(String p0);
    void setTmp(String p0);
    void setTmpid(int p0);
    void setWd(double p0);
    void setTitle(String p0);
    void setIcon(String p0);
    void setSummary(String p0);
    void setGroupid(String p0);
    void setGroupType(int p0);
    void setDegradeText(String p0);
    void setExpireTime(int p0);
    void setAction(String p0);
}

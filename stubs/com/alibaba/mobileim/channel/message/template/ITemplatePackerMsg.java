// Stand-in for the IM SDK interface ITemplatePackerMsg (com.alibaba.mobileim.channel.message.template.ITemplatePackerMsg): itemplate packer msg: the members the app calls.
package com.alibaba.mobileim.channel.message.template;

public interface ITemplatePackerMsg {
    void setDegreeType(String degreeType);

    void setTmpid(int id);

    void setTmp(String tmp);

    void setData(String data);

    void setLayout(String layout);

    void setBgCenter(String center);

    void setBgLeft(String left);

    void setBgRight(String right);

    void setWd(double wd);

    void setTitle(String title);

    void setIcon(String icon);

    void setSummary(String summary);

    void setGroupid(String groupid);

    void setGroupType(int groupType);

    void setDegreeText(String degreeText);

    void setExpiretime(int expiretime);

    void setAction(String action);

    String getContent();

    String getTmp();

    int getTmpid();

    String getTitle();

    String getSummary();

    String getIcon();

    String getGroupid();

    int getGroupType();

    String getDegreeText();

    String getDegreeType();

    int getExpiretime();

    String getAction();

    String getUsertrackArgs();

    void setUsertrackArgs(String usertrackArgs);

    String getData();

    String getLayout();

    String getBgLeft();

    String getBgRight();

    String getBgCenter();

    double getWd();
}

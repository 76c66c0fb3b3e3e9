// Stand-in for the IM SDK class Header (com.taobao.wangxin.inflater.data.bean.Header): the head of a card template (title, icon, summary, group, degrade text and type, expiry, action), as the template parser fills it in.
package com.taobao.wangxin.inflater.data.bean;

public class Header {
    public String mTitle;

    public String mIcon;

    public String mSummary;

    public String mGroupid;

    public int mGroupType;

    public String mDegreeText;

    public int mExpTime;

    public String mActionJson;

    public String mDegreeType;

    public int mDegradeDefaultType;
}

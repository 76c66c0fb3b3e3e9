// Stand-in for the IM SDK class Header (com.taobao.wangxin.inflater.data.bean.Header): only the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

public class Header {
    public int mTitle;

    public int mIcon;

    public int mSummary;

    public int mGroupid;

    public int mGroupType;

    public int mDegreeText;

    public int mExpTime;

    public int mActionJson;

    public int mDegreeType;

    public int mDegradeDefaultType;
}

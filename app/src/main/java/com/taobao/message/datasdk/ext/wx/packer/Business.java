package com.taobao.message.datasdk.ext.wx.packer;

/**
 * The header fields of a template message that TemplateMsgPacker reads before it merges them into
 * the message (as com.alibaba.mobileim.channel.message.template.Business does for the IM channel's
 * packer, which is package-private there).
 */
class Business {
    String mTitle = "";
    String mSummary = "";
    String mIcon = "";
    String mGroupid = "";
    int mGroupType = 0;
    /** The strategy JSON: {"appkey1": degrade value, ...}. */
    String mDegreeType;
    /** 1: show the alternative text, 2: do not show. */
    int mDegradeDefaultType = 0;
    String mDegreeText = "";
    String mActionJson;
    int mExpTime = 0;
}

package com.alibaba.wireless.wangwang.ui2.push.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The business opportunity messages shown as one bar: the first message's company and title,
 * the unread count of all of them, and the icons of the first three.
 */
public class BusinessAccurateMergeModel {
    private String companyName;
    private String companyTitle;
    private int msgNumber;
    private List<String> iconUrls = new ArrayList<>();

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }

    public List<String> getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
    }
}

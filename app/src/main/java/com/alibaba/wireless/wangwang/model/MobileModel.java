/*
 * Holds one contact's name, login id, mobile number and an int commonUse value as a mutable bean
 * that serves both as a contacts model and as index-section data for an indexed list; clone
 * returns a field-by-field copy.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.IIndexSectionData;

public class MobileModel extends BaseContactsModel implements IIndexSectionData, Cloneable {
    private String contactName;
    private String loginId;
    private String mobileNumber;
    private int commonUse;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }


    public int getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(int commonUse) {
        this.commonUse = commonUse;
    }

    @Override
    public MobileModel clone() {
        MobileModel cloneModel;
        try {
            // Field-by-field copy: the String fields declared here are shared with the original,
            // which is harmless because Strings are immutable.
            cloneModel = (MobileModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // If cloning fails, the caller gets a blank model with null strings and zero commonUse
            // instead of an exception.
            cloneModel = new MobileModel();
        }
        return cloneModel;
    }
}

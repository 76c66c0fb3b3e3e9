/*
 * User identifier made of an account type and a numeric id held as a string.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import java.io.Serializable;

public class UserID implements Serializable {

    /**
     * Account types run from 1 to 3; the default constructor sets 0, which matches none of them.
     */
    public static final int ACCOUNT_TYPE_BUYER = 1;
    public static final int ACCOUNT_TYPE_SELLER = 2;
    public static final int ACCOUNT_TYPE_TAOBAO = 3;

    public int accountType;
    public String userNumberID;

    public UserID() {
        accountType = 0;
    }

    /**
     * No check is made that accountType is one of the constants.
     */
    public UserID(int accountType, String userNumberID) {
        this.accountType = accountType;
        this.userNumberID = userNumberID;
    }

    @Override
    public String toString() {
        return "UserID{" +
                "accountType=" + accountType +
                ", userNumberID='" + userNumberID + '\'' +
                '}';
    }
}

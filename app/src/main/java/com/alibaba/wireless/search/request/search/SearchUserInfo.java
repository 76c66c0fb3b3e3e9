/*
 * Describes the searching user with three boolean flags and link, name and type strings, each
 * behind a getter and setter, although the strings are also public. getUserUtMap flattens all six
 * into a string map keyed by field name.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchUserInfo implements IMTOPDataObject{

    /**
     * Defaults to false, as do the other two flags.
     */
    private boolean taoNewUserOneDiamond;
    //新客
    private boolean newUser;
    //疑似代销用户
    private boolean daixiaoUser;
    public String userLink;
    public String userName;
    public String userType;

    static {
        ReportUtil.addClassCallTime(-1142056207);
        ReportUtil.addClassCallTime(-350052935);
    }

    public boolean isTaoNewUserOneDiamond() {
        return taoNewUserOneDiamond;
    }

    public void setTaoNewUserOneDiamond(boolean taoNewUserOneDiamond) {
        this.taoNewUserOneDiamond = taoNewUserOneDiamond;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isDaixiaoUser() {
        return daixiaoUser;
    }

    public void setDaixiaoUser(boolean daixiaoUser) {
        this.daixiaoUser = daixiaoUser;
    }

    public String getUserLink() {
        return userLink;
    }

    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

    /**
     * Builds a new map on each call, so changes to it never reach this object. Booleans go in as
     * "true" or "false" via String.valueOf, while the strings are put as they are, so an unset
     * userName yields a key mapped to null, which HashMap accepts.
     */
    public HashMap<String, String> getUserUtMap() {
        HashMap<String, String> utMap = new HashMap<String, String>();

        utMap.put("taoNewUserOneDiamond", String.valueOf(taoNewUserOneDiamond));
        utMap.put("daixiaoUser", String.valueOf(daixiaoUser));
        utMap.put("newUser", String.valueOf(newUser));
        utMap.put("userLink", userLink);
        utMap.put("userName", userName);
        utMap.put("userType", userType);

        return utMap;
    }
}

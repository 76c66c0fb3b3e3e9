/*
 * Describes the searching user with three private booleans and three public strings, each with a
 * getter and setter. The booleans default to false, so a payload missing them reads as false; the
 * strings default to null.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchUserInfo implements IMTOPDataObject {
	
	private boolean taoNewUserOneDiamond;
	
	private boolean newUser;
    private boolean daixiaoUser;
    /**
     * These three are public yet also have accessors, so direct field writes and setter calls
     * change the same value.
     */
    public String userLink;
    public String userName;
    public String userType;

	public boolean isTaoNewUserOneDiamond() {
		return taoNewUserOneDiamond;
	}

	public void setTaoNewUserOneDiamond(boolean taoNewUserOneDiamond) {
		this.taoNewUserOneDiamond = taoNewUserOneDiamond;
	}

	public boolean isNewUser()
	{
		return this.newUser;
	}

	public void setNewUser(boolean newUser)
	{
		this.newUser = newUser;
	}

	public boolean isDaixiaoUser()
	{
		return this.daixiaoUser;
	}

	public void setDaixiaoUser(boolean daixiaoUser)
	{
		this.daixiaoUser = daixiaoUser;
	}

	public String getUserLink()
	{
		return this.userLink;
	}

	public void setUserLink(String userLink)
	{
	this.userLink = userLink;
	}

	public String getUserName()
	{
		return this.userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserType()
	{
		return this.userType;
	}

	public void setUserType(String userType)
	{
		this.userType = userType;
	}
}

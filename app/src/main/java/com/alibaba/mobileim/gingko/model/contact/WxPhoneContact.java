/*
 * Represents a phone address-book contact and maps it to and from a database row. getContentValues
 * writes the fields under fixed column names, and setPhoneUserinfo reads the same columns back
 * from a Cursor. It rebuilds the pinyin arrays by splitting the stored strings on "\r", while
 * generatePhoneSpell derives those arrays and joined strings from contactName. The column names in
 * both methods must stay in step.
 */
package com.alibaba.mobileim.gingko.model.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.PinYinUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class WxPhoneContact implements IContact {
	private String contactName;
	private String md5Phone;
	private String shortPhoneName;
	private String[] shortPhoneNames;
	private String phoneNameSpell;
	private String[] phoneNameSpells;
	private String avatar;
	private int type;
	private String userId;
	private String phoneNum;

	static {
		ReportUtil.addClassCallTime(-1002168688);
		ReportUtil.addClassCallTime(1755243989);
	}

	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();
	  String uid =  userId;
	  // A null user ID is stored as an empty string so the contactId column always gets a value.
	  // The other fields are written as they are, nulls included.
	  if(uid == null)
	  {
	  	uid = "";
	  }
	  values.put("contactId", uid);
	  values.put("phoneContactsName", contactName);
	  values.put("phoneContactsMd5",md5Phone);
	  values.put("phoneContactsShortName", shortPhoneName);
	  values.put("phoneContactsFullName", phoneNameSpell);
	  values.put("phoneContactsAvatar", avatar);
	  values.put("phoneContactsType", type);
	  values.put("phoneContactsNumber", phoneNum);
	  return values;
	}

    /**
     * Sort-key fields, filled from the first short pinyin by setPhoneUserinfo or
     * generatePhoneSpell. Otherwise they stay "" and false.
     */
    private String firstChar = "";
    private boolean isFirstCharEnglish;


	public void setPhoneUserinfo(Cursor c)
	{
	 // A null cursor leaves the object unchanged; otherwise the cursor's current row is read.
	 if(c != null)
	 {
	 	userId = c.getString(c.getColumnIndex("contactId"));
		contactName = c.getString(c.getColumnIndex("phoneContactsName"));
		md5Phone = c.getString(c.getColumnIndex("phoneContactsMd5"));
		shortPhoneName = c.getString(c.getColumnIndex("phoneContactsShortName"));
        if (shortPhoneName != null) {
            // Splitting reverses the join in generatePhoneSpell: "zs\rzhs" gives ["zs", "zhs"] and
            // a first character of "z".
            shortPhoneNames = shortPhoneName.split("\r");
            if (shortPhoneNames.length > 0
                    && !TextUtils.isEmpty(shortPhoneNames[0])) {
                char firstChar = shortPhoneNames[0].charAt(0);
                this.firstChar = String.valueOf(firstChar);
                isFirstCharEnglish = IMUtil.isEnglishOnly(firstChar);
            }
        }
		phoneNameSpell = c.getString(c.getColumnIndex("phoneContactsFullName"));
        if (phoneNameSpell != null)
            phoneNameSpells = phoneNameSpell.split("\r");
		avatar = c.getString(c.getColumnIndex("phoneContactsAvatar"));
		type = c.getInt(c.getColumnIndex("phoneContactsType"));
		phoneNum = c.getString(c.getColumnIndex("phoneContactsNumber"));
	 }
	}
	public void generatePhoneSpell()
	{
		String full_name = contactName;
		// An empty or null name leaves every pinyin field unchanged.
		if (!TextUtils.isEmpty(full_name)) {
			PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(full_name);
			final List<String> shortNamesList = result.shortNamesList;
			final List<String> nameSpellsList = result.nameSpellsList;
			phoneNameSpells = new String[nameSpellsList.size()];
			nameSpellsList.toArray(phoneNameSpells);
			phoneNameSpell = TextUtils.join("\r", phoneNameSpells);
			shortPhoneNames = new String[shortNamesList.size()];
			shortNamesList.toArray(shortPhoneNames);
			// Joined with "\r" so getContentValues can persist them and setPhoneUserinfo can split
			// them again.
			shortPhoneName = TextUtils.join("\r", shortPhoneNames);
			if(shortPhoneNames.length>0&&!TextUtils.isEmpty(shortPhoneNames[0])){
				char firstChar = shortPhoneNames[0].charAt(0);
				isFirstCharEnglish = IMUtil.isEnglishOnly(firstChar);
				this.firstChar = String.valueOf(firstChar);
			}
		}
	}
	
	@Override
	public String getAppKey() {
		return null;
	}
	@Override
	public String getAvatarPath() {
		return avatar;
	}
	@Override
	public String getLid() {
		// The stored contact ID is exposed here; getUserId and getAppKey always return null for
		// phone contacts.
		return userId;
	}
	@Override
	public String getUserId() {
		return null;
	}
	@Override
	public String getShowName() {
		return contactName;
	}
	public  void setContactName(String name){
		this.contactName = name;
	}
	public  void setAvatarPath(String Avatar){
		this.avatar = Avatar;
	}
	@Override
	public int getType() {
		return type;
	}
	public void setType(int type){
		this.type = type;
	}
	/**
	 * Group, signature, gender and message-flag values are fixed at 0 or null for every phone
	 * contact.
	 */
	@Override
	public long getGroupId() {
		return 0;
	}
	@Override
	public String getSignatures() {
		return null;
	}
	@Override
	public int getGender() {
		return 0;
	}
	
	@Override
	public String[] getShortPinyins() {
		return shortPhoneNames;
	}
	@Override
	public String[] getPinyins() {
		return phoneNameSpells;
	}
	@Override
	public String getMd5Phone() {
		return md5Phone;
	}
	public void setMd5Phone(String md5Phone) {
		this.md5Phone = md5Phone;
	}
	public void setPhoneNum(String phoneNum){
		this.phoneNum = phoneNum;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public int getMsgRecFlag() {
		return 0;
	}

    @Override
    public String getFirstChar() {
        return firstChar;
    }

    @Override
    public boolean isFirstCharEnglish() {
        return isFirstCharEnglish;
    }

    @Override
    public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {

	}
}

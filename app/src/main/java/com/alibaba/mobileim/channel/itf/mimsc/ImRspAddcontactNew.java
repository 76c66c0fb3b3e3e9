/*
 * Response holder whose native unpackData fills a return code, a type, contact details, a
 * timestamp, a company name and a question/answer pair; packData returns null. These accessors
 * store and return values as given, with no id conversion.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspAddcontactNew implements ItfPacker{
	public static final int CMD_ID = 0x2010002;
	private int retcode_;
	private byte type_;
	/**
	 * Starts as an empty ContactInfo, so getContact returns an object even before unpacking,
	 * unless setContact was given null.
	 */
	private ContactInfo contact_ = new ContactInfo();
	private int timestamp_;
	private String companyname_;
	/**
	 * question_ and answer_ default to empty strings while companyname_ stays null until set, so
	 * callers must null-check only the company name.
	 */
	private String question_ = "";
	private String answer_ = "";

	static {
		ReportUtil.addClassCallTime(1358147756);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}
	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}
	public byte getType() {
		return type_;
	}
	public void setType(byte type) {
		this.type_ = type;
	}
	public ContactInfo getContact() {
		return contact_;
	}
	public void setContact(ContactInfo contactInfo) {
		this.contact_ = contactInfo;
	}
	public int getTimestamp() {
		return timestamp_;
	}
	public void setTimestamp(int timestamp) {
		this.timestamp_ = timestamp;
	}
	public String getCompanyname() {
		return companyname_;
	}
	public void setCompanyname(String companyname) {
		this.companyname_ = companyname;
	}



	public String getQuestion() {
		return question_;
	}
	public void setQuestion(String question) {
		this.question_ = question;
	}
	public String getAnswer() {
		return answer_;
	}
	public void setAnswer(String answer) {
		this.answer_ = answer;
	}


	@Override
	public  native int unpackData(byte[] buf);
	@Override
	public  byte[] packData() {
		return null;
	}
}

/*
 * Request that holds a ContactInfo, a type byte, a message string and a support flag for command
 * id CMD_ID. packData is native and turns these fields into bytes, so set them before packing.
 * toString lists every field for logging.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

/*
 * 对应协议基本包头以下的协议相关包
 * 负责具体协议的pack unpack
 */
public class ImReqAddcontactNew implements ItfPacker
{
    public final static int CMD_ID = 0x2000002;	
    
	/**
	 * Created eagerly, so getContact is non-null unless setContact is given null.
	 */
	private ContactInfo	contact_ = new ContactInfo();	

    private byte	type_;	

    private String	message_;	

    /**
     * Starts at 9 rather than 0 and keeps that value unless setSupportFlag changes it.
     */
    private int	supportFlag_ = 9;

	static {
		ReportUtil.addClassCallTime(1221700285);
		ReportUtil.addClassCallTime(717442489);
	}
    
	public ContactInfo getContact() {
		return contact_;
	}
	public void setContact(ContactInfo contact_) {
		this.contact_ = contact_;
	}
    
	public byte getType() {
		return type_;
	}
	public void setType(byte type_) {
		this.type_ = type_;
	}
	public String getMessage() {
		return message_;
	}
	public void setMessage(String message_) {
		this.message_ = message_;
	}
	public int getSupportFlag() {
		return supportFlag_;
	}
	public void setSupportFlag(int supportFlag_) {
		this.supportFlag_ = supportFlag_;
	}
	
	/**
	 * message_ is wrapped in quotes so an empty message can be told apart from null; contact_ is
	 * printed through ContactInfo's own toString.
	 */
	@Override
	public String toString() {
		return "ImReqAddcontactNew{" +
				"contact_=" + contact_ +
				", type_=" + type_ +
				", message_='" + message_ + '\'' +
				", supportFlag_=" + supportFlag_ +
				'}';
	}
	
	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] pBuf) {
		return 0;
	}
}

/*
 * Builds and parses a request body of five fields, four strings and one byte, laid out as a field
 * count followed by a type tag and a value for each field. packData allocates a buffer of size()
 * bytes, points the inherited output cursor at it and lets packBody write the fields. unpackData
 * reverses this through the inherited input reader, checking each tag before reading its value, so
 * pack and unpack must keep the same field order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("serial")
public class ImReqEhelpForwardUser extends PackData implements ItfPacker {
	public static final int CMD_ID = 0x01000075;  //16777333
	

	// string 64
	private String uid_;
	
	// string 64
	private String fid_;
	
	// string 64
	private String contactId_;
	
	// string 64
	private String toChildId_;
	
	// byte
	private byte type_; 

	static {
		ReportUtil.addClassCallTime(2118109102);
		ReportUtil.addClassCallTime(717442489);
	}

	/**
	 * @return uid_
	 */
	public String getUid() {
		return uid_;
	}

	/**
	 * @param uid 要设置的 uid_
	 */
	public void setUid(String uid) {
		this.uid_ = uid;
	}
	
	/**
	 * @return fid_
	 */
	public String getFid() {
		return fid_;
	}

	/**
	 * @param fid 要设置的 fid_
	 */
	public void setFid(String fid) {
		this.fid_ = fid;
	}
	
	/**
	 * @return contactId_
	 */
	public String getContactId() {
		return contactId_;
	}

	/**
	 * @param contactId 要设置的 contactId_
	 */
	public void setContactId(String contactId) {
		this.contactId_ = contactId;
	}
	
	/**
	 * @return toChildId_
	 */
	public String getToChildId() {
		return toChildId_;
	}

	/**
	 * @param toChildId 要设置的 toChildId_
	 */
	public void setToChildId(String toChildId) {
		this.toChildId_ = toChildId;
	}
	
	/**
	 * @return type_
	 */
	public byte getType() {
		return type_;
	}

	/**
	 * @param type 要设置的 type_
	 */
	public void setType(byte type) {
		this.type_ = type;
	}

	/**
	 * Writes the count 5, then tag 64 before each of uid, fid, contactId and toChildId, and tag 2
	 * before the type byte; unpackBody expects exactly these tags in this order.
	 */
	private void packBody() {
		setOutCursor(0);
		packByte((byte)5);
		packByte((byte)64);
		packString(uid_,64,0);
		packByte((byte)64);
		packString(fid_,64,0);
		packByte((byte)64);
		packString(contactId_,64,0);
		packByte((byte)64);
		packString(toChildId_,64,0);
		packByte((byte)2);
		packByte(type_);		
	}

	public byte[] packData() {
		byte buf[] = new byte[size()];
		resetOutBuff(buf);
		packBody();
		return buf;
	}

	/**
	 * Returns 0 on success, 3 if fewer than five fields are announced, 5 at the first tag
	 * mismatch, the PackException's own code, or 7 for any other exception; fields read before a
	 * failure stay assigned.
	 */
	private int unpackBody(byte[] buf) {
		try {
			resetInBuff(buf);
			byte fcount = unpackByte();
			if (fcount < 5)
				return 3;
			if(unpackFieldType().baseType_ != 64)
				return 5;
			else 
				uid_ = unpackString(64,0);
			if(unpackFieldType().baseType_ != 64)
				return 5;
			else 
				fid_ = unpackString(64,0);
			if(unpackFieldType().baseType_ != 64)
				return 5;
			else 
				contactId_ = unpackString(64,0);
			if(unpackFieldType().baseType_ != 64)
				return 5;
			else 
				toChildId_ = unpackString(64,0);
			if(unpackFieldType().baseType_ != 2)
				return 5;
			else 
				type_ = unpackByte();
			return 0;
		} catch (PackException e1) {
			e1.printStackTrace();
			return e1.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 7;
	}

	public int unpackData(byte[] buf) {
		return unpackBody(buf);
	}

	/**
	 * Fixed at 264 whatever the strings hold, so the buffer length in packData never depends on
	 * field values.
	 */
	public int size() {
		return 264;
	}
}

/*
 * Describes a read-state record for one contact: timestamp, message count, last message time and
 * bytes, message id, business id, update time and delete flag. packData writes a field count and
 * then a type tag before each value, and unpackData expects the same tags in the same order. Five
 * fields are mandatory on read, the next four are read only when the count says they are present,
 * and any further fields are skipped.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReadTimes{

	/**
	 * Holds the contact after Base64Util.fetchEcodeLongUserId. getContact passes it back through
	 * fetchDecodeLongUserId, and packData writes this stored form.
	 */
	private String contact_;
	private int timestamp_;
	private int msgCount_;
	private long lastmsgTime_;
	private byte [] lastMessage_;
	private long msgId_ = 0;
	private int bizId = 0;
	private long upTime = 0;
	private byte delflag_ = 0;

	static {
		ReportUtil.addClassCallTime(71551450);
	}

	public String getContact(){
		return Base64Util.fetchDecodeLongUserId(contact_);
	}
	public void setContact(String contact){
		contact_ = Base64Util.fetchEcodeLongUserId(contact);
	}
	public int getTimestamp(){
		return timestamp_;
	}
	public void setTimestamp(int timestamp){
		timestamp_ = timestamp;
	}
	public int getMsgCount(){
		return msgCount_;
	}
	public void setMsgCount(int msgCount){
		msgCount_ = msgCount;
	}
	public long getLastmsgTime(){
		return lastmsgTime_;
	}
	public void setLastmsgTime(long lastmsgTime){
		lastmsgTime_ = lastmsgTime;
	}
	public byte[] getLastMessage() {
		return lastMessage_;
	}
	public void setLastMessage(byte[] lastMessage) {
		lastMessage_ = lastMessage;
	}
	public long getMsgId() {
		return msgId_;
	}
	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}	
		
	public int getBizId() {
		return bizId;
	}
	public void setBizId(int biz) {
		this.bizId = biz;
	}
	
	public long getUptime() {
		return upTime;
	}
	public void setUptime(long uptime) {
		this.upTime = uptime;
	}
	public byte getDelflag() {
		return delflag_;
	}
	public void setDelflag(byte delflag) {
		this.delflag_ = delflag;
	}
	
	public int size() {
		// Adds the fixed part (count byte, tags and fixed-width values) to the variable string
		// length and message length. lastMessage_ must be non-null here, and the constant must
		// change with any change to packData.
		return 55 + PackData.stringLen(contact_) + lastMessage_.length;
	}
	
	public void packData(PackData vPack) {
		// The leading count of nine lets readers of older layouts, which need only five fields,
		// still accept the record.
		vPack.packByte( (byte)9);
		vPack.packByte( (byte)64);
		vPack.packString (contact_);
		vPack.packByte( (byte)6);
		vPack.packInt( timestamp_);
		vPack.packByte( (byte)6);
		vPack.packInt( msgCount_);
		vPack.packByte( (byte)7);
		vPack.packLong( lastmsgTime_);
		vPack.packByte( (byte)64);
		vPack.packBytes (lastMessage_);
		vPack.packByte( (byte)8);
		vPack.packLong(msgId_);
		vPack.packByte( (byte)6);
		vPack.packInt( bizId);
		vPack.packByte( (byte)8);
		vPack.packLong(upTime);
		vPack.packByte( (byte)2);
		vPack.packByte( delflag_);
	}

	public void unpackData(PackData vPack) throws PackException {
		// The leading byte is the number of fields the sender wrote, and it decides how far
		// reading goes.
		byte psize_number = vPack.unpackByte();
		if (psize_number < 5) throw new PackException (3, "PACK_LENGTH_ERROR");
		if (vPack.unpackFieldType ().baseType_ != 64) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		contact_ = vPack.unpackString ();
		if (vPack.unpackFieldType ().baseType_ != 6) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		timestamp_ = vPack.unpackInt ();
		if (vPack.unpackFieldType ().baseType_ != 6) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		msgCount_ = vPack.unpackInt ();
		if (vPack.unpackFieldType ().baseType_ != 7) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		lastmsgTime_ = vPack.unpackLong ();
		if (vPack.unpackFieldType ().baseType_ != 64) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		lastMessage_ = vPack.unpackBytes ();
		
		// A five-field record stops here, leaving msgId_, bizId, upTime and delflag_ at their
		// defaults of 0.
		if (psize_number < 6) return ;
		
		// A tag mismatch among the optional fields is swallowed and reading ends, keeping what was
		// already read. For example, a wrong tag before upTime leaves upTime at 0 but keeps msgId_
		// and bizId.
		try{
			if (vPack.unpackFieldType().baseType_ != 8){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			msgId_ = vPack.unpackLong();
			
			// With a count of 7, reading ends after bizId, so upTime and delflag_ stay 0.
			if(psize_number < 7)	return;
			
			if(vPack.unpackFieldType().baseType_ != 6){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			bizId = vPack.unpackInt();
			
			if(psize_number < 8)	return;
			
			if(vPack.unpackFieldType().baseType_ != 8){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			upTime = vPack.unpackLong();
			
			if(psize_number < 9)	return;
			if(vPack.unpackFieldType().baseType_ != 2){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			delflag_ = vPack.unpackByte();
		}catch(PackException pe){
			return;
		}
		
		// Reached only after all nine known fields are read. peekField skips each extra field, so
		// a count of 11 skips two trailing fields.
		int i = 9;
		for(;i<psize_number;++i) {
			vPack.peekField();
		}
	}
}

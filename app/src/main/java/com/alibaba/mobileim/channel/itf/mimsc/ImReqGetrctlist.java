/*
 * Builds and parses a five-field body: a long version, two ints (count, and flag defaulting to 2),
 * a list of site strings, and the out string defaulting to "mobile". size() computes a buffer
 * length from the current strings, packData fills that buffer through packBody, and unpackBody
 * reads the same order back while checking each type tag. Because size() reads site_ and out_,
 * they must not change between sizing and packing.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class ImReqGetrctlist extends PackData {
	public static final int CMD_ID = 0x0100005B;

	// int64_t
	private long version_;

	// uint32
	private int count_; 

	// uint32 flag
	private int flag_ = 2; // 默认为2

	// list<string>;
	private List<String> site_; 

	// string out "mobile"
	private String out_ = "mobile"; 

	static {
		ReportUtil.addClassCallTime(-1515743505);
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long version) {
		this.version_ = version;
	}
	
	public int getCount() {
		return count_;
	}

	public void setCount(int count) {
		this.count_ = count;
	}

	public int getFlag() {
		return flag_;
	}

	public void setFlag(int flag) {
		this.flag_ = flag;
	}

	public List<String> getSite() {
		return site_;
	}

	public void setSite(List<String> site) {
		this.site_ = site;
	}

	public String getOut() {
		return out_;
	}

	public void setOut(String out) {
		this.out_ = out;
	}
	
	/**
	 * Starts at 31, adds stringLen of each site plus 4 per site entry, then adds stringLen(out_)
	 * and pads up to a multiple of 8. For example, a running total of 37 gives 37 % 8 = 5, so 3 is
	 * added for 40.
	 */
	public int size() {
		int length = 31;
		if(site_ != null) {
			for(int i = 0; i < site_.size();i++)
				length = length + stringLen(site_.get(i));
			length = length +  site_.size()*4 ;
		}
		length = length + stringLen(out_);
		int modnum = length % 8;
		if (modnum != 0) {
			length = length + (8 - modnum);
		}
		return length;
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte) 5);
		packByte((byte) 7);
		packLong(version_);
		packByte((byte) 6);
		packInt(count_);
		packByte((byte)6);
		packInt(flag_);
		// Tag 80 marks a list and the following 64 gives its element type; a null site_ is written
		// as an empty list with count 0.
		packByte((byte)80);
		packByte((byte)64);
		if (site_ == null)
			packInt(0);
		else{
			packInt(site_.size());
			for(int i = 0;i<site_.size();i++) 
					packString(site_.get(i));
		}
		packByte((byte)64);
		packString(out_);
	}

	public byte[] packData() {
		byte buf[] = new byte[size()];
		resetOutBuff(buf);
		packBody();
		return buf;
	}

	private int unpackBody(byte[] buf) {
		try {
			resetInBuff(buf);
			byte fcount = unpackByte();
			if (fcount < 5)
				return 3;
			
			if(unpackFieldType().baseType_ != 7)
				return 5;
			else 
				version_ = unpackLong();
			
			if(unpackFieldType().baseType_ != 6)
				return 5;
			else 
				count_ = unpackInt();
			
			if(unpackFieldType().baseType_ != 6)
				return 5;
			else 
				flag_ = unpackInt();
			
			if(unpackFieldType().baseType_ != 80)
				return 5;
			else {
				int s_count = unpackInt();
				// A count above 10 * 1024 * 1024 raises PackException code 3, which the catch
				// returns; a negative count instead makes the ArrayList constructor throw
				// IllegalArgumentException, which ends in 7.
				if (s_count > 10 * 1024 * 1024)
					throw new PackException(3, "PACK_LENGTH_ERROR");
				site_ = new ArrayList<String>(s_count);
				for (int i = 0; i < s_count; i++){
					String strValue = unpackString();
					site_.add(strValue);
				}
			}
			
			if(unpackFieldType().baseType_ != 64)
				return 5;
			else 
				out_ = unpackString();
			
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
	
}

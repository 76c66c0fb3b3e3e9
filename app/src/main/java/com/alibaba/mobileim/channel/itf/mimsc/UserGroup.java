/*
 * Group record with id, parent id and name. Since there are no setters, only unpackData fills it.
 * packData writes the fields back as three tagged values after a count byte.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserGroup {
	private long groupId_;
	private long parentId_;
	private String groupName_;

	static {
		ReportUtil.addClassCallTime(1512783870);
	}
	
	public long getGroupId(){
		return groupId_;
	}
	public long getParentId(){
		return parentId_;
	}
	public String getGroupName(){
		return groupName_;
	}

	public void packData(PackData vPack) {
		vPack.packByte( (byte)3);
		vPack.packByte( (byte)7);
		vPack.packLong( groupId_);
		vPack.packByte( (byte)7);
		vPack.packLong(parentId_);
		vPack.packByte( (byte)64);
		vPack.packString (groupName_);
	}

	public void unpackData(PackData vPack) throws PackException {
		byte psize_number = vPack.unpackByte();
		// A count below 3 is rejected before any field is read.
		if (psize_number < 3) throw new PackException (3, "PACK_LENGTH_ERROR");
		if (vPack.unpackFieldType ().baseType_ != 7) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		groupId_ = vPack.unpackLong ();
		if (vPack.unpackFieldType ().baseType_ != 7) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		parentId_= vPack.unpackLong();
		if (vPack.unpackFieldType ().baseType_ != 64) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		groupName_ = vPack.unpackString ();
		
		// A count above 3 means extra fields. peekField skips each one, so a count of 5 skips two.
		int i = 3;
		for(;i<psize_number;++i) {
			vPack.peekField();
		}
	}
	
	public int size() {
		// The fixed part plus PackData.stringLen(groupName_); keep it in step with packData.
		return 24 + PackData.stringLen(groupName_);
	}
}

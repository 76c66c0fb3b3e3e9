/*
 * Carries a group change (mask, group id, parent id and group name) that can be packed into a
 * PackData stream as four tagged fields or moved across an Android Parcel. The setters fill it for
 * sending, while unpackData and CREATOR fill it on receipt.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserChggroup implements Parcelable {
	private long mask_;
	private long groupId_;
	private long parentId_;
	private String groupName_;

	static {
		ReportUtil.addClassCallTime(1344232766);
		ReportUtil.addClassCallTime(1630535278);
	}

	/**
	 * Reads the four values in the same order writeToParcel writes them; changing one side alone
	 * misaligns the other.
	 */
	public static final Parcelable.Creator<UserChggroup> CREATOR = new Parcelable.Creator<UserChggroup>() {
		public UserChggroup createFromParcel(Parcel source) {
			UserChggroup data = new UserChggroup();
			data.mask_ = source.readLong();
			data.groupId_ = source.readLong();
			data.parentId_ = source.readLong();
			data.groupName_ = source.readString();
			return data;
		}

		public UserChggroup[] newArray(int size) {
			return new UserChggroup[size];
		}
	};
	
	public void setMask(long mask) {
		mask_ = mask;
	}
	
	public void setGroupId(long groupId) {
		groupId_ = groupId;
	}
	
	public void setParentId(long parentId) {
		parentId_ = parentId;
	}
	
	public void setGroupName(String groupName) {
		groupName_ = groupName;
	}

	
	public int size() {
		// The constant covers the count byte, tags and three longs, and the group name adds
		// PackData.stringLen. Keep it in step with packData.
		return 33 + PackData.stringLen(groupName_);
	}

	
	public void packData(PackData vPack) {
		// The field count goes first, and unpackData rejects a count below 4.
		vPack.packByte( (byte)4);
		vPack.packByte( (byte)8);
		vPack.packLong(mask_);
		vPack.packByte( (byte)7);
		vPack.packLong( groupId_);
		vPack.packByte( (byte)7);
		vPack.packLong(parentId_);
		vPack.packByte( (byte)64);
		vPack.packString (groupName_);
	}

	
	public void unpackData(PackData vPack) throws PackException {
		byte psize_number = vPack.unpackByte();
		if (psize_number < 4) throw new PackException (3, "PACK_LENGTH_ERROR");
		if (vPack.unpackFieldType ().baseType_ != 8) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		mask_ = vPack.unpackLong ();
		if (vPack.unpackFieldType ().baseType_ != 7) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		groupId_ = vPack.unpackLong ();
		if (vPack.unpackFieldType ().baseType_ != 7) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		parentId_= vPack.unpackLong();
		if (vPack.unpackFieldType ().baseType_ != 64) throw new PackException (5, "PACK_TYPEMATCH_ERROR");
		groupName_ = vPack.unpackString ();
		
		// Counts above 4 mean newer fields. Each is skipped with peekField, so a count of 6 skips
		// two.
		int i = 4;
		for(;i<psize_number;++i) {
			vPack.peekField();
		}
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mask_);
		dest.writeLong(groupId_);
		dest.writeLong(parentId_);
		dest.writeString(groupName_);
	}
}

/*
 * Request for a list of room ids. It has no fields, so nothing needs to be set before the native
 * packData runs.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsReqRoomidlist implements ItfPacker {
	public static final int CMD_ID = 0x0D000008;
	
	public MpcsReqRoomidlist() {
		
	}

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}

	@Override
	public native byte[] packData();
	
}

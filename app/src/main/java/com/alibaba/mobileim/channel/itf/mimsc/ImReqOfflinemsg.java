/*
 * A request with two strings, an operation and its request data, serialized by the native
 * packData; unpackData reads nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqOfflinemsg implements ItfPacker {
	
    public static final int CMD_ID = 0x0100001D;
    
    private String operation_;

    private String reqData_;

    static {
        ReportUtil.addClassCallTime(-93905342);
        ReportUtil.addClassCallTime(717442489);
    }

    public String getOperation() {
		return operation_;
	}

	public void setOperation(String operation) {
		this.operation_ = operation;
	}

	public String getReqData() {
		return reqData_;
	}

	public void setReqData(String reqData) {
		this.reqData_ = reqData;
	}
    
	public native byte[] packData();
	
	public int unpackData(byte[] buf) {
		return 0;
	}
}

/*
 * Carries a type byte and a client-use string for a request serialized by the native packData;
 * unpackData reads nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("serial")
public class ImReqGetToken implements ItfPacker {
	public static final int CMD_ID = 0x01000006;

	private byte type_;// byte

	private String clientusedata_;

	static {
		ReportUtil.addClassCallTime(-842341177);
		ReportUtil.addClassCallTime(717442489);
	}

	/**
	 * @return type_
	 */
	public byte getType() {
		return type_;
	}

	/**
	 * @param type
	 *            要设置的 type_
	 */
	public void setType(byte type) {
		this.type_ = type;
	}

	/**
	 * @return clientusedata_
	 */
	public String getClientusedata() {
		return clientusedata_;
	}

	/**
	 * @param clientusedata
	 *            要设置的 clientusedata_
	 */
	public void setClientusedata(String clientusedata) {
		this.clientusedata_ = clientusedata;
	}

    /**
     * 调用 packData，出错时记录日志并返回 null
     *
     * @return 打包后的数据，失败时为 null
     */
    public byte[] packDataWrapper() {
        // Catching Throwable, not just Exception, means Errors raised by the native call are
        // logged here too rather than reaching the caller.
        try {
            return packData();
        } catch (Throwable throwable) {
            WxLog.e("ImReqGetToken", "packData error.", throwable);
        }

        return null;
    }

	public native byte[] packData();

	public int unpackData(byte[] buf) {
		return 0;
	}
}

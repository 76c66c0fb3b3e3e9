/*
 * Receives the result of a blacklist add through the native unpackData: a return code, the black
 * id and a timestamp. packData returns null, so this class is only read. getBlackId decodes the
 * stored id with Base64Util.fetchDecodeLongUserId, while setBlackId stores its argument unchanged.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CntRspAddblack implements ItfPacker {
	
    /**
     * Differs from CntReqAddblack.CMD_ID only in the 0x10000 bit.
     */
    public static final int CMD_ID = 0x2010009;

    private int retcode_;
    private String blackId_;
    private int timestamp_;

    static {
        ReportUtil.addClassCallTime(1603409402);
        ReportUtil.addClassCallTime(717442489);
    }
    
    public CntRspAddblack()
    {
    }
    
    public int getRetcode()
    {
        return retcode_;
    }
    
    public void setRetcode(int retcode)
    {
        this.retcode_ = retcode;
    }
    
    public String getBlackId()
    {    	
        return Base64Util.fetchDecodeLongUserId(blackId_);
    }
    
    public void setBlackId(String blackId)
    {
        this.blackId_ = blackId;
    }
    
    public int getTimestamp()
    {
        return timestamp_;
    }
    
    public void setTimestamp(int timestamp)
    {
        this.timestamp_ = timestamp;
    }

    @Override
    public byte[] packData() {
        return null;
    }

    @Override
    public native int unpackData(byte[] packet);
    
}

/*
 * Packs and parses the reply to a site-app request: a return code, the echoed site, app id and
 * request data, and a response string. It uses the same tagged layout as the request. The reader
 * requires all five fields and returns 3 when the leading byte is below 5. After unpackData
 * returns 0, getRetcode and getRspData give the two reply values.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CascRspSiteApp extends PackData implements ItfPacker
{
    private byte retcode_;//错误码，见定义
    private String site_;//目标站点
    private String appid_;//服务名称
    private String reqData_;//请求数据
    private String rspData_;//请求数据错误返回字串（站点或应用内定义）

    static {
        ReportUtil.addClassCallTime(-162644593);
        ReportUtil.addClassCallTime(717442489);
    }

    public CascRspSiteApp()
    {
        ;
    }

    public byte getRetcode()
    {
    	return retcode_;
    }
    
    public String getRspData()
    {
    	return rspData_;
    }

    public int size()
    {
        // Uses 23 fixed bytes plus the four strings' stringLen, padded up to a multiple of 8; for
        // example, 23 + 10 = 33 becomes 40.
        int size = 23;

        size += stringLen(site_);
        size += stringLen(appid_);
        size += stringLen(reqData_);
        size += stringLen(rspData_);

        size += size % 8 != 0 ? 8 - size % 8 : 0;
        
        return size;
    }
        
    private void packBody()
    {
        setOutCursor(0);

        // Writes field count 5, then tag 2 and the return-code byte, then the four tagged strings
        // in the order the reader expects.
        packByte((byte)5);
        packByte((byte)2);
        packByte(retcode_);
        packByte((byte)64);
        packString(site_);
        packByte((byte)64);
        packString(appid_);
        packByte((byte)64);
        packString(reqData_);
        packByte((byte)64);
        packString(rspData_);
    }

    @Override
    public byte[] packData()
    {
        byte[] buffer = new byte[size()];
        resetOutBuff(buffer);
        
        packBody();
        
        return buffer;
    }
    
    private int unpackBody(byte[] buffer)
    {
        try
        {
            resetInBuff(buffer);
            
            byte ver = unpackByte(); 
            if(ver < 5)
            {                
                return 3;
            }
            
            // Checks each field's tag before reading it. A mismatch returns 5 and leaves the later
            // fields holding their previous values.
            if(unpackFieldType().baseType_ != 2)
            {                
                return 5;
            }            
            retcode_ = unpackByte();
            
            if(unpackFieldType().baseType_ != 64)
            {                
                return 5;
            }            
            site_ = unpackString();
            
            if(unpackFieldType().baseType_ != 64)
            {                
                return 5;
            }            
            appid_ = unpackString();
            
            if(unpackFieldType().baseType_ != 64)
            {                
                return 5;
            }            
            reqData_ = unpackString();
            
            if(unpackFieldType().baseType_ != 64)
            {                
                return 5;
            }            
            rspData_ = unpackString();
            
            return 0;
        }
        catch(PackException ex)
        {
            ex.printStackTrace();
            // PackException codes pass through unchanged; any other exception returns 7.
            return ex.getErrcode();
        }
        catch(java.lang.Exception other)
        {
            other.printStackTrace();
            return 7;
        }
    }

    @Override
    public int unpackData(byte[] buffer)
    {
    	return unpackBody(buffer);
    }
}

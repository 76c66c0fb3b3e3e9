/*
 * Builds and parses a request that carries request data to a named app at a target site, using the
 * tagged binary layout of PackData. packData sizes a buffer with size(), binds it as the output
 * and writes a leading field-count byte, followed by a type tag before each field. unpackData
 * reads the fields back in the same order. The reader accepts shorter layouts: the leading byte
 * decides whether needRsp and tryTimes are present.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CascReqSiteApp extends PackData implements ItfPacker
{
	public static final int CMD_ID = 0x12000601;

    private String site_;//目标站点
    private String appid_;//服务名称
    private String reqData_;//请求数据
    private byte needRsp_= 1;//传输失败后，是否要求返回，根据站点或站点内应用自定
    private byte tryTimes_ = (byte)2;//尝试次数（总次数）

    static {
        ReportUtil.addClassCallTime(1114724448);
        ReportUtil.addClassCallTime(717442489);
    }

    public CascReqSiteApp()
    {
    }
    
    public void setSite(String site)
    {
    	site_ = site;
    }
    
    public void setAppid(String appid)
    {
    	appid_ = appid;
    }
    
    public void setReqData(String reqData)
    {
    	reqData_ = reqData;
    }
    
    public int size()
    {
        // Uses 20 fixed bytes plus each string's stringLen, then pads up to a multiple of 8; for
        // example, a total of 37 becomes 40.
        int size = 20;

        size += stringLen(site_);
        size += stringLen(appid_);
        size += stringLen(reqData_);

        size += size % 8 != 0 ? 8 - size % 8 : 0;
        
        return size;
    }
    
    private void packBody()
    {
        // Writes from offset 0 of the buffer bound by resetOutBuff, so packData must bind that
        // buffer first.
        setOutCursor(0);

        // A leading byte of 5 tells readers that all five fields follow; a smaller value makes
        // unpackBody stop before the trailing fields.
        packByte((byte)5);
        // Tag 64 comes before each string, and the reader checks for it before calling
        // unpackString.
        packByte((byte)64);
        packString(site_);
        packByte((byte)64);
        packString(appid_);
        packByte((byte)64);
        packString(reqData_);
        // Tag 2 comes before each single-byte field.
        packByte((byte)2);
        packByte(needRsp_);
        packByte((byte)2);
        packByte(tryTimes_);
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
        byte ver = 0;
        try
        {
            resetInBuff(buffer);
            
            ver = unpackByte(); 
            // A leading byte below 3 means the three required strings are absent, so the method
            // returns 3.
            if(ver < 3)
            {                
                return 3;
            }
            
            // Any tag other than 64 before a string returns 5 without reading further fields.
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
            
            // With a leading byte of 3, needRsp and tryTimes keep their current values, which are
            // 1 and 2 on a new instance; with 4, only tryTimes keeps its value.
            if(ver < 4)
            {
                return 0;
            }
            
            try
            {
                if(unpackFieldType().baseType_ != 2)
                {                
                    return 5;
                }            
                needRsp_ = unpackByte();
                
                if(ver < 5)
                {
                    return 0;
                }
                
                if(unpackFieldType().baseType_ != 2)
                {                
                    return 5;
                }            
                tryTimes_ = unpackByte();
            }
            catch(PackException ignored)
            {
                // a packing error in the optional trailing fields still counts as success
            }
            
            return 0;
        }
        catch(PackException ex)
        {
            ex.printStackTrace();
            // Passes the exception's own code through; any other exception maps to 7.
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

/*
 * Measures and logs how long one network operation takes, tagging the log line with a caller label
 * and whether TCP or HTTP was used. Call begin before end; end logs the duration under CloudPref
 * and returns it.
 */
package com.alibaba.mobileim.channel.cloud.common;

import com.alibaba.mobileim.channel.util.WxLog;

/**
 * 
 * 用于计算网络操作的时间
 *
 */
public class CloudPerfUtils  {
    private String mOtherInfo;
    private long mBeginTime;
    
    public CloudPerfUtils(String otherInfo,boolean isUseTcp) {
        mOtherInfo = otherInfo;
        if(isUseTcp){
            mOtherInfo += " use tcp";
        }else{
            mOtherInfo += " use http";
        }
        
    }

    public void begin(){
        mBeginTime = System.currentTimeMillis();       
    }
    
    /**
     * 统计时间
     */
    public long end(){
        // Elapsed milliseconds since begin; if begin was never called, mBeginTime is 0 and this is
        // the whole current clock value.
        long timeCost = System.currentTimeMillis()-mBeginTime;
        WxLog.i("CloudPref",mOtherInfo+" time cost(ms)"+":"+timeCost);
        return timeCost;
    }    
    
    
}

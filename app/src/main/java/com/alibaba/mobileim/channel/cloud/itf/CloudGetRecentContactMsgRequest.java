/*
 * Builds the parameters for a recent-contact message query. Each adder stores one value in the
 * inherited params as a string, so numbers are converted first.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloudGetRecentContactMsgRequest extends CloudBaseRequest{

    static {
        ReportUtil.addClassCallTime(1808025520);
    }
    
    public void addUids(String uids){
        params.put("uids", uids);
    }
    
    public void addCount(int count){
        params.put("count", Integer.toString(count));
    }
    
    public void addSite(String site){
        params.put("site", site);
    }
    
    /**
     * This overrides the base addOpType and stores the value under "optype".
     */
    @Override
    public void addOpType(String optype){
        params.put("optype", optype);
    }
    
    public void addOrder(int order){
        params.put("order", Integer.toString(order));
    }

    /**
     * Both time bounds are stored as decimal strings, so 1700 becomes "1700".
     */
    public void addBTime(long btime){
        params.put("btime", Long.toString(btime));
    }
    
    public void addETime(long etime){
        params.put("etime", Long.toString(etime));
    }
}

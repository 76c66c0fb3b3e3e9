/*
 * Deletes one shop contact from the cloud recent-contact list. It reuses the parent's reply
 * parsing, its retries on 51001 and 51003, and its error reporting, and overrides only how the
 * request is built and where it is sent. The request is a CloudDelRecentShopContactRequest
 * carrying one converted user id, sent over TCP or to imcloud/contact/delshoprcnt by HTTP.
 */
package com.alibaba.mobileim.channel.cloud.contact;


import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.itf.CloudDelRecentShopContactRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONArray;

public class DelLatestShopContactCallback extends DelLatestContactCallback {
    
    String mUserId;
    
    public DelLatestShopContactCallback(EgoAccount account,String userId,int commonCmd,
            IWxCallback callback) {
        // The parent receives a null id list, which is never read: the parent's no-argument
        // internalRequest calls internalRequest(false), and that call runs this class's override.
        super(account,null, commonCmd,callback);
        mUserId = userId;
    }

    @Override
    protected void internalRequest(boolean isSync) {
        CloudDelRecentShopContactRequest delCnt = new CloudDelRecentShopContactRequest();
        String account = getActor();
        delCnt.addActor(account);
        delCnt.addNow(mEgoAccount.getServerTime()/1000);
        try{
            delCnt.addKey(mSyncEnv.getCloudUniqKey());
            delCnt.addToken(mSyncEnv.getCloudToken(),mEgoAccount.getServerTime()/1000,account);
        }catch(Exception e){
            WxLog.e("WxException", e.getMessage(),e);
        }
        // The same converted id is sent both as a single uid and as a one-element JSON array;
        // unlike the parent, there is no empty check before sending.
        delCnt.addUid(AccountUtils.hupanIdToTbId(mUserId));
        JSONArray userIdArray = new JSONArray();
        userIdArray.put(AccountUtils.hupanIdToTbId(mUserId));
        delCnt.addUids(userIdArray);

        if(isUseTcpChannel()){
            String requestParam = delCnt.getRequestParamForTcpChannel();       
            requestTcpChannel(requestParam);
        }else{
            if(isSync){
                byte[] body = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl()+"imcloud/contact/delshoprcnt", delCnt.getParams());
                parseResult(body);
            }else{
                HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl()+"imcloud/contact/delshoprcnt", delCnt.getParams(),this);
            }
        }
    }
    
    @Override
    protected int getCommonCmd() {
        return 4103;
    }
}

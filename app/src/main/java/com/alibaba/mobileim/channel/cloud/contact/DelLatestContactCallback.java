/*
 * Deletes a list of contacts from the cloud recent-contact list and reports the outcome to an
 * IWxCallback. internalRequest builds a CloudDelRecentContactRequest with the actor, the server
 * time in seconds, a key and a token. It sends the request over the TCP channel or by HTTP POST to
 * imcloud/contact/delrcnt, either synchronously or asynchronously with this object as the
 * listener. parseResult reads the return code and calls the callback's onSuccess on 0, calls
 * request() again on 51001 or 51003, and otherwise ends in onError(254).
 */
package com.alibaba.mobileim.channel.cloud.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudDelRecentContactRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.statistic.TBS;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelLatestContactCallback extends CloudRequestCallback {

    private List<String> mContactId;
    /**
     * Counts replies with codes 51001 or 51003; it is never reset, so the limit holds for the
     * whole lifetime of this object.
     */
    private int mGetRctCntsTimes;

    public DelLatestContactCallback(EgoAccount account,List<String> contactId,int commonCmd,
            IWxCallback callback) {
        super(account, commonCmd,callback);
        mContactId = contactId;        
    }

    @Override
    protected void internalRequest() {
        internalRequest(false);
    }

    protected void internalRequest(boolean isSync) {
        CloudDelRecentContactRequest delCnt = new CloudDelRecentContactRequest();
        String account = getActor();
        delCnt.addActor(account);
        // Integer division turns milliseconds into seconds, e.g. 12345678 becomes 12345.
        delCnt.addNow(mEgoAccount.getServerTime()/1000);
        // A failure while getting the key or token is only logged, and the request is still built
        // and sent.
        try{
            delCnt.addKey(mSyncEnv.getCloudUniqKey());
            delCnt.addToken(mSyncEnv.getCloudToken(), mEgoAccount.getServerTime()/1000,account);
        }catch(Exception e){
            WxLog.e("WxException", e.getMessage(),e);
        }
        // With a null or empty id list nothing is sent, so the callback is never invoked.
        if(mContactId!=null&&mContactId.size()>0){
        	StringBuilder sb = new StringBuilder();
        	JSONArray uidArray = new JSONArray();
        	for(String tmpString:mContactId){
        		// Each id is converted once and the converted value goes into both the joined
        		// string and the array.
        		tmpString = AccountUtils.hupanIdToTbId(tmpString);
        		sb.append(tmpString).append(",");
        		uidArray.put(tmpString);
        	}
        	// Drops the trailing comma, so ids a and b are sent as "a,b" as well as in the JSON
        	// array.
        	sb.deleteCharAt(sb.length()-1);
            delCnt.addUids(sb.toString());
            delCnt.addUids(uidArray);

        	if(isUseTcpChannel()){
                String requestParam = delCnt.getRequestParamForTcpChannel();       
                requestTcpChannel(requestParam);
        	}else{
                if(isSync){
                    byte[] body = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl()+"imcloud/contact/delrcnt", delCnt.getParams());
                    parseResult(body);
                }else{
                    HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl()+"imcloud/contact/delrcnt", delCnt.getParams(),this);
                }
        	}
        }
    }
    
    @Override
    public void onSuccess(Object... paramArrays) {
        // Anything other than exactly one result parameter is reported to the callback as error
        // 11.
        if (paramArrays == null || paramArrays.length != 1) {
            if(mCallback!=null){
                mCallback.onError(11, "");
            }
            return;
        }        
        String body = (String) paramArrays[0];        
        if (body != null) {
            parseResult(body.getBytes());
        } else {
            if(mCallback!=null){
                mCallback.onError(11, "");
            }
        }
    }
    
    protected void parseResult(byte[] data) {
        String json = data != null ? new String(data) : null;
        try {
            if(IMChannel.DEBUG){
                WxLog.d(TAG,"DelLatestContactCallback:"+json);
            }
            JSONObject setting = new JSONObject(json);
            // The key is "code" on the TCP channel and "retCode" over HTTP, chosen through
            // CloudJsonNameConst.
            int retCode = setting.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
            if (retCode == 0) {
                if(mCallback!=null){
                    mCallback.onSuccess();
                }
                return;
            } else if(retCode==51001||retCode==51003){
                // token invalid or expired: fetch a new one and retry, at most 3 times
                if(++mGetRctCntsTimes<3){
                    request();
                    return;
                }
                // The raw reply is reported to TBS as event 24207 only when mAppId is 2.
                if (mAppId == 2) {
                    TBS.Ext.commitEvent(24207, 0, json, "0");
                }
            } else {
                if (mAppId == 2) {
                    TBS.Ext.commitEvent(24207, 0, json, "0");
                }
            }
        } catch (JSONException e) {
            // Parse failures are reported the same way, but only when the reply text is non-empty.
            if(!TextUtils.isEmpty(json)&&mAppId==2){
                TBS.Ext.commitEvent(24207, 0, json, "0");
            }
            WxLog.e("WxException", e.getMessage(),e);               
        }
        
        // Every path that does not return above ends here: a non-zero code after the retries run
        // out, any other non-zero code, or a parse error.
        onError(254, "");
    }

    @Override
    protected int getCommonCmd() {
        // Identifies this operation; the shop variant overrides it with 4103.
        return 4102;
    }
    
}

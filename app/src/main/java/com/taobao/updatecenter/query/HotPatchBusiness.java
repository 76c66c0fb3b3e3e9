/*
 * Process-wide singleton that asks the hot-patch service whether a newer patch exists for one
 * group and reports the answer to the registered QueryResultListener. queryHotPatchUpdateInfo
 * builds a GetHotpatchUpdateInfoRequest from its arguments, device fields and Wi-Fi state. It
 * sends the request as a blocking GET, converts the bytes into HotPatchInfoResponse and walks
 * HotPatchResultData to choose one listener call. The ttid, context and listener live on the
 * shared instance, so setTtid and setQueryResult must run before a query to take effect. The MTOP
 * callback methods it implements have empty bodies, so the result path does not go through them.
 */
package com.taobao.updatecenter.query;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.SplitedCacheItem;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

/**
 * HotPatch升级基本业务(其实还是MTOP封装)
 */
public class HotPatchBusiness implements CacheResponseSplitListener, MtopCallback.MtopCacheListener, MtopCallback.MtopFinishListener, MtopCallback.MtopHeaderListener, MtopCallback.MtopProgressListener {
	private String mTtid;
	private Application mContext;
	private QueryResultListener queryResultListener;
	private static final String CONN_TYPE_NONE = "none";
	private static final String CONN_TYPE_WIFI = "wifi";
	/** 请求类型，请求检测热补丁更新 */
	public static final int REQ_TYPE_QUERY_HOTPATCH_UPDATE_LIST = 1;
	private static HotPatchBusiness instance = null;

	private HotPatchBusiness() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public synchronized static HotPatchBusiness getInstance() {
		if (instance == null) {
			instance = new HotPatchBusiness();
		}
		return instance;
	}

    /**
     * Runs on the calling thread and blocks until the response arrives. Outcomes: useSupport not
     * "true" gives notifyToDownload(group, false, null); no updateInfo gives
     * queryNextGroup(group); an empty URL or a size of zero or less gives no call; otherwise
     * notifyToDownload(group, true, info). Failed responses and null parse results are only
     * logged. A null listener turns every outcome into a log line.
     */
    public void queryHotPatchUpdateInfo(Application ctx,String mainVersion,String hotpatchVersion,String group) {
        this.mContext=ctx;
        GetHotpatchUpdateInfoRequest request=new GetHotpatchUpdateInfoRequest();
        request.setMainVersion(mainVersion);
        request.setApiLevel(String.valueOf(Build.VERSION.SDK_INT));
        request.setPatchVersion(hotpatchVersion);
        request.setGroup(group);
        request.setBrand(Build.MANUFACTURER);
        request.setModel(Build.MODEL);
        String netType = getNetConnType(mContext);
        String netstatus = "1";
        // Only a connected Wi-Fi network yields "10". Mobile data, no network or a missing
        // ConnectivityManager all leave "1".
        if (CONN_TYPE_WIFI.equals(netType)) {
            netstatus = "10";
        }
    
        request.setNetStatus(netstatus);
        MtopBuilder builder=null;
        // With no ttid set, the Mtop instance is fetched by context alone. Otherwise the ttid is
        // passed along with it.
        if (TextUtils.isEmpty(mTtid)) {
            builder = Mtop.instance(mContext).build(request, "600000");
        } else {
            builder = Mtop.instance(mContext, mTtid).build(request, "600000");// ttid
        }
	    builder .reqMethod(MethodEnum.GET);
	    MtopResponse response=null;
	    // syncRequest blocks, so calling this on the main thread stalls it for the whole round
	    // trip.
	    response = builder.syncRequest();
	    if(response.isApiSuccess()){
    	   
	 	   Log.d("hotPatch", "response result = "+response.isApiSuccess());
	 	   BaseOutDo callcardOutDo = null;

    	   // Parses the raw body into HotPatchInfoResponse. A null result means the body could not
    	   // be converted, and the method returns without telling the listener.
    	   callcardOutDo = MtopConvert.jsonToOutputDO(response.getBytedata(), HotPatchInfoResponse.class);
    	   if (callcardOutDo == null ){
    		   Log.d("hotPatch", "outputDo == null");
               return;
    	   } 
    	   
    		
           HotPatchInfoResponse result = (HotPatchInfoResponse)callcardOutDo;
           HotPatchResultData resultData=null;
           resultData=result.getResultData();
        	   
           if (resultData == null) {
        	   Log.d("hotPatch", "result == null");
               return;
        	   }
        	   boolean useSupport = false;
        	   // Only the exact string "true" counts; null, "TRUE" or "1" all mean unsupported.
        	   if ("true".equals(resultData.getUseSupport())) {
        		   useSupport = true;
        	   }
        	   
        	   if (!useSupport) {
        		   if(queryResultListener!=null){
        			   Log.d("hotPatch", "notifyToDownload support");
        			   queryResultListener.notifyToDownload(group,false, null);
        		   }
        		   return;
        	   }
        	   HotPatchInfo updateInfo = resultData.getUpdateInfo();
        	   if (updateInfo == null) {
        	   		Log.d("hotPatch", "updateList == null");
        	   		if(queryResultListener!=null){
        	     	Log.d("hotPatch", "notifyToDownload good");
        	     	queryResultListener.queryNextGroup(group);
        	   		}
        	   		return;
        	   }
        	   String url= updateInfo.getPackageUrl();
        	   int size=0;
        	   // An empty or null size stays 0. A non-numeric size makes parseInt throw
        	   // NumberFormatException, which is not caught here. For example, size "2048" with a
        	   // URL passes the next check, while size "0" returns silently.
        	   if(!TextUtils.isEmpty(updateInfo.getSize()))size = Integer.parseInt(updateInfo.getSize());
        	   if (TextUtils.isEmpty(url)||size<=0) {
        	   Log.d("hotPatch", "empty url" );
        	   return;
        	   }
        	   
        	   Log.d("hotPatch", "queryResultListener = " +String.valueOf(queryResultListener == null ? null : queryResultListener.getClass()));
        	   if(queryResultListener!=null){
        		   Log.d("hotPatch", "notifyToDownload good");
        		   queryResultListener.notifyToDownload(group, true, updateInfo);
        		   }
			
	   }else if(response.isSessionInvalid()){
		   Log.d("hotPatch", "isSessionInvalid");
		   return;
	   }else if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest() || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) {
			Log.d("hotPatch", "response result =  wrong known");
			return;
        } else {
        	Log.d("hotPatch", "response result =  wrong");
        	return;
        }
	   	   
    
    
    }
	public void setTtid(String ttid){
		mTtid = ttid;
	}

	public void setQueryResult(QueryResultListener resultList) {
		queryResultListener = resultList;
	}

	@Override
	public List<SplitedCacheItem> onSplit(MtopResponse arg0) {
		
		return null;
	}

	@Override
	public void onCached(MtopCacheEvent arg0, Object arg1) {
		
	}

	@Override
	public void onDataReceived(MtopProgressEvent arg0, Object arg1) {
		
	}

	@Override
	public void onHeader(MtopHeaderEvent arg0, Object arg1) {
		
	}

	@Override
	public void onFinished(MtopFinishEvent event, Object arg1) {

		
	}
	/* 只判断其连接的网络为wifi,并不进行wifi有效性判断
	*/
	private String getNetConnType(Context context){
		String connType = CONN_TYPE_NONE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null){
			return CONN_TYPE_NONE;
		}
		 NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	     if(ni != null){
	     	android.net.NetworkInfo.State wifi = ni.getState();
	     	if (NetworkInfo.State.CONNECTED == wifi) {
	     		connType = CONN_TYPE_WIFI;
				return connType;
	     	}
	     }
	     
	     return connType;
	}
	
}

/*
 * Queries and sets a reminder for a timed offer activity over the network, reporting outcomes
 * through a ResonseCallback. queryStatus and remind both require non-empty actId and key, then
 * take the gateway path when dType equals "hpny" and the typed-request path otherwise. Each
 * network listener posts onDone or onFail through the shared Handler_ and records the latest
 * outcome in isRemind. When the normal reminder reports that the user is not logged in and
 * checkSession is set, the object registers itself as a LoginListener and keeps the callback in
 * tempCal, so that success() can retry the reminder.
 */
package com.alibaba.wireless.detail.netdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.QuerySpikeRequest;
import com.alibaba.wireless.detail.netdata.offerdatanet.QuerySpikeResponse;
import com.alibaba.wireless.detail.netdata.offerdatanet.QuerySpikeResponseData;
import com.alibaba.wireless.detail.netdata.offerdatanet.SpikeRequest;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class SpikeBO implements LoginListener{
    private final AliApiProxy proxy;
    private final Handler_ handler;
    private final long id;
    private final String actId;
    private final String key;
    private final boolean checkSession;
    /**
     * Read on every queryStatus or remind call to choose the path, so it must be set before
     * calling. The three public timestamp and topic fields below are used only by the hpny path.
     */
    public String dType;
    public String topicId;
    public String activityStartTimestamps;
    public String activityEndTimestamps;
    private boolean isRemind = false;
    /**
     * Reported by both hpny paths and by the empty-response cases of normalRemind. normalQuery
     * fails with -1 instead, and other normalRemind errors fail with 1.
     */
    public static final int SYSTEM_ERROR = 1000;
    /**
     * Sent only when the backend answers FAIL_BIZ_ALREAD_RESERVED. isRemind is also set to true in
     * that case, so callers can treat this failure as already reminded.
     */
    public static final int ALREAD_ERROR = 1001;
    public static final String SCENE_HPNY = "hpny";
    /**
     * Holds the callback only while a login started by normalRemind is pending. It is cleared at
     * the start of each normalRemind response.
     */
    private ResonseCallback tempCal;
    /**
     * Each instance gets its own AliApiProxy, while the Handler_ is the shared instance used to
     * post every callback.
     */
    public SpikeBO(long id,String actId,String key,boolean checkSession){
        this.id = id;
        this.actId = actId;
        this.key = key;
        this.checkSession = checkSession;
        proxy = new AliApiProxy();
        handler = Handler_.getInstance();
    }
    public interface ResonseCallback{
        void onDone(SpikeBO bo);
        void onFail(SpikeBO bo, int code);
    }
    
    public void queryStatus(final ResonseCallback cal){
        // An invalid object returns without calling cal, so callers get no onFail for a missing
        // actId or key.
        if(!checkValid()) 
            return;
        if(SCENE_HPNY.equals(dType)){
        	hpnyQuery(cal);
        }else{
        	normalQuery(cal);
        }
    }
    
    private void normalQuery(final ResonseCallback cal){
    	QuerySpikeRequest rRequest = new QuerySpikeRequest();
        rRequest.setOfferId(id);
        if(!TextUtils.isEmpty(actId)){
            // checkValid has already ensured actId is non-empty, but Long.valueOf still throws
            // NumberFormatException unless actId is a decimal long.
            rRequest.setActivityId(Long.valueOf(actId));
        }
        rRequest.setSceneKey(key);
        proxy.asyncApiCall(rRequest, QuerySpikeResponse.class, new NetDataListener() {
			
			@Override
			public void onProgress(String event, int index, int total) {
                
			}
			
			@Override
			public void onDataArrive(NetResult response) {
				if(cal==null)
					return;
				// Any errCode other than SUCCESS, including login errors, fails with -1. Unlike
				// normalRemind, this path never starts a login.
				if(!"SUCCESS".equals(response.errCode)){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							cal.onFail(SpikeBO.this,-1);
						}
					});
				}else if(response.getData()!=null){
					QuerySpikeResponseData data = ((QuerySpikeResponse)response.getData()).getData();
						if(data!=null){
							// The backend's result flag becomes the stored state, so a query can
							// turn isRemind from true back to false.
							isRemind = data.isResult();
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									cal.onDone(SpikeBO.this);
								}
							});
						}else{
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									cal.onFail(SpikeBO.this, -1);
								}
							});
						}
					}else{
						handler.post(new Runnable() {
							@Override
							public void run() {
								cal.onFail(SpikeBO.this, -1);
							}
						});
					}
				}
		});
    }
    
    private void hpnyQuery(final ResonseCallback cal){
    	MtopApi api = new MtopApi();
		api.API_NAME = "mtop.mbox.fc.common.gateway";
		api.put("fcGroup", "offer-cbu");
        api.put("fcName", "offerdetail-service");
        api.put("serviceName", "querySubscribeService");
        api.put("activityStartTimestamp", activityStartTimestamps);
        // params is serialized twice. extra goes in as a JSON string, not a nested object, and
        // params is then stringified into one form field. For actId "12", params holds activityId
        // "12", offerId as a number, and extra as an escaped string.
        JSONObject params = new JSONObject();
        params.put("activityId", actId);
        params.put("offerId", id);
        JSONObject e = new JSONObject();
        e.put("activityStartTimestamps", activityStartTimestamps);
        e.put("calendar", 1);
        e.put("topicId", topicId);
        e.put("activityEndTimestamps", activityEndTimestamps);
        params.put("extra", e.toJSONString());
        api.put("params", params.toJSONString());
        NetRequest rq = new NetRequest(api,MtopResponseData.class);
        ((NetService)ServiceManager.get(NetService.class)).asynConnect(rq, new NetDataListener() {
			
			@Override
			public void onProgress(String event, int index, int total) {
				
			}
			
			@Override
			public void onDataArrive(NetResult response) {
				if(cal==null)
					return;
				// Every failure on this path reports SYSTEM_ERROR and leaves isRemind unchanged,
				// so it keeps the value from the last successful call.
				if(response==null || !response.isSuccess() || response.getData()==null){
                	handler.post(new Runnable() {
						
						@Override
						public void run() {
							cal.onFail(SpikeBO.this,SYSTEM_ERROR);
						}
					});
                	return ;
                }
				if(response.isSuccess() && response.getData()!=null){
					HashMap hashMap = ((MtopResponseData)response.data).getData();
					// The gateway payload must carry a JSONObject under "result". Any other shape
					// ends in the SYSTEM_ERROR branch below.
					Object obj = hashMap.get("result");
					if (obj instanceof JSONObject) {
						JSONObject jo = (JSONObject)obj;
						// not subscribed yet, or not a success: SYSTEM_ERROR
						if(jo.getBoolean("success") && jo.getBoolean("subscribe")){
							isRemind = true;
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									cal.onDone(SpikeBO.this);
								}
							});
						}else{
							handler.post(new Runnable() {
								@Override
								public void run() {
									cal.onFail(SpikeBO.this,SYSTEM_ERROR);
								}
							});
						}
	                }else{
	                	handler.post(new Runnable() {
	                		
	                        @Override
	                        public void run() {
	                            cal.onFail(SpikeBO.this,SYSTEM_ERROR);
	                        }
	                    });
	               }
					
				}
			}
		});
    }
    
    
    private void normalRemind(final ResonseCallback cal){
    	SpikeRequest rRequest = new SpikeRequest();

        rRequest.setOfferId(id);
        if(!TextUtils.isEmpty(actId)){
            rRequest.setActivityId(Long.valueOf(actId));
        }
        rRequest.setSceneKey(key);
        proxy.asyncApiCall(rRequest, QuerySpikeResponse.class, new NetDataListener() {
			
			@Override
			public void onProgress(String event, int index, int total) {
				
			}
			
			@Override
			public void onDataArrive(NetResult response) {
				// The pending login callback is dropped before cal is checked, so a retry started
				// by success() cannot be stored twice.
				tempCal = null;
				if(cal==null)
					return;
				if(response==null){
                	handler.post(new Runnable() {
						
						@Override
						public void run() {
							cal.onFail(SpikeBO.this,SYSTEM_ERROR);
						}
					});
                	return ;
                }
				if("SUCCESS".equals(response.errCode) && response.getData()!=null){
					QuerySpikeResponseData data = ((QuerySpikeResponse)response.getData()).getData();
					if(data==null){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								cal.onFail(SpikeBO.this,SYSTEM_ERROR);
							}
						});
						return;
					}
					isRemind = data.isResult();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							cal.onDone(SpikeBO.this);
						}
					});
				}else if("FAIL_BIZ_NOT_LOGIN".equals(response.errCode) && checkSession){
	                AliMemberHelper.getService().addLoginListener(SpikeBO.this);
	                AliMemberHelper.getService().login(true);
	                tempCal=cal;
	            }else if("FAIL_BIZ_ALREAD_RESERVED".equals(response.errCode)){
	                isRemind = true;
	                handler.post(new Runnable() {
                		
                        @Override
                        public void run() {
                            cal.onFail(SpikeBO.this, ALREAD_ERROR);
                        }
                    });
	            }else{
	            	handler.post(new Runnable() {
                		
                        @Override
                        public void run() {
                            cal.onFail(SpikeBO.this, 1);
                        }
                    });
	            }
			}
		});
    }
    
    private void hpnyRemind(final ResonseCallback cal){
    	MtopApi api = new MtopApi();
		api.API_NAME = "mtop.mbox.fc.common.gateway";
		// Unlike hpnyQuery, this request asks for ecode and session, since it changes subscription
		// state rather than reading it.
		api.NEED_ECODE = true;
        api.NEED_SESSION = true;
		api.put("fcGroup", "offer-cbu");
        api.put("fcName", "offerdetail-service");
        api.put("serviceName", "subscribeService");
        api.put("activityStartTimestamp", activityStartTimestamps);
        JSONObject params = new JSONObject();
        params.put("activityId", actId);
        params.put("offerId", id);
        JSONObject e = new JSONObject();
        e.put("activityStartTimestamps", activityStartTimestamps);
        e.put("calendar", 1);
        e.put("topicId", topicId);
        e.put("activityEndTimestamps", activityEndTimestamps);
        params.put("extra", e.toJSONString());
        api.put("params", params.toJSONString());
        NetRequest rq = new NetRequest(api,MtopResponseData.class);
        ((NetService)ServiceManager.get(NetService.class)).asynConnect(rq, new NetDataListener() {
			
			@Override
			public void onProgress(String event, int index, int total) {
				
			}
			
			@Override
			public void onDataArrive(NetResult response) {
				if(cal==null)
					return;
				if(response==null || !response.isSuccess() || response.getData()==null){
                	handler.post(new Runnable() {
						
						@Override
						public void run() {
							cal.onFail(SpikeBO.this,SYSTEM_ERROR);
						}
					});
                	return ;
                }
				if(response.isSuccess() && response.getData()!=null){
					HashMap hashMap = ((MtopResponseData)response.data).getData();
					Object obj = hashMap.get("result");
					if (obj instanceof JSONObject) {
						JSONObject jo = (JSONObject)obj;
						// A missing backendRet yields null, which the null check below turns into
						// SYSTEM_ERROR.
						JSONObject jo1 = jo.getJSONObject("backendRet");
						// Both the gateway's success and backendRet.success must be true. Any
						// other result reports SYSTEM_ERROR.
						if(jo.getBoolean("success") && jo1!=null && jo1.getBoolean("success")){
							isRemind = true;
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									cal.onDone(SpikeBO.this);
								}
							});
						}else{
							handler.post(new Runnable() {
								@Override
								public void run() {
									cal.onFail(SpikeBO.this,SYSTEM_ERROR);
								}
							});
						}
	                }else{
	                	handler.post(new Runnable() {
	                		
	                        @Override
	                        public void run() {
	                            cal.onFail(SpikeBO.this,SYSTEM_ERROR);
	                        }
	                    });
	               }
					
				}
			}
		});
    }
    
    /**
     * Dispatches the same way as queryStatus, so dType and the timestamp fields must be set first.
     * A null cal still sends the request, but its result is not delivered.
     */
    public void remind(final ResonseCallback cal){
    	if(!checkValid()) 
    		return;
    	if(SCENE_HPNY.equals(dType)){
    		hpnyRemind(cal);
    	}else{
    		normalRemind(cal);
    	}
    }
    
    /**
     * Returns true only when both actId and key are non-empty. The numeric offer id is not
     * checked.
     */
    private boolean checkValid(){
        return !(TextUtils.isEmpty(actId) || TextUtils.isEmpty(key));
    }
    
    /**
     * Starts false and changes only on successful responses or an already-reserved answer. Failed
     * calls leave the previous value.
     */
    public boolean isRemind(){
        return isRemind;
    }

    @Override
    public void success() {
        remind(tempCal);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void failured() {
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    public void weedout() {
    }
}

/*
 * Sends an MTOP request synchronously and turns the reply into a typed response body or an
 * RpcException. post runs the call and only logs a failed send, so processMtopResponse then sees a
 * null response. That method decodes into the runtime class of v. A reply that fails with a known
 * status flag is mapped to an RpcException code; any other failed reply is still decoded, with
 * missing error details filled in.
 */
package com.alipay.aliusergw.biz.shared.rpc.model;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.init.Debuggable;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.util.ResourceUtil;
import com.ali.user.mobile.core.util.StringUtil;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alibaba.mtl.appmonitor.AppMonitor;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

import pnf.this_.object.does.not.Exist;

public class  MTOPWrapper implements IMTOPWrapper{

	private static MTOPWrapper INSTANCE;
	private static final String TAG="login.MTOPWrapperImpl";
	private static final int MTOP_BIZ_CODE = 94;
	
	/**
	 * Lazy singleton; synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized MTOPWrapper getInstance(){
		if(INSTANCE==null){
			INSTANCE = new MTOPWrapper();
		}
		return INSTANCE;
	}
	 
	@Override
	public <T extends  BaseMtopResponseData<?>,V> T post(IMTOPDataObject mtopRequest, V v){
		Exist.b(Exist.a() ? 1 : 0);
		MtopResponse mtopResponse = null;
		try {
			// Blocking POST tagged with the data provider's TTID and business id 94, with the
			// connection attempt limited to 3000 ms.
			mtopResponse = Mtop.instance(DataProviderFactory.getApplicationContext())
					.build(mtopRequest,DataProviderFactory.getDataProvider().getTTID())
					.reqMethod(MethodEnum.POST)
					.setBizId(MTOP_BIZ_CODE)
					.setConnectionTimeoutMilliSecond(3000)
                    .syncRequest();

			if(Debuggable.isDebug())
			    AliUserLog.d(TAG, "receive MtopResponse" + mtopResponse);
		} catch (Exception e) {
			AliUserLog.e(TAG, "MtopResponse error",e);
			e.printStackTrace();
		}
	    return processMtopResponse(mtopResponse, v);	

	}
	
	/**
	 * Decoding failures return null rather than throwing, including a null v, because v.getClass()
	 * then throws inside the try. The cast to T is unchecked, so a wrong target type fails only at
	 * the caller.
	 */
	@SuppressWarnings("unchecked")
	private <T extends  BaseMtopResponseData<?>,V> T processMtopResponse(MtopResponse mtopResponse, V v){
		Exist.b(Exist.a() ? 1 : 0);
		BaseMtopResponseData<V> resultData =null;
		
		if(mtopResponse!=null && mtopResponse.isApiSuccess()){	
			try {
				@SuppressWarnings("rawtypes")
				Class clazz = v.getClass();

				resultData = (BaseMtopResponseData<V>) MtopConvert.mtopResponseToOutputDO(mtopResponse, clazz).getData();
			} catch (Exception e) {
				e.printStackTrace();
				resultData = null;
			}			
		}else{
				// A null mtopResponse lands here when sending failed and is reported as a network
				// error.
				if (mtopResponse == null) {
					throw new RpcException(7, ResourceUtil.getStringById("aliusersdk_network_error"));
				}
				// Each failed, non-null reply is recorded as a login failure with its return code
				// and message before being classified.
				AppMonitor.Alarm.commitFail("Page_Login", "login", mtopResponse.getRetCode(), mtopResponse.getRetMsg());
			// Flags are tested in this order and the first match wins: a reply flagged as both a
			// network error and a system error raises 7, not 406.
			if (mtopResponse.isNetworkError()) {
				throw new RpcException(7, ResourceUtil.getStringById("aliusersdk_network_error"));
			} else if (mtopResponse.isApiLockedResult()) {
				throw new RpcException(400, ResourceUtil.getStringById("aliusersdk_network_error"));
			} else if (mtopResponse.is41XResult()) {
				throw new RpcException(401, ResourceUtil.getStringById("aliusersdk_network_error"));
			} else if (mtopResponse.isExpiredRequest()) {
				throw new RpcException(402, ResourceUtil.getStringById("aliusersdk_network_error"));
			} else if (mtopResponse.isIllegelSign()) {
				throw new RpcException(403, ResourceUtil.getStringById("aliusersdk_network_error"));
			} else if (mtopResponse.isSystemError()) {
				throw new RpcException(406, ResourceUtil.getStringById("aliusersdk_network_error"));
			} else if(mtopResponse.isSessionInvalid()){
				throw new RpcException(407, ResourceUtil.getStringById("aliusersdk_session_error"));
			} else  {
				 try {
					 Class<? extends Object> clazz = v.getClass();
					
					 resultData = (BaseMtopResponseData<V>) MtopConvert.mtopResponseToOutputDO(mtopResponse, clazz).getData();
					 // Fill in the MTOP error details when the body carries none
					 if(resultData!=null&&
				          StringUtil.isEmpty(resultData.actionType)&&StringUtil.isEmpty(resultData.message)&& resultData.returnValue==null){
				            // Reached only when actionType, message and returnValue are all empty;
				            // a body with any of them set keeps its own values.
				            resultData.actionType = "OTHER";
				            resultData.message = mtopResponse.getRetMsg();
				            resultData.msgCode = mtopResponse.getRetCode();
                     }				
				} catch (Exception e) {
					e.printStackTrace();
					resultData = null;
				} 
			}
		}
	   return (T)resultData;
	}
		
}

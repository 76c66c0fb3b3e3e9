/*
 * Sends one like request for a music item and reports only success or failure to an
 * IMusicLoveListener. requestNet copies the params into a MusicLoveRequest and starts it through
 * RemoteBusiness with this object as listener. The mtop callbacks then run the base class handling
 * first and notify the listener after. Caching is turned off in the constructor, and the cache
 * hooks return null or do nothing.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 爱
 */
public class MusicLoveBusiness extends BaseMaterialBusiness<Object> {

	private static final String TAG = "MusicLove";
	/**
	 * Stays null until requestNet runs; cancel checks for this, so cancelling before a request is
	 * started does nothing.
	 */
	private RemoteBusiness mRemoteBusiness;
	private MusicLoveParams mParams;
	private IMusicLoveListener mListener;
	
	public MusicLoveBusiness(MusicLoveParams params, IMusicLoveListener listener) {
		super(params, listener);
		this.mParams = params;
		this.mListener = listener;
		
		// Disables caching for likes, in line with getCacheFilePath and parseCacheData returning
		// null.
		mParams.setUseCache(false);
	}

	@Override
	public void requestNet() {
		MusicLoveRequest request = new MusicLoveRequest();
		request.setBizLine(mParams.getBizLine());
		request.setBizScene(mParams.getBizScene());
		request.setClientVer(mParams.getClientVersion());
		request.setId(mParams.getId());
		request.setVendorType(mParams.getVendorType()); // getVendorType is int，setter is long

		// Each call builds a new RemoteBusiness and replaces the stored handle, so cancel reaches
		// only the latest request.
		mRemoteBusiness = RemoteBusiness.build(request);
		mRemoteBusiness.registeListener(this);
		mRemoteBusiness.startRequest(MusicLoveResponse.class);
	}
	
	@Override
	protected String getCacheFilePath() {
		return null;
	}
	
	@Override
	protected String getUtRequestKey() {
		return "music_love";
	}
	
	@Override
	protected void handleCacheLoaded(Object data) {
	
	}
	
	@Override
	protected Object parseCacheData(String content) {
		return null;
	}
	
	@Override
	public void cancel() {
		if (null != mRemoteBusiness) {
			mRemoteBusiness.cancelRequest();
		}
	}
	
	@Override
	public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object lastObj) {
		// The base class sees the callback before the listener check, so it runs even when no
		// listener was given.
		super.onSuccess(requestType, response, data, lastObj);
		if (null == mListener) {
			return;
		}
		// A null response gives a fixed code with an empty message. Data that is null or of
		// another type fails instanceof and falls to the last branch, which passes the server ret
		// code.
		if (null == response) {
			mListener.onFail("success_response_null", "");
		} else if (data instanceof MusicLoveResponse) {
			// No payload is passed on; the listener only learns that the like succeeded.
			mListener.onSuccess();
		} else {
			mListener.onFail(response.getRetCode(), "success data == null," + response.toString());
		}
	}
	
	@Override
	public void onSystemError(int requestType, MtopResponse response, Object lastObj) {
		super.onSystemError(requestType, response, lastObj);
		MaterialErrorHandler.handleError(mListener, response, "system_error_response_null");
	}
	
	@Override
	public void onError(int requestType, MtopResponse response, Object lastObj) {
		super.onError(requestType, response, lastObj);
		MaterialErrorHandler.handleError(mListener, response, "error_response_null");
	}
}

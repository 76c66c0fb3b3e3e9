/*
 * Reports one or more usage events for a music item to the report API and tells an
 * IMusicReportListener whether it worked. requestNet copies the params into a MusicReportRequest,
 * including the events map serialized to JSON, and starts it through RemoteBusiness with this
 * object as listener. The mtop callbacks call the base class first, then the listener. The cache
 * hooks return null or do nothing.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;
import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 使用歌曲库歌曲、发布视频 上报歌曲
 */
public class MusicReportBusiness extends BaseMaterialBusiness<Object> {

	/**
	 * Null until requestNet runs; cancel skips the call while it is null.
	 */
	private RemoteBusiness mRemoteBusiness;
	private MusicReportParams mParams;
	private IMusicReportListener mListener;
	
	public MusicReportBusiness(MusicReportParams params, IMusicReportListener listener) {
		super(params, listener);
		this.mParams = params;
		this.mListener = listener;
	}

	@Override
	public void requestNet() {
		MusicReportRequest request = new MusicReportRequest();
		request.setBizLine(mParams.getBizLine());
		request.setBizScene(mParams.getBizScene());
		request.setClientVer(mParams.getClientVersion());
		request.setId(mParams.getId());
		request.setVendorType(mParams.getVendorType()); // getVendorType is int，setter is long
		// Events go out as one JSON string such as {"101":"1234"}, not as separate fields.
		request.setEvents(mParams.getEventString());

		// A new RemoteBusiness replaces the old handle on each call, so only the latest request
		// can be cancelled.
		mRemoteBusiness = RemoteBusiness.build(request);
		mRemoteBusiness.registeListener(this);
		mRemoteBusiness.startRequest(MusicReportResponse.class);
	}
	
	@Override
	protected String getCacheFilePath() {
		return null;
	}
	
	@Override
	protected String getUtRequestKey() {
		return "music_report";
	}
	
	@Override
	protected void handleCacheLoaded(Object object) {
	
	}
	
	@Override
	protected MusicItemBean parseCacheData(String dataString) {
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
		// Base handling runs even when the listener is null, since the null check comes after it.
		super.onSuccess(requestType, response, data, lastObj);
		if (null == mListener) {
			return;
		}
		// Null response leads to a fixed code with an empty message. Null or wrongly typed data
		// fails instanceof and reports the server ret code together with the response text.
		if (null == response) {
			mListener.onFail("success_response_null", "");
		} else if (data instanceof MusicReportResponse) {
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

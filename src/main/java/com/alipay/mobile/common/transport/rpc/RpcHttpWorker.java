/*
 * Extends HttpWorker for RPC calls by adding protocol headers before sending and by reading server
 * hints and monitoring data afterwards. Outgoing RPC requests get a Retryable2 flag, encryption
 * headers when self-encryption is on, and an rpc-attr-version taken from RpcAttrManager. For a 200
 * response, processResponseHeader reads Retryable2 to add or remove the operation type in
 * RetryService's retry list. It also stores the x-mgs-rpc-attr value under the same
 * appId_operationType key, which later requests use for their version header. Monitoring records a
 * non-1000 Result-Status as GW_RS and fills in U_ERR_CODE for errors that lack one.
 */
package com.alipay.mobile.common.transport.rpc;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpWorker;
import com.alipay.mobile.common.transport.http.selfencrypt.ClientRpcPack;
import com.alipay.mobile.common.transport.monitor.UErrorCodes;
import com.alipay.mobile.common.transport.rpc.attribute.RpcAttrManager;
import com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute;
import com.alipay.mobile.common.transport.utils.DataItemsUtil;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.RetryService;
import com.alipay.mobile.common.transport.utils.StringUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class RpcHttpWorker extends HttpWorker {
	
	public RpcHttpWorker(HttpManager httpManager, HttpUrlRequest request) {
		super(httpManager, request);
		// RPC 业务类型
		mTransportContext.bizType = 1;
		// A ClientRpcPack is created only for requests using self-encryption.
		if(isUseSelfEncrypt()){
			this.clientRpcPack = new ClientRpcPack();
		}
	}

	@Override
	protected void addRpcProtocolHeaders() {
        try {
        	if(!isRpcRequest()){
        		return;
        	}
        	// A forced retry counts only for this one operation type, and only when the request
        	// asks for it.
        	boolean forceRetry = (getOriginRequest().isForceRetry() && TextUtils.equals(getOperationType(), "alipay.mock.test4"));
        	// Sends 1 when RetryService allows resending this operation or the retry is forced,
        	// otherwise 0. The server's Retryable2 reply is handled in
        	// processRetryableForServerConfig.
        	if (RetryService.getInstance().isSupportResend(getOperationType(), getOriginRequest().allowRetry) 
        			|| forceRetry) {
        		getTargetHttpUriRequest().addHeader("Retryable2", "1");
        	} else {
        		getTargetHttpUriRequest().addHeader("Retryable2", "0");
        	}
        	
        	if(isUseSelfEncrypt()){
        		getTargetHttpUriRequest().addHeader("x-mgs-encryption", "1");
        		getTargetHttpUriRequest().addHeader("X-Content-Encoding", "mgss");
        	}
            // The lookup key matches the one processRpcServerAttr stores under; for example, AppId
            // "a1" and operation "op.x" give "a1_op.x". Without an AppId header, no version header
            // is sent. Version 0 is sent when nothing is stored for the key.
            if (TransportStrategy.enableRpcAttr()) {
                //RPC特征特性
                Header appIdHeader = getTargetHttpUriRequest().getFirstHeader("AppId");
                if (appIdHeader == null) {
                    return;
                }
                String appId = appIdHeader.getValue();
                String rpcKey = appId + "_" + getOperationType();
                RpcAttribute rpcAttribute = RpcAttrManager.getInstance().getRpcAttr(rpcKey);
                if (rpcAttribute == null) {
                    // 本次请求没有 RPC 特征，不同步 RPC 特征。
                    getTargetHttpUriRequest().addHeader("rpc-attr-version", "0");
                } else {
                    getTargetHttpUriRequest().addHeader("rpc-attr-version", String.valueOf(rpcAttribute.getVersion()));
                }
            }
		} catch (Throwable e) {
			// Failures are only logged; the request continues with whatever headers were added
			// before the exception.
			LogCatUtil.error("HttpWorker", "addRpcProtocolHeaders ex= " + e.toString());
		}	
	}
	
	@Override
	protected void putSubCommonMonitor() {
		putMonitorLogOfResponseHeader();
        putUErrorCode2Monitor();
	}
	
	private void putUErrorCode2Monitor(){
		// Acts only when an ERROR item exists and U_ERR_CODE is still empty, so an existing code
		// is never overwritten. A canceled request gets the local-cancel code; any other case gets
		// the local task-timeout code.
		if (!TextUtils.isEmpty(DataItemsUtil.getDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "ERROR"))
			&& TextUtils.isEmpty(DataItemsUtil.getDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "U_ERR_CODE"))) {
			String errCode = "";
			if (mOriginRequest.isCanceled()) {
				// 用户主动取消
				errCode = UErrorCodes.ErrCmdType.kEctAppLayerLocal + "_" + UErrorCodes.ErrorCode.kEctLocalCancel;
			} else {
				// 本地框架超时
				errCode = UErrorCodes.ErrCmdType.kEctAppLayerLocal + "_" + UErrorCodes.ErrorCode.kEctLocalTaskTimeout;
			}
			DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "U_ERR_CODE", errCode);
		}
	}
	
	private void putMonitorLogOfResponseHeader() {
		if (mHttpResponse == null) {
			return;
		}
		try {
			String result = "";
			Header resultHeader = mHttpResponse.getFirstHeader("Result-Status");
			if (resultHeader != null) {
				result = resultHeader.getValue();
			}
			// A missing header, an empty value or "1000" leaves GW_RS unset.
			if(!TextUtils.isEmpty(result) && !StringUtils.equals(result, "1000")) {
				DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "GW_RS", result);
			}
		} catch (Throwable e) {
			LogCatUtil.warn("HttpWorker", "[putMonitorLogOfResponseHeader] Exception = " + e.toString());
		}
	}
	
	@Override
	protected void notifyNetworkState() {
		String traceInfo = getTraceInfo();
		notifyNetworkState(traceInfo);
	}
	
	@Override
	public String getTraceInfo() {
		try {
			HttpUrlRequest request = getOriginRequest();
			if (request == null) {
				return "-;-;-";
			}
			StringBuilder traceInfo = new StringBuilder();
			traceInfo.append(checkValue(request.getTag("operationType"))).append(
					";");
			traceInfo.append(checkValue(request.getTag("UUID")));
			LogCatUtil.info("HttpWorker", "getTraceInfo: " + traceInfo);
			return traceInfo.toString();
		} catch (Throwable e) {
			LogCatUtil.error("HttpWorker", "[getTraceInfo] getTraceInfo Exception = " + e.toString(), e);
			return "";
		}
	}
	
	private String checkValue(String value) {
		return TextUtils.isEmpty(value) ? "-" : value;
	}

	@Override
	protected void processResponseHeader(HttpUrlRequest originRequest, HttpResponse httpResponse) {
		if (!isRpcRequest()) {
			return;
		}
		// Retry handling and attribute storage run independently; each catches its own exceptions,
		// so one failing does not skip the other.
		processRetryableForServerConfig(httpResponse);

        // http响应码为200的情况下，从响应header中解析 RPC 特征。
        processRpcServerAttr(originRequest, httpResponse);
	}

    private void processRpcServerAttr(HttpUrlRequest originRequest, HttpResponse httpResponse) {
        try {
            String operationType = getOperationType();
            if (TextUtils.isEmpty(operationType)) {
                // 不是 RPC 请求。
                return;
            }

            if (httpResponse == null) {
                // response is null.
                return;
            }

            // Only 200 responses update the stored attribute.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                // 网关透传而来的RPC特征，只有在 http code 为 200 的情况下更新 RPC 特征。
                return;
            }

            Header rpcAttrHeader = httpResponse.getFirstHeader("x-mgs-rpc-attr");
            if (rpcAttrHeader == null) {
                // 网关没有给 RPC 特征。
                return;
            }

            String rpcAttrHeaderString = rpcAttrHeader.getValue();
            if (TextUtils.isEmpty(rpcAttrHeaderString)) {
                // 网关给的 RPC 特征为空。
                return;
            }

            // AppId is read from the origin request's headers. If that header is absent the call
            // throws, the catch logs it, and nothing is stored.
            String appId = originRequest.getHttpUriRequest().getFirstHeader("AppId").getValue();
            String rpcKey = appId + "_" + operationType;

            RpcAttrManager.getInstance().storeRpcAttr(rpcKey, rpcAttrHeaderString);
        } catch (Throwable ex) {
            LogCatUtil.error("HttpWorker", "processRpcServerAttr ex=" + ex.toString());
        }
    }

	private void processRetryableForServerConfig(HttpResponse httpResponse) {
		try {
			if (httpResponse == null) {
				LogCatUtil.debug("HttpWorker","processRetry,httpResponse is null");
				return;
			}
			
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode != 200) {
				return;
			}
			
			Header header = httpResponse.getFirstHeader("Retryable2");
			if (header == null) {
				return;
			}
			String retryable = header.getValue();
			LogCatUtil.debug("HttpWorker","response header [retryable] = " + retryable);
			String operationType= getOperationType();
			if (TextUtils.isEmpty(operationType)) {
				LogCatUtil.debug("HttpWorker","operationType is null,not rpc");
				return;
			}
			
			processRetryInner(retryable,operationType);
		} catch (Throwable e) {
			LogCatUtil.error("HttpWorker","processRetry ",e);
		}
		
	}
	
	/**
	 * "1" adds the operation to the retry list, "0" removes it, and any other value is ignored.
	 */
	private void processRetryInner(String retryable, String operationType) {
		if (TextUtils.equals(retryable, "1")) {
			addApiToRetryList(operationType);
		} else if (TextUtils.equals(retryable, "0")) {
			removeApiFromRetryList(operationType);
		}

	}
	
	private void addApiToRetryList(String operationType) {
		try {
			// RetryService failures are logged here rather than passed back into response
			// handling.
			RetryService.getInstance().addOperationTypeToRetryList(operationType);
		} catch (Throwable e) {
			LogCatUtil.error("HttpWorker",e);	
		}
		
	}
	
	private void removeApiFromRetryList(String operationType) {
		try {
			RetryService.getInstance().removeOpetationTypeFromRetryList(operationType);
		} catch (Throwable e) {
			LogCatUtil.error("HttpWorker",e);
		}
		
	}

}

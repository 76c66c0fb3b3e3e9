/*
 * Starts the scan-to-register flow and sends its token request. qrRegister checks the model and
 * launches QrRegisterActivity with the store id and QR size as extras. That activity later calls
 * generateScancode, which builds an RPC request with the phone number, store id and a JSON risk
 * blob. It then passes the request to the RPC service, with RegisterScancodeResponseData as the
 * response type to parse into. Results reach the caller only through the supplied callback.
 */
package com.taobao.login4android.membercenter.qrregister;

import android.content.Intent;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.WSecurityData;
import com.ali.user.mobile.rpc.login.model.WUAData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;

public class QrComponent {
	public static final String TAG = "login.QrComponent";

	static {
		Dog.watch(279, "com.taobao.android:login4android_member_center");
	}

	/**
	 * 扫码注册入口
	 */
	public static void qrRegister(QrRegModel model) {
		// Both a non-null model and a non-null shopId are required; otherwise nothing is launched
		// and only an error is logged.
		if (model != null && model.shopId != null) {
			Intent intent = new Intent(DataProviderFactory.getApplicationContext(),
					QrRegisterActivity.class);
			// shopId is a Long, so it is converted to a string; QrRegisterActivity reads it back
			// with getStringExtra under the same key.
			intent.putExtra("storeId", String.valueOf(model.shopId));
			intent.putExtra("qrCodeSize", model.qrCodeSize);
			// NEW_TASK is needed because the activity is started from the application context
			// rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DataProviderFactory.getApplicationContext().startActivity(intent);
		} else {
			TLogAdapter.e(TAG, "params is invalid");
		}
	}

	public static void generateScancode(String accountName, String shopId,
			RpcRequestCallback callback) {
		RpcRequest request = new RpcRequest();
		request.API_NAME = "mtop.havana.register.sdk.token.generate";
		request.VERSION = "1.0";
		request.NEED_ECODE = true;
		request.NEED_SESSION = true;
		request.addParam("mobile", accountName);
		request.addParam("storeId", shopId);

		WSecurityData wSecurityData = new WSecurityData();
		// If no WUA data is returned, the wua field stays unset and the request is still sent.
		WUAData uaData = SecurityGuardManagerWraper.getWUA();

		if (uaData != null) {
			wSecurityData.wua = uaData.wua;
		}
		wSecurityData.apdId = AlipayInfo.getInstance().getApdid();
		wSecurityData.umidToken = AppInfo.getInstance().getUmidToken();

		// The risk fields are serialized into one JSON string and sent as a single riskInfo
		// parameter.
		String riskInfo = JSON.toJSONString(wSecurityData);
		request.addParam("riskInfo", riskInfo);
		request.requestSite = DataProviderFactory.getDataProvider().getSite();
		requestWithRemoteBusiness(request, new RegisterScancodeResponseData(), callback);
	}

	/**
	 * Only the response object's class is used, to tell the RPC service which type to parse the
	 * reply into; the instance itself is not passed on.
	 */
	private static <V extends RpcResponse<?>> void requestWithRemoteBusiness(RpcRequest request,
			V responseData, RpcRequestCallback callback) {
		RpcService rpcService = ServiceFactory.getService(RpcService.class);
		rpcService.remoteBusiness(request, responseData.getClass(), callback);
	}
}

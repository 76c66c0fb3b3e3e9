/*
 * Sends a single setting update to the cloud service and reports the result through a callback as
 * a CloudSettingImpl. The request model is checked first. It is then wrapped in a request handler
 * whose conversion step rebuilds the setting from the sent model and stamps it with the version
 * number the server returns.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.setting.client.CloudSettingIService;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.idl.client.ServiceFactory;

/**
 * 与云端交互，发送信息或者拉取信息
 */
public class CloudSettingRpc {

	/**
	 * The holder class gives one shared instance, created when getInstance first loads the holder.
	 */
	static class InstanceHolder {
		public static CloudSettingRpc sInstance = new CloudSettingRpc();

		private InstanceHolder() {
		}
	}

	public static CloudSettingRpc getInstance() {
		return InstanceHolder.sInstance;
	}

	/**
	 * 更新设置
	 */
	public void updateCloudSetting(final CloudSettingModel model, Callback<CloudSettingImpl> callback) {
		// A null model fails here with code 101002 before any request is sent. createModel in
		// CloudSettingServiceImpl returns null when there is no login info.
		if (model == null || TextUtils.isEmpty(model.moduleName) || TextUtils.isEmpty(model.key)) {
			if (callback != null) {
				callback.onException("101002", "PARAMETER_ERRmoduleName or key is null");
			}
			return;
		}
		
		RPCRequestHandler<Long, CloudSettingImpl> requestHandler = new RPCRequestHandler<Long, CloudSettingImpl>(
				callback) {
			@Override
			public CloudSettingImpl convertDo(Long data) {
				CloudSettingImpl returnSetting = CloudSettingImpl.fromModel(model);
				if (returnSetting != null) {
					returnSetting.mVersion = Utils.longValue(data);
				}
				return returnSetting;
			}
		};
		// wk_locale 模块需要传递UA给服务器
		if (CloudSettingServiceImpl.CLOUD_MODULE_LOCALE.equals(model.moduleName)) {
			// The filter has to be attached before the service call below, so the user-agent
			// header goes out with this request.
			requestHandler.addBeforeFiler(new RequestFilter() {
				@Override
				public void filter(RequestContext context) {
					context.getRequestBuilder()
							.header("ua", WKManager.getUserAgent(AuthService.getInstance().mContext));
				}
			});
		}
		CloudSettingIService ifc = ServiceFactory.get(CloudSettingIService.class);
		ifc.updateCloudSettings(model, requestHandler);
	}

}

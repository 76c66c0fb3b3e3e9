/*
 * Public entry point for reading and writing cloud settings. Writes go through CloudSettingRpc on
 * a background task; on success they are merged into the local CloudSettingPref store together
 * with the server's version number. Reads never call the server and only query CloudSettingPref.
 * App code uses updateString and getString, while updateWKSetting and getWKSetting map a setting
 * type to a fixed module and key. Listener registration is passed on to CloudSettingEventPoster.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.base.ThreadTask;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;

import java.util.List;

/**
 * 云端配置信息服务
 */
public class CloudSettingServiceImpl implements CloudSettingService {
	
	/**
	 * Modules with the wk_ prefix are the built-in ones. updateString refuses that prefix, so only
	 * updateWKSetting can write them.
	 */
	static final String CLOUD_MODULE_LOCALE = "wk_locale";
	private static final String CLOUD_KEY_LOCALE = "lang";

	private static final String CLOUD_MODULE_XPN = "wk_xpn";
	private static final String CLOUD_KEY_XPN = "switch";
	
	static class InstanceHandler {
		public static CloudSettingServiceImpl sInstance = new CloudSettingServiceImpl();

		private InstanceHandler() {
		}
	}
	
	public static CloudSettingServiceImpl getInstance() {
		return InstanceHandler.sInstance;
	}
	
	@Override
	public void updateString(String moduleName, String key, String value, CloudSetting.EffectScopeType effectType, Callback<CloudSetting> callback) {
		// The prefix check lowercases the name first, so "WK_Locale" becomes "wk_locale" and is
		// rejected just like "wk_locale".
		if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || effectType == null || moduleName.toLowerCase().startsWith("wk_")) {
			CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
			return;
		}
		
		updateSetting(moduleName, key, value, effectType, callback);
    }
	
    private void updateSetting(final String moduleName, final String key, final String value, final CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback) {
        ThreadTask<Void, CloudSettingImpl> task = new ThreadTask<Void, CloudSettingImpl>(callback,
                true, WKManager.getExecutor()) {

            @Override
            public void onExecuteRpc(Void data, Callback<CloudSettingImpl> threadCallback) {
            	// The request model is built here, inside onExecuteRpc, so login info is read when
            	// the task runs rather than when the update is requested.
            	CloudSettingRpc.getInstance().updateCloudSetting(createModel(moduleName, key, value, effectScope), threadCallback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
            	// The version is updated only when the merge into the local store succeeds. It
            	// comes from convertDo in CloudSettingRpc, which copies the server's returned
            	// number into mVersion.
            	if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
            		boolean success = CloudSettingPref.getInstance().merge(rpcResult.mRpcResult);
					if (success) {
						// 更新版本号
						CloudSettingPref.getInstance().updateVersion(rpcResult.mRpcResult.mVersion);
					}
                }
				return rpcResult;
            }
        };
        
        task.start();
	}

	@Override
	public void getString(String moduleName, String key, Callback<String> callback) {
		
		if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
			CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
    		return;
    	}

		getSetting(moduleName, key, callback);
    }
	
	@Override
    public void getSettings(String[] moduleNames, String[] keys, Callback<List<CloudSetting>> callback) {
    	// Names and keys are paired by index, so both arrays must have the same length; two empty
    	// arrays pass this check.
    	if (moduleNames == null || keys == null || moduleNames.length != keys.length) {
    		CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
    		return;
    	}
		ThreadTask<Void, List<CloudSetting>> task = new ThreadTask<Void, List<CloudSetting>>(callback,
				false, WKManager.getExecutor()) {

			@Override
			public void onExecuteRpc(Void data, Callback<List<CloudSetting>> threadCallback) {
				List<CloudSetting> result = CloudSettingPref.getInstance().querySettings(moduleNames, keys);
				threadCallback.onSuccess(result);
			}
		};
		task.start();
	}

	private void getSetting(String moduleName, String key, Callback<String> callback) {
		ThreadTask<Void, String> task = new ThreadTask<Void, String>(callback,
				false, WKManager.getExecutor()) {

			@Override
			public void onExecuteRpc(Void data, Callback<String> threadCallback) {
				CloudSetting result = CloudSettingPref.getInstance().queryCloudSetting(moduleName, key);
				// A missing setting is reported as success with a null value, not as an error.
				if (result != null) {
					threadCallback.onSuccess(result.getValue());
				} else {
					threadCallback.onSuccess(null);
				}
			}
		};
		task.start();
	}

	@Override
	public void updateWKSetting(WKSettingType settingType, String value,
			Callback<Void> callback) {
		// A null settingType throws NullPointerException at this switch instead of reaching the
		// callback.
		switch (settingType) {
		case LOCALE:
			// Unlike updateString, this path does not check the value for emptiness.
			updateSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, value, CloudSetting.EffectScopeType.SERVER, wrapCallback(callback));
			break;
			
		case XPN:
			// Any value other than "0", including null or "false", is sent as "1", so the stored
			// switch is only ever "0" or "1".
			updateSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, "0".equals(value) ? "0" : "1", CloudSetting.EffectScopeType.ALL, wrapCallback(callback));
			break;

		default:
			CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
			break;
		};
	}
	
	private Callback<CloudSetting> wrapCallback(final Callback<Void> callback) {
		// With no caller callback, no wrapper is made and the task gets no callback either.
		if (callback == null) {
			return null;
		}
		return new Callback<CloudSetting>() {

			@Override
			public void onException(String code, String reason) {
				callback.onException(code, reason);
			}

			@Override
			public void onSuccess(CloudSetting result) {
				// The saved CloudSetting is dropped; callers of updateWKSetting only learn that
				// the update succeeded.
				callback.onSuccess(null);
			}

			// Progress reports are discarded.
			@Override
			public void onProgress(CloudSetting data, int progress) {
			}
		};
	}

	@Override
	public void getWKSetting(WKSettingType settingType,
			Callback<String> callback) {
		switch (settingType) {
		case LOCALE:
			getSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, callback);
			break;

		case XPN:
			getSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, callback);
			break;
			
		default:
			CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
			break;
		}
	}

    @Override
    public void addCloudSettingListener(CloudSettingListener listener) {
        CloudSettingEventPoster.getInstance().registerListener(listener);
    }

    @Override
    public void removeCloudSettingListener(CloudSettingListener listener) {
        CloudSettingEventPoster.getInstance().unregisterListener(listener);
    }
    
	/**
	 * 创建请求model
	 */
	private CloudSettingModel createModel(String moduleName, String key, String value, CloudSetting.EffectScopeType effectScope) {
		// Returning null here makes CloudSettingRpc.updateCloudSetting fail with 101002 instead of
		// sending a request with no identity.
		AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
		if (authInfo == null) {
			return null;
		}
		
		CloudSettingModel model = new CloudSettingModel();
		model.domainId = authInfo.getDomain();
		model.openId = authInfo.getOpenId();
		model.moduleName = moduleName;
		model.key = key;
		model.settingValue = value;
		// A null scope is sent as UNKNOWN's value. The callers above already reject a null scope
		// or pass a fixed one.
		model.effectScope = effectScope == null ? CloudSetting.EffectScopeType.UNKNOWN.toValue() : effectScope.toValue();
		
		return model;
	}
	
}

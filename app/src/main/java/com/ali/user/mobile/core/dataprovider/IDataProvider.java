/*
 * Contract for the app identity, device ids, environment type and SSO login preferences, read
 * through DataProviderFactory. All members are getters except setEnvType.
 */
package com.ali.user.mobile.core.dataprovider;

import android.content.Context;

import com.alipay.mobilelbs.common.service.facade.vo.Location;

public interface IDataProvider {
	public String getProductId();

	public String getAppName();

	public String getProductVersion();

	public String getTTID();

	public String getTID();

	public boolean isUnitDeploy();

    public int getSite();
	
	public String getImei();

	public String getImsi();

	public String getDeviceId();

	/**
	 * Once a provider is installed, DataProviderFactory caches whatever this returns as the
	 * application context.
	 */
	public Context getContext();

	public boolean isAppDebug();

	public int getEnvType();

	public Location getLocation();

	public boolean needSsoLogin();// 是否需要sso登录

	public boolean needSsoLoginPage();// 是否需要sso登录界面

	public String getAppkey();
	
	public String getAppId();
	public String getAuthCode();

    /**
     * In DataProvider this simply replaces the value getEnvType returns.
     */
    public void setEnvType(int envType);

}

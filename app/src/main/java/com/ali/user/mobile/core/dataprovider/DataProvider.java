/*
 * Default IDataProvider that DataProviderFactory hands out when no provider has been installed. It
 * answers with fixed values for a Taobao app and returns its protected fields. Those fields stay
 * null, or 3 for envType, unless a subclass such as DefaultAppProvider fills them in.
 */
package com.ali.user.mobile.core.dataprovider;

import android.content.Context;

import com.ali.user.mobile.core.config.AppIdConfig;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

/**
 * 默认的数据提供者，未设置 dataProvider 时使用。
 *
 */
class DataProvider implements IDataProvider {
    /**
     * Nothing in this class assigns these fields. Subclasses set them directly, as
     * DefaultAppProvider does for context, Imei, Imsi, appKey and authCode.
     */
    protected String productId;
    protected String appKey;
    protected String authCode;
    protected String TID;
    protected String Imei;
    protected String Imsi;
    protected Context context;
    /**
     * Defaults to 3. setEnvType overwrites it without any range check.
     */
    protected int envType=3;

    /**
     * Protected, so only this package and subclasses can construct it. DataProviderFactory uses it
     * as the fallback.
     */
    protected DataProvider() {
    }

    @Override
    public String getAppId() {
        return AppIdConfig.APPID_TAOBAO;
    }

    @Override
    public String getAppName() {
        return "taobao";
    }

    @Override
    public boolean isAppDebug() {

        return true;
    }

    @Override
    public Context getContext() {
        return context;
    }

	@Override
	public String getProductId() {
		return productId;
	}

    @Override
    public String getDeviceId() {
        return "deviceIdNotFound";
    }

    @Override
    public String getProductVersion() {

        return "a_3.3.0";
    }

    @Override
    public String getTTID() {
        return "ttid";
    }

    @Override
    public String getTID() {
        return TID;
    }

    @Override
    public boolean isUnitDeploy() {

        return false;
    }

    @Override
    public String getImei() {
        return Imei;
    }

    @Override
    public String getImsi() {
        return Imsi;
    }

    @Override
    public int getEnvType() {

        return envType;
    }

    @Override
    public void setEnvType(int envType) {
        this.envType=envType;
    }

    /**
     * Always null here, so callers using the default provider get no location.
     */
    @Override
    public Location getLocation() {
        return null;
    }

    @Override
    public boolean needSsoLogin() {
        return true;
    }

    @Override
    public boolean needSsoLoginPage() {

        return false;
    }

    @Override
    public int getSite() {
        return 0;
    }

    @Override
    public String getAppkey() {

        return appKey;
    }

    @Override
    public String getAuthCode() {
        return authCode;
    }

}

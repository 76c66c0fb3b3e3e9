// Stand-in for the account-login SDK (com.ali.user.mobile) class DataProvider: the app's settings that the login SDK reads
// (app key, site, environment, device and product details). The app's providers extend it and override what they know;
// the rest keep what was set or an empty default.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;
import com.ali.user.mobile.model.RegionInfo;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DataProvider {
    protected Context context;
    private String appkey;
    private int site;
    protected int envType;
    private String ttid;
    private String alipaySsoDesKey;
    private boolean alipaySsoEnable;
    private boolean taobaoApp;
    private int maxHistoryAccount = 3;
    private boolean appDebug;
    private Map<String, String> externalData = new HashMap<>();
    protected boolean supportMobileLogin;
    protected boolean supportOneKeyLogin;
    protected boolean supportOneKeyRegister;
    private boolean showHeadCountry = true;
    private boolean regPwdCheck;
    private boolean needAgreement = true;

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public String getAppkey() { return appkey; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
    public String getAppId() { return appkey; }
    public int getSite() { return site; }
    public void setSite(int site) { this.site = site; }
    public int getEnvType() { return envType; }
    public void setEnvType(int envType) { this.envType = envType; }
    public String getTTID() { return ttid; }
    public void setTTID(String ttid) { this.ttid = ttid; }
    public String getTID() { return null; }
    public String getAlipaySsoDesKey() { return alipaySsoDesKey; }
    public void setAlipaySsoDesKey(String key) { this.alipaySsoDesKey = key; }
    public boolean isAlipaySSOEnable() { return alipaySsoEnable; }
    public void setAlipaySSOEnable(boolean enable) { this.alipaySsoEnable = enable; }
    public boolean isTaobaoApp() { return taobaoApp; }
    public void setIsTaobaoApp(boolean taobaoApp) { this.taobaoApp = taobaoApp; }
    public int getMaxHistoryAccount() { return maxHistoryAccount; }
    public void setMaxHistoryAccount(int max) { this.maxHistoryAccount = max; }
    public boolean isAppDebug() { return appDebug; }
    public void setAppDebug(boolean appDebug) { this.appDebug = appDebug; }
    public String getRegFrom() { return null; }
    public String getAppName() { return null; }
    public String getAuthSDKInfo() { return null; }
    public String getDeviceId() { return null; }
    public String getImei() { return null; }
    public String getImsi() { return null; }
    public String getProductId() { return null; }
    public String getProductVersion() { return null; }
    public String getAuthCode() { return null; }
    public boolean useSeparateThreadPool() { return false; }
    public boolean useRegionFragment() { return false; }
    public boolean needEnterPriseRegister() { return false; }
    public boolean isUnitDeploy() { return false; }
    public boolean isAccountChangeDegrade() { return false; }
    public boolean supportMobileLogin() { return supportMobileLogin; }
    public boolean supportOneKeyLogin() { return supportOneKeyLogin; }
    public boolean supportOneKeyRegister() { return supportOneKeyRegister; }
    public boolean isShowHeadCountry() { return showHeadCountry; }
    public void setShowHeadCountry(boolean showHeadCountry) { this.showHeadCountry = showHeadCountry; }
    public boolean isRegPwdCheck() { return regPwdCheck; }
    public void setRegPwdCheck(boolean regPwdCheck) { this.regPwdCheck = regPwdCheck; }
    public boolean isNeedAgreement() { return needAgreement; }
    public void setNeedAgreement(boolean needAgreement) { this.needAgreement = needAgreement; }
    public RegionInfo getCurrentRegion() { return null; }
    public Map<String, String> getExternalData() { return externalData; }
    public void setExternalData(Map<String, String> externalData) { this.externalData = externalData; }

    public Locale getCurrentLanguage() {
        return Locale.getDefault();
    }
}

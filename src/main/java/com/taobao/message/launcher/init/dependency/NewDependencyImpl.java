/*
 * Supplies the host-side services the message SDK calls into: access keys, server time, logging,
 * network and push proxies, Orange-backed configuration, account-to-target mapping, pinyin,
 * decryption, storage paths and environment values. Most methods read ConfigManager, Env or
 * AccountContainer at call time instead of caching. Device, locale, app and business-domain
 * queries go to one DingPaasDenpendencyImpl instance held per object. The log, ACCS and
 * configuration proxies are built anew on every call, so listeners registered through one
 * configuration proxy are cleared only by that same proxy's removeAllListener.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.provider.IPaasAppkeyProvider;
import com.taobao.message.kit.provider.init.CrossPFDbVersion;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SecUtils;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.connect.MtopProxyImpl;
import com.taobao.message.launcher.init.IMtopProvider;
import com.taobao.message.launcher.init.MessageSDKLogLevelConfig;
import com.taobao.message.launcher.init.SdkInitContainer;
import com.taobao.messagesdkwrapper.messagesdk.host.IAccsProxy;
import com.taobao.messagesdkwrapper.messagesdk.host.IConfigurableListener;
import com.taobao.messagesdkwrapper.messagesdk.host.IConfigurableProxy;
import com.taobao.messagesdkwrapper.messagesdk.host.IFullLink;
import com.taobao.messagesdkwrapper.messagesdk.host.IHostApplication;
import com.taobao.messagesdkwrapper.messagesdk.host.ILog;
import com.taobao.messagesdkwrapper.messagesdk.host.IMtopProxy;
import com.taobao.messagesdkwrapper.messagesdk.host.IUTProxy;
import com.taobao.messagesdkwrapper.messagesdk.model.AccessID;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobao.message.monitor.helper.TraceIdGenerateHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息sdk依赖的外部实现类
 *
 */
public class NewDependencyImpl extends IHostApplication {
    public static final String TAG = "NewDependencyImpl";
    /**
     * Created with this object and shared by every delegating getter below, so they all answer
     * from the same instance.
     */
    private DingPaasDenpendencyImpl mDingPaasDenpendency=new DingPaasDenpendencyImpl();

    /**
     * Mtop 的 accessKey 与 accessToken，用于请求mtop
     */
    @Override
    public AccessID getAccessID(String authCode) {
        // Both the key and the token are looked up by the same authCode, so each auth code gets
        // its own pair.
        return new AccessID(Env.getMtopAccessKey(authCode), Env.getMtopAccessToken(authCode));
    }

    /**
     * 服务器毫秒时间
     */
    @Override
    public long getServerMilliTime() {
        // Time comes from the configured time provider rather than the device clock, so it follows
        // whatever server offset that provider applies.
        return ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
    }

    /**
     * 日志proxy
     */
    @Override
    public ILog getLogProxy() {
        return new ILog() {
            @Override
            public boolean isEnabled(int i) {

                // Release builds enable levels 3 and above only. Debug builds follow the
                // configured level: all-enable lets every level through, error-only keeps levels 3
                // and above, and any other setting disables everything. For example, level 2 in
                // release returns false, and level 4 in debug with error-only returns true.
                if(!Env.isDebug()){
                    if(i < 3){
                        return false;
                    }
                }else{
                    int logLevel = MessageSDKLogLevelConfig.getLogLevel();
                    if(logLevel != MessageSDKLogLevelConfig.LOG_LEVEL_ALL_ENABLE){

                        if(logLevel == MessageSDKLogLevelConfig.LOG_LEVEL_ERROR){
                            if(i < 3){
                                return false;
                            }
                        }else{
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            public void log(int i, String s) {
                // Levels 0 and 1 go to info, 2 to warn, and every other value, including
                // negatives, to error, all under the messagesdk_cpp tag.
                if(!Env.isDebug()){

                    if( i == 0 || i == 1 ) {
                        MessageLog.i("messagesdk_cpp", s);
                    } else if( i == 2 ) {
                        MessageLog.w("messagesdk_cpp", s);
                    }else {
                        MessageLog.e("messagesdk_cpp", s);
                    }

                }else{
                    if( i == 0 || i == 1 ) {
                        MessageLog.i("messagesdk_cpp", s);
                    } else if( i == 2 ) {
                        MessageLog.w("messagesdk_cpp", s);
                    }else {
                        MessageLog.e("messagesdk_cpp", s);
                    }

                }
            }
        };
    }

    /**
     * 网络请求proxy
     */
    @Override
    public IMtopProxy getMtopProxy(String identity,int identityType) {
        IMtopProxy proxy = null;
        // An injected IMtopProvider takes precedence over the built-in MtopProxyImpl.
        IMtopProvider injectProvider = SdkInitContainer.getInstance().get(IMtopProvider.class);
        if(injectProvider!=null){
            proxy = injectProvider.getMtopProxy(identity,identityType);
            // If the provider returns null, debug builds throw, while release builds hand the null
            // back to the SDK.
            if(proxy == null && Env.isDebug()){
                throw new RuntimeException(" hi brother IMtopProxy inject is null ");
            }
            return proxy;
        }
        // Without an injected provider, the proxy is built from the identity alone, and
        // identityType is ignored.
        return new MtopProxyImpl(identity);
    }

    /**
     * accs proxy
     */
    @Override
    public IAccsProxy getAccsProxy(){
        return new IAccsProxy() {
            @Override
            public boolean registerService(String serviceId) {
                // Every ACCS service id is routed to the same fixed host service class.
                GlobalClientInfo.getInstance(Env.getApplication()).registerService(
                        serviceId, "com.taobao.message.launcher.init.accs.AccsHostService");
                MessageLog.i("IAccsProxy", "registerService:" + serviceId);
                // True is returned whatever the registration outcome, and unRegisterService does
                // the same.
                return true;
            }

            @Override
            public boolean unRegisterService(String serviceId) {
                GlobalClientInfo.getInstance(Env.getApplication()).unRegisterService(serviceId);
                MessageLog.i("IAccsProxy", "unRegisterService:" + serviceId);
                return true;
            }
        };
    }

    @Override
    public IFullLink getFullLink(String identity,int identityType) {
        // Only the identity reaches FullLinkImpl; identityType is not used.
        return new FullLinkImpl(identity);
    }

    /**
     * 配置项，使用orange
     */
    @Override
    public IConfigurableProxy getConfigurableProxy() {
        return new IConfigurableProxy() {
            // Maps each Orange listener to the group name it was registered for, so
            // removeAllListener can unregister it by that name.
            private final Map<OConfigListener, String> listeners = new HashMap<>();

            @Override
            public void setConfigListener(String name, IConfigurableListener iConfigurableListener) {
                // Each call registers a new listener with the config service; removeAllListener
                // unregisters them all.
                OConfigListener listener = (groupName, keys) -> {
                    if(iConfigurableListener!= null){
                        iConfigurableListener.onConfigChanged();
                    }
                };
                // The map is locked for both inserts and the removal loop so they never
                // interleave.
                synchronized (listeners) {
                    listeners.put(listener, name);
                }
                // Registering the same name twice adds two separate listeners, and both fire on a
                // change.
                OrangeConfig.getInstance().registerListener(new String[]{name}, listener, false);
            }

            @Override
            public void removeAllListener() {
                synchronized (listeners) {
                    // Each listener is unregistered under its own group name before the map is
                    // emptied, so it can't be removed a second time.
                    for (Map.Entry<OConfigListener, String> entry : listeners.entrySet()) {
                        OrangeConfig.getInstance().unregisterListener(new String[]{entry.getValue()}, entry.getKey());
                    }
                    listeners.clear();
                }
            }

            @Override
            public String getConfig(String groupName, String key, String defaultValue) {
                // The Orange default is returned when the group or key has no value.
                return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
            }

            @Override public boolean getOnOffConfig(String groupName, String key, long defaultValue) {
                // The switch is read as a sampling-rate decision rather than a literal on/off
                // value, with defaultValue used when nothing is configured.
                return ConfigurableInfoManager.getInstance().isSamplingRate(groupName, key, defaultValue);
            }
        };
    }

    /**
     * 获得Target
     */
    @Override
    public Target targetFromIdentifier(String identifier, int identityType) {
        final IAccount account = AccountContainer.getInstance().getAccount(identifier);
        // A missing account throws in debug builds; in release a target carrying only the
        // identifier is returned.
        if(account==null){
            if(Env.isDebug()){
                throw  new RuntimeException(" targetFromIdentifier  identifier is " + identifier +" get account is null ");
            }
            return Target.obtain("", identifier);
        }
        // Both fields are turned into strings: an account with target type 3 and user id 42 yields
        // Target.obtain("3", "42").
        return  Target.obtain(""+account.getTargetType(),""+account.getUserId());

    }

    /**
     * 解密
     */
    @Override
    public String decryptBySecurityGuard(String text) {
        // Decryption runs against the application context from Env.
        return SecUtils.decryptBySecurityGuard(Env.getApplication(), text);
    }

    /**
     * 获取完整拼音
     */
    @Override
    public String spell(String text) {
        return ConfigManager.getInstance().getPinYinAdapter().getFullPinyin(text);
    }

    /**
     * 获取简单拼音
     */
    @Override
    public String simpleSpell(String text) {
        // Both pinyin methods use the same adapter from ConfigManager; spell asks it for the full
        // form and this method for the short form.
        return ConfigManager.getInstance().getPinYinAdapter().getSimplePinyin(text);
    }
    @Override
    public String getAppVersion() {
        String version = ApplicationBuildInfo.getAppVersionName();
        // An empty or missing build version name falls back to the hard-coded default.
        if(TextUtils.isEmpty(version)){
            version = "9.13.0";
        }
        return version;
    }

    @Override
    public IUTProxy getUTProxy(){
        return mDingPaasDenpendency.getUTProxy();
    }

    @Override
    public String getDataDir() {
        return Env.getDataDir();
    }

    @Override
    public String getResourceDir() {
        return Env.getResourceDir();
    }

    @Override
    public int getMessageSDKDataDirVer(String ownerId) {
        CrossPFDbVersion pfDbVersion = ConfigManager.getInstance().getEnvParamsProvider().getCrossPFDbVersion(ownerId);
        // The SDK version recorded for this owner's cross-platform database is returned, or 0 when
        // the provider has no record.
        if (pfDbVersion != null)
            return pfDbVersion.sdkVersion;
        return 0;
    }

    @Override
    public int getEnvType() {
        int envType = ConfigManager.getInstance().getEnvParamsProvider().getEnvType();
        // The provider's codes map to the SDK's codes in reverse order: 2 becomes 0, 1 stays 1,
        // and 0 becomes 2.
        switch (envType){
            case 2:
                return 0;
            case 1:
                return 1;
            case 0:
                return 2;
            default:
                // Any unknown code, such as 5, is logged and treated like provider code 0, so the
                // result is 2.
                MessageLog.e(TAG," getEnvType is error " + envType);
                return 2;
        }
    }

    @Override
    public String getPaasAppKey() {
        return mDingPaasDenpendency.getPaasAppKey();
    }

    @Override
    public String getAppName() {
        return mDingPaasDenpendency.getAppName();
    }

    @Override
    public String getOSName() {
        return mDingPaasDenpendency.getOSName();
    }

    @Override
    public String getOSVersion() {
        return mDingPaasDenpendency.getOSVersion();
    }

    @Override
    public String getDeviceName() {
        return mDingPaasDenpendency.getDeviceName();
    }

    @Override
    public String getDeviceId() {
        String deviceId = mDingPaasDenpendency.getDeviceId();
        MessageLog.e(TAG,"getDeviceId is " + deviceId);
        return deviceId;
    }

    @Override
    public String getTimeZone() {
        return mDingPaasDenpendency.getTimeZone();
    }

    @Override
    public String getAppLocale() {
        return mDingPaasDenpendency.getAppLocale();
    }

    @Override
    public String getDeviceType() {
        return mDingPaasDenpendency.getDeviceType();
    }

    @Override
    public String getDeviceLocale() {
        return mDingPaasDenpendency.getDeviceLocale();
    }

    @Override
    public String getIMPaaSFilePath() {
        return mDingPaasDenpendency.getIMPaaSFilePath();
    }

    @Override
    public boolean isAlwaysRoamMsgInSingleConv() {
        return mDingPaasDenpendency.isAlwaysRoamMsgInSingleConv();
    }

    @Override
    public String typeFromBizDomain(String bizDomain) {
        return mDingPaasDenpendency.typeFromBizDomain(bizDomain);
    }

    @Override
    public String bizDomainFromType(String type) {
        return mDingPaasDenpendency.bizDomainFromType(type);
    }

    @Override
    public String bizDomainFromPrefix(String prefix) {
        return mDingPaasDenpendency.bizDomainFromPrefix(prefix);
    }

    @Override
    public String prefixFromBizDomain(String bizDomain) {
        return mDingPaasDenpendency.prefixFromBizDomain(bizDomain);
    }

    @Override
    public String paasAppkeyFromOwnerIdentifier(String ownerId,int ownerType) {
        // ownerType is not used. A configured provider resolves the app key per owner, and
        // otherwise the single global key from Env is returned for every owner.
        IPaasAppkeyProvider iPaasAppkeyProvider = ConfigManager.getInstance().getIPaasAppkeyProvider();
        if (iPaasAppkeyProvider != null){
            return iPaasAppkeyProvider.paasAppkeyFromOwnerIdentifier(ownerId);
        }else {
            return Env.getDingPaasAppkey();
        }
    }

    @Override
    public String getAppKey() {
        // The key is looked up under the im_cc name in Env.
        return Env.getAppKey("im_cc");
    }

    /**
     * Unlike the overridden mappers above, this and domainFromType are extra public methods that
     * use the target-type mappings of the shared instance.
     */
    public String typeFromDomain(String domain) {
        return mDingPaasDenpendency.targetTypeFromDomain(domain);
    }

    public String domainFromType(String type) {
        return mDingPaasDenpendency.domainFromTargetType(type);
    }

    @Override
    public String getFullLinkTraceID(String identifier) {
        // 内部生成一个traceId
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        // A missing account yields a trace id built from an empty user id.
        TraceIdGenerateHelper traceIdGenerateHelper = new TraceIdGenerateHelper(account == null ? "" : String.valueOf(account.getUserId()));
        return traceIdGenerateHelper.getTraceId();
    }

    @Override
    public void downloadFile(String url, String targetLocation, ICallbackResultCode<Boolean> callback) {

    }

    @Override
    public boolean isCombineDataBase() {
        // Env decides whether the SDK stores its data in a combined database.
        return Env.isMessageSDKCombineDatabase();
    }

    @Override
    public List<Integer> forceCloseFTS() {
        // The list comes straight from the environment provider, and no null or empty check is
        // made here.
        return ConfigManager.getInstance().getEnvParamsProvider().forceCloseFTS();
    }
}

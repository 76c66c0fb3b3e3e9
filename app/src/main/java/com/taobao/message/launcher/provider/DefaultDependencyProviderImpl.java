/*
 * Supplies the messaging kit with the implementations it depends on. Some getters look up a
 * service registered in GlobalContainer and may return null when nothing is registered. Others
 * build a new object on every call, and two always return null. The config reader looks up a key
 * in OrangeConfig first, then the registered IDefaultConfigurableInfoProvider, then the caller's
 * default. The constructor keeps the given EnvParamsProvider and, as a side effect, installs a
 * CvsBizTypeMapper on ConfigManager.
 */
package com.taobao.message.launcher.provider;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.DependencyProvider;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.DefaultPageTrackProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.IABSolitionProvider;
import com.taobao.message.kit.provider.IConfigCenter;
import com.taobao.message.kit.provider.IDefaultConfigurableInfoProvider;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.connect.MtopConnectionImpl;
import com.taobao.orange.OrangeConfig;

public class DefaultDependencyProviderImpl implements DependencyProvider {

    private static final String TAG = "DefaultDependencyProviderImpl";
    private EnvParamsProvider mEnvParamsProvider;
    /**
     * Creating this provider replaces ConfigManager's biz type mapper, so the order of
     * construction matters if another mapper is set elsewhere.
     */
    public DefaultDependencyProviderImpl(EnvParamsProvider envParamsProvider){
        this.mEnvParamsProvider = envParamsProvider;

        ConfigManager.getInstance().setCvsBizTypeMapperProvider(new CvsBizTypeMapper());
    }

    @Override
    public TimeProvider getTimeProvider() {
        // A registered TimeProvider takes priority; otherwise a new TaoTimeProvider is built on
        // each call.
        TimeProvider timeProvider = GlobalContainer.getInstance().get(TimeProvider.class);
        if(timeProvider != null) {
            return timeProvider;
        }else{
            return new TaoTimeProvider();
        }
    }

    @Override
    public IABSolitionProvider getABSolutionProvider() {
        // Returns null when no IABSolitionProvider has been registered.
        return GlobalContainer.getInstance().get(IABSolitionProvider.class);
    }

    @Override
    public IConfigCenter getConfigCenter() {
        // A fresh adapter is returned on each call; each method forwards its two arguments
        // unchanged to ConfigCenterManager.
        return new IConfigCenter() {
            @Override
            public String getContainerConfig(String s, String s1) {
                return ConfigCenterManager.getContainerConfig(s,s1);
            }

            @Override
            public String getBusinessConfig(String s, String s1) {
                return ConfigCenterManager.getBusinessConfig(s,s1);
            }

            @Override
            public String getDownGradeConfig(String s, String s1) {
                return ConfigCenterManager.getBusinessConfig(s,s1);
            }

            @Override
            public String getDataConfig(String s, String s1) {
                return ConfigCenterManager.getDataConfig(s,s1);
            }
        };
    }

    @Override
    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return new ConfigurableInfoProvider() {
            // Looked up once, when this ConfigurableInfoProvider is created, so a default provider
            // registered afterwards is not seen by this instance.
            private IDefaultConfigurableInfoProvider defaultProvider = GlobalContainer.getInstance().get(IDefaultConfigurableInfoProvider.class);
            @Override
            public <T> T getConfig(String group, String key, T defaultValue) {
                // The default is passed to Orange as its string form; for example, a default of 3
                // is sent as "3", and a null default is sent as null.
                String value = OrangeConfig.getInstance().getConfig(group,key,defaultValue == null ? null : defaultValue.toString());
                // An empty result falls back first to the registered default provider, then to the
                // caller's default value.
                if(TextUtils.isEmpty(value)){
                    if(defaultProvider != null){
                        T defVal = (T)defaultProvider.getConfig(group,key);
                        if(defVal != null){
                            return defVal;
                        }
                    }
                    return defaultValue;
                }
                // A non-empty string is converted by ValueUtil, with the default value given as
                // the second argument.
                return ValueUtil.getValue(value,defaultValue);
            }

            @Override
            public void registerConfigUpdateListener(String key, ConfigurableInfoUpdateListener listener) {
                if(Env.isDebug()){
                    MessageLog.i(TAG,"registerConfigUpdateListener("
                            +key+","+listener);
                }
                // A null listener or an empty key is ignored without any error, after the optional
                // debug log.
                if(listener == null || TextUtils.isEmpty(key)){
                    return;
                }
                // Each call registers a separate Orange listener for the single key, which
                // forwards updates through the listener's onConfigUpdate.
                OrangeConfig.getInstance().registerListener(new String[]{key},listener::onConfigUpdate,true);
            }
        };
    }

    @Override
    public IDefaultConfigurableInfoProvider getDefaultConfigurableInfoProvider() {
        // Always null here, even though getConfigurableInfoProvider reads an
        // IDefaultConfigurableInfoProvider from GlobalContainer.
        return null;
    }

    @Override
    public IBaseConnectionAdapter getDownstreamConnectionAdapter() {
        // No downstream adapter is supplied; only the upstream one is built, as an
        // MtopConnectionImpl.
        return null;
    }

    @Override
    public EnvParamsProvider getEnvParamsProvider() {
        return mEnvParamsProvider;
    }

    @Override
    public FileSyncProvider getFileSyncProvider() {
        // This getter and the ones below build a new instance on each call, so callers that keep
        // state should hold on to the returned object.
        return new TaoFileSyncProvider();
    }

    @Override
    public LogProvider getLogAdapter() {
        return new TaoLogAdapter();
    }

    @Override
    public MonitorProvider getMonitorProvider() {
        return new DefaultMonitorProvider();
    }

    @Override
    public PageTrackProvider getPageTrackProvider() {
        return new DefaultPageTrackProvider();
    }

    @Override
    public PinYinProvider getPinYinAdapter() {
        // A stateless adapter that passes every call straight to PinYinUtil.
        return new PinYinProvider() {
            @Override
            public String getFullPinyin(String s) {
                return PinYinUtil.getFullPinyin(s);
            }

            @Override
            public String getSimplePinyin(String s) {
                return PinYinUtil.getSimplePinyin(s);
            }

            @Override
            public boolean pinyinCompare(String s, String s1) {
                return PinYinUtil.pinyinCompare(s,s1);
            }
        };
    }

    @Override
    public IRTExceptionHandler getRTExceptionHandler() {
        return new TaoRTExceptionProvider();
    }

    @Override
    public IBaseConnectionAdapter getUpstreamConnectionAdapter() {
        return new MtopConnectionImpl();
    }

    @Override
    public UserTrackProvider getUserTrackProvider() {
        // May be null if no UserTrackProvider is registered in GlobalContainer.
        return GlobalContainer.getInstance().get(UserTrackProvider.class);
    }
}

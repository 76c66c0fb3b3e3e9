/*
 * Holds one process-wide set of pluggable service providers for the message kit, reached through
 * getInstance, plus a small string map of ad hoc settings. Hosts fill the slots through setters,
 * for example via DependencyManager.injectDependency, and other code reads them back through
 * getters. Most getters return null until a setter or check has filled the slot; only the pinyin
 * and config-center getters build a default on demand. check is meant to run after injection: it
 * fails on the first of four required slots that is still null, and fills three optional slots
 * with fallbacks.
 */
package com.taobao.message.kit;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.DefaultTimeProvider;
import com.taobao.message.kit.provider.DefaultUserTrackProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.IABSolitionProvider;
import com.taobao.message.kit.provider.IConfigCenter;
import com.taobao.message.kit.provider.ICurrentActivityProvider;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.provider.IDefaultConfigurableInfoProvider;
import com.taobao.message.kit.provider.IExpressionSummaryProvider;
import com.taobao.message.kit.provider.IMtopCustomerProvider;
import com.taobao.message.kit.provider.INBSamplingProvider;
import com.taobao.message.kit.provider.IPaasAppkeyProvider;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.threadpool.IThreadPoolExecutorProvider;
import com.taobao.message.kit.util.PinYinUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {


    /**
     * Holder idiom: the JVM initializes SingletonHolder, and so creates the single instance, on
     * the first getInstance call. Class initialization is thread-safe, so no locking is needed.
     */
    public static class SingletonHolder{
        private static ConfigManager instance=new ConfigManager();

        private SingletonHolder(){
        }
    }

    /**
     * Private, so the holder's instance is the only one that can be created.
     */
    private ConfigManager(){

    }
    public static ConfigManager getInstance(){

        return SingletonHolder.instance;
    }

    private FileSyncProvider mFileSyncProvider;

    private PageTrackProvider mPageTrackProvider;
    private UserTrackProvider mUserTrackProvider;

    private EnvParamsProvider envParamsProvider;

    public EnvParamsProvider getEnvParamsProvider() {
        return envParamsProvider;
    }

    public void setEnvParamsProvider(EnvParamsProvider envParamsProvider){
        this.envParamsProvider = envParamsProvider;
    }

    private LogProvider logAdapter;

    public LogProvider getLogAdapter(){
        return logAdapter;
    }

    public void setLogAdapter(LogProvider adapter){
        this.logAdapter = adapter;
    }

    private PinYinProvider pinYinAdapter;

    /**
     * On a call with no adapter set, builds a default that forwards each of the three methods to
     * the static PinYinUtil helpers and keeps it in the field, so later calls and check see it. An
     * adapter passed to setPinYinAdapter replaces it. The method is not synchronized.
     */
    public PinYinProvider getPinYinAdapter(){
        if(pinYinAdapter == null){
            pinYinAdapter = new PinYinProvider() {
                @Override
                public boolean pinyinCompare(String string1, String string2) {
                    return PinYinUtil.pinyinCompare(string1, string2);
                }

                @Override
                public String getFullPinyin(String string) {
                    return PinYinUtil.getFullPinyin(string);
                }

                @Override
                public String getSimplePinyin(String string) {
                    return PinYinUtil.getSimplePinyin(string);
                }
            };
        }
        return pinYinAdapter;
    }

    /**
     * Passing null clears the adapter, and the next getPinYinAdapter call builds the default
     * again.
     */
    public void setPinYinAdapter(PinYinProvider adapter){
        this.pinYinAdapter = adapter;
    }

    private TimeProvider timeProvider;

    public TimeProvider getTimeProvider(){
        return timeProvider;
    }

    public void setTimeProvider(TimeProvider timer){
        timeProvider = timer;
    }

    private ConfigurableInfoProvider mConfigurableInfoProvider;

    private ICurrentActivityProvider mCurrentActivityProvider;

    public ICurrentActivityProvider getCurrentActivityProvider() {
        return mCurrentActivityProvider;
    }

    public void setCurrentActivityProvider(ICurrentActivityProvider currentActivityProvider) {
        this.mCurrentActivityProvider = currentActivityProvider;
    }

    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return mConfigurableInfoProvider;
    }

    public void setConfigurableInfoProvider(ConfigurableInfoProvider configurableInfoProvider) {
        this.mConfigurableInfoProvider = configurableInfoProvider;
    }

    private MonitorProvider monitorAdapter;

    public MonitorProvider getMonitorAdapter() {
        return monitorAdapter;
    }

    public void setMonitorAdapter(MonitorProvider monitorAdapter){
        this.monitorAdapter = monitorAdapter;
    }

    private MultiLanguageProvider multiLanguageProvider;

    public void setMultiLanguageProvider(MultiLanguageProvider multiLanguageProvider){
        this.multiLanguageProvider = multiLanguageProvider;
    }

    public MultiLanguageProvider getMultiLanguageProvider(){
        return multiLanguageProvider;
    }

    private INBSamplingProvider mNBSamplingProvider;

    /** The host's sampling provider that NBSampling asks; null until the host sets one. */
    public void setNBSamplingProvider(INBSamplingProvider nbSamplingProvider) {
        this.mNBSamplingProvider = nbSamplingProvider;
    }

    public INBSamplingProvider getNBSamplingProvider() {
        return mNBSamplingProvider;
    }

    private IABSolitionProvider mABSolutionProvider;

    public void setABSolutionProvider(IABSolitionProvider abSolutionProvider) {
        this.mABSolutionProvider=abSolutionProvider;
    }

    public IABSolitionProvider getABSolutionProvider() {
        return mABSolutionProvider;
    }

    private IRTExceptionHandler mRTExceptionHandler;

    /**
     * Stores into the field that getRTExceptionHandler returns, even though this setter's name
     * differs from the getter's.
     */
    public void setRTTraceHandler(IRTExceptionHandler rtTraceHandler) {
        this.mRTExceptionHandler = rtTraceHandler;
    }

    public IRTExceptionHandler getRTExceptionHandler() {
        return mRTExceptionHandler;
    }

    private IConfigCenter mConfigCenter;

    public void setConfigCenter(IConfigCenter configCenter) {
        this.mConfigCenter = configCenter;
    }
    /**
     * Installs DefaultConfigCenter on first need, which answers every lookup with the caller's
     * default, so this getter never returns null. setConfigCenter(null) brings back that fallback
     * on the next call.
     */
    public IConfigCenter getConfigCenter() {
        if(mConfigCenter==null){
            mConfigCenter=new DefaultConfigCenter();
        }
        return mConfigCenter;
    }

    private IDefaultConfigurableInfoProvider mDefaultConfigurableInfoProvider;

    public void setDefaultConfigurableInfoProvider(IDefaultConfigurableInfoProvider provider) {
        this.mDefaultConfigurableInfoProvider = provider;
    }
    public IDefaultConfigurableInfoProvider getDefaultConfigurableInfoProvider() {
        return mDefaultConfigurableInfoProvider;
    }

    private IThreadPoolExecutorProvider mThreadPoolExecutorProvider;

    public void setThreadPoolExecutorProvider(IThreadPoolExecutorProvider provider) {
        this.mThreadPoolExecutorProvider = provider;
    }
    public IThreadPoolExecutorProvider getThreadPoolExecutorProvider() {
        return mThreadPoolExecutorProvider;
    }

    private IMtopCustomerProvider mIMtopCustomerProvider;

    public void setIMtopCustomerProvider(IMtopCustomerProvider provider) {
        this.mIMtopCustomerProvider = provider;
    }
    public IMtopCustomerProvider getIMtopCustomerProvider() {
        return mIMtopCustomerProvider;
    }

    private IExpressionSummaryProvider mIExpressionSummaryProvider;

    public void setExpressionSummaryProvider(IExpressionSummaryProvider provider) {
        this.mIExpressionSummaryProvider = provider;
    }
    public IExpressionSummaryProvider getExpressionSummaryProvider() {
        return mIExpressionSummaryProvider;
    }

    private IPaasAppkeyProvider mIPaasAppkeyProvider;

    public void setIPaasAppkeyProvider(IPaasAppkeyProvider provider) {
        this.mIPaasAppkeyProvider = provider;
    }
    public IPaasAppkeyProvider getIPaasAppkeyProvider() {
        return mIPaasAppkeyProvider;
    }

    private ICvsBizTypeMapperProvider mCvsBizTypeMapperProvider;

    public void setCvsBizTypeMapperProvider(ICvsBizTypeMapperProvider provider) {
        this.mCvsBizTypeMapperProvider = provider;
    }
    public ICvsBizTypeMapperProvider getCvsBizTypeMapperProvider() {
        return mCvsBizTypeMapperProvider;
    }


    public FileSyncProvider getFileSyncProvider() {
        return mFileSyncProvider;
    }

    /**
     * Sets the field read by getFileSyncProvider; check requires it to be non-null.
     */
    public void setFileUploadProvider(FileSyncProvider mFileSyncProvider) {
        this.mFileSyncProvider = mFileSyncProvider;
    }

    public UserTrackProvider getUserTrackProvider(){
        return mUserTrackProvider;
    }

    public void setUserTrackProvider(UserTrackProvider mUserTrackProvider) {
        this.mUserTrackProvider = mUserTrackProvider;
    }

    public PageTrackProvider getPageTrackProvider(){
        return mPageTrackProvider;
    }

    public void setPageTrackProvider(PageTrackProvider mPageTrackProvider) {
        this.mPageTrackProvider = mPageTrackProvider;
    }


    /**
     * Plain HashMap with no locking. setConfig overwrites an existing key, and getConfig returns
     * null for a key never set. It is separate from the provider slots and from IConfigCenter.
     */
    private Map<String,String> configStringMap= new HashMap<>();

    public String getConfig(String key){
        return configStringMap.get(key);
    }

    public void setConfig(String key,String value){
        this.configStringMap.put(key,value);
    }


    /**
     * Validates the injected state by throwing a RuntimeException that names the first null slot
     * among log, pinyin, env and file-sync provider, checked in that order. When it throws, later
     * slots are not examined and no fallbacks are installed. It reads the pinyin field directly,
     * so the lazy default counts only if getPinYinAdapter ran before this call.
     */
    public void check(){
        if(logAdapter == null){
            throw new RuntimeException("logAdapter is null");
        }
        if(pinYinAdapter == null){
            throw new RuntimeException("pinYinAdapter is null");
        }
        if(envParamsProvider == null){
            throw new RuntimeException("envProvider is null");
        }
        if(mFileSyncProvider == null){
            throw new RuntimeException("FileSyncProvider is null");
        }
        // Optional slots get defaults instead of failures, and a value the host set earlier is
        // kept.
        if(timeProvider == null){
            timeProvider = new DefaultTimeProvider();
        }
        if(multiLanguageProvider == null){
            // Fallback that does no translation: every lookup yields the caller's default text.
            multiLanguageProvider = new MultiLanguageProvider() {
                @Override
                public String getString(String key, String def) {
                    return def;
                }
            };
        }

        // DefaultUserTrackProvider stands in when no user tracker was injected; the page tracker
        // gets no such fallback and may stay null.
        if(mUserTrackProvider == null){
            mUserTrackProvider = new DefaultUserTrackProvider();
        }

    }

    /**
     * Used by getConfigCenter when none was set. Each of the four config families ignores the key
     * and returns defaultValue unchanged.
     */
    public  static  class  DefaultConfigCenter implements  IConfigCenter{

        @Override
        public String getDownGradeConfig(String key, String defaultValue) {
            return defaultValue;
        }

        @Override
        public String getBusinessConfig(String key, String defaultValue) {
            return defaultValue;
        }

        @Override
        public String getDataConfig(String key, String defaultValue) {
            return defaultValue;
        }

        @Override
        public String getContainerConfig(String key, String defaultValue) {
            return defaultValue;
        }
    }

}

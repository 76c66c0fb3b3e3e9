/*
 * Holds one process-wide set of pluggable service implementations that the host application
 * injects through setters and that callers read back through getters. The single instance comes
 * from instance(), so every setter changes what every caller sees from then on. Most getters
 * return null until their setter has run; only the log, storage and iconfont getters fall back to
 * built-in defaults, created on the first read. Setters are therefore meant to run before anything
 * reads the matching service.
 */
package com.taobao.tao.flexbox.layoutmanager.adapter;

import com.taobao.tao.flexbox.layoutmanager.adapter.impl.AndroidLog;
import com.taobao.tao.flexbox.layoutmanager.adapter.impl.DefaultIconfontImpl;
import com.taobao.tao.flexbox.layoutmanager.adapter.impl.DefaultStorage;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.EngineLifeCycle;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IAppMonitor;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IApplication;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IConfig;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IDarkMode;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IDeviceInfo;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IEmoticon;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IEngineCache;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IFetcher;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IIconfont;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ILog;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ILogin;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.INavigator;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.INetwork;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ISoundPlayer;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ISpeedConfig;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IStorage;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ITracker;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ImageLoader;

public class AdapterFactory {

    /**
     * All service fields start as null; only mLog, mStorage and mIconfont are ever filled in by
     * this class itself, and each of those only inside its getter.
     */
    private IEmoticon mEmoticon;
    private ImageLoader mImageLoader;
    private ITracker mAnalytics;
    private INavigator mNavigation;
    private INetwork mNetwork;
    private ILog mLog;
    private ILogin mLogin;
    private IApplication mApplicationExtra;
    private EngineLifeCycle mEngineLifeCycle;
    private PerformanceMonitorAdapter performanceMonitorAdapter;
    private IFetcher mFetcher;
    private IStorage mStorage;
    private JSCoreAdapter mJSCore;
    private ISoundPlayer mSoundPlayer;
    private IIconfont mIconfont;
    private IConfig mConfig;
    private IEngineCache mEngineCache;
    private ISpeedConfig mSpeedConfig;
    private IDeviceInfo mDeviceIno;
    private IDarkMode mDarkMode;
    private IAppMonitor appMonitor;

    public IEngineCache getEngineCache() {
        return mEngineCache;
    }

    public void setEngineCache(IEngineCache mEngineCache) {
        this.mEngineCache = mEngineCache;
    }

    public ISpeedConfig getSpeedConfig() {
        return mSpeedConfig;
    }

    public void setSpeedConfig(ISpeedConfig mSpeedConfig) {
        this.mSpeedConfig = mSpeedConfig;
    }

    /**
     * INSTANCE is built when SingletonHolder is first initialised, which the JVM does once under
     * its class-init lock, so instance() needs no locking and the factory is created on the first
     * instance() call rather than when AdapterFactory is loaded.
     */
    public static class SingletonHolder {
        public final static AdapterFactory INSTANCE = new AdapterFactory();
    }

    /**
     * Private so that the holder's INSTANCE stays the only factory.
     */
    private AdapterFactory() {
    }

    public static AdapterFactory instance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Get Application extension
     */
    public IApplication getApplicationExtra() {
        return mApplicationExtra;
    }

    /**
     * Set Application extension
     *
     * @param applicationExtra
     */
    public void setApplicationExtra(IApplication applicationExtra) {
        mApplicationExtra = applicationExtra;
    }


    /**
     * Get emotion
     */
    public IEmoticon getEmoticon() {
        return mEmoticon;
    }

    /**
     * Set emotion
     *
     * @param emoticon
     */
    public void setEmoticon(IEmoticon emoticon) {
        mEmoticon = emoticon;
    }

    /**
     * Set the first imageloader instance,
     * After that you can create a new imageloader by call {@link AdapterFactory#createImageLoader}
     *
     * @param imageLoader
     */
    public void setImageLoader(ImageLoader imageLoader) {
        // The stored loader serves two roles: getImageLoader hands out this same object, while
        // createImageLoader asks it for fresh copies.
        this.mImageLoader = imageLoader;
    }


    /**
     * Set Analytics
     *
     * @param analytics
     */
    public void setAnalytics(ITracker analytics) {
        this.mAnalytics = analytics;
    }

    /**
     * Set navigation
     *
     * @param navigation
     */
    public void setNavigation(INavigator navigation) {
        this.mNavigation = navigation;
    }

    public ILogin getLogin() {
        return mLogin;
    }

    public void setLogin(ILogin login) {
        mLogin = login;
    }

    /**
     * Get Image loader
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }


    /**
     * Create a new imageloader instance from the one set before,
     * or null if none was set
     */
    public ImageLoader createImageLoader() {
        // Each call delegates to newInstance on the stored loader, so callers get a separate
        // loader per call; null comes back when setImageLoader was never called or was given null.
        if (mImageLoader != null) {
            return mImageLoader.newInstance();
        }
        return null;
    }

    /**
     * Get analytics
     */
    public ITracker getAnalytics() {
        return mAnalytics;
    }

    /**
     * Get navigation
     */
    public INavigator getNavigation() {
        return mNavigation;
    }

    /**
     * Get network
     */
    public INetwork getNetwork() {
        return mNetwork;
    }

    /**
     * Set network
     *
     * @param network
     */
    public void setNetwork(INetwork network) {
        this.mNetwork = network;
    }

    public ILog getLog() {
        // Falls back to an AndroidLog, which prints only while AndroidLog.sDebug is true; passing
        // null to setLog makes the next getLog create a fresh AndroidLog.
        if (mLog == null) {
            mLog = new AndroidLog();
        }
        return mLog;
    }

    public void setLog(ILog log) {
        // Replacing the logger affects only later getLog calls; references fetched earlier keep
        // the old logger.
        mLog = log;
    }

    public EngineLifeCycle getEngineLifeCycle() {
        return mEngineLifeCycle;
    }

    public void setEngineLifeCycle(EngineLifeCycle engineLifeCycle) {
        mEngineLifeCycle = engineLifeCycle;
    }

    public PerformanceMonitorAdapter getPerformanceMonitorAdapter() {
        return performanceMonitorAdapter;
    }

    public void setPerformanceMonitorAdapter(PerformanceMonitorAdapter performanceMonitorAdapter) {
        this.performanceMonitorAdapter = performanceMonitorAdapter;
    }

    public IFetcher getFetcher() {
        return mFetcher;
    }

    public void setFetcher(IFetcher fetcher) {
        mFetcher = fetcher;
    }

    public IStorage getStorage(){
        // The DefaultStorage constructor resolves its folder through TNodeEngine.getApplication(),
        // so the first read with no storage set needs the application to be available already.
        if (mStorage == null){
            mStorage = new DefaultStorage();
        }
        return mStorage;
    }

    public void setStorage(IStorage storage){
        // Setting null here makes the next getStorage build a new DefaultStorage.
        mStorage = storage;
    }
    public JSCoreAdapter getJSCore() {
        return mJSCore;
    }

    public void setJSCore(JSCoreAdapter JsCoreAdapter) {
        mJSCore = JsCoreAdapter;
    }

    public ISoundPlayer getSoundPlayer() {
        return mSoundPlayer;
    }

    public void setSoundPlayer(ISoundPlayer soundPlayer) {
        mSoundPlayer = soundPlayer;
    }

    public IIconfont getIconfont() {
        // The default only loads its font when createTypeface is called with a Context, not here.
        if (mIconfont == null){
            mIconfont = new DefaultIconfontImpl();
        }
        return mIconfont;
    }

    public void setIconfont(IIconfont iconfont) {
        mIconfont = iconfont;
    }

    public IConfig getConfig() {
        return mConfig;
    }

    public void setConfig(IConfig config) {
        mConfig = config;
    }

    public IDeviceInfo getDeviceIno() {
        return mDeviceIno;
    }

    public void setDeviceIno(IDeviceInfo deviceIno) {
        mDeviceIno = deviceIno;
    }

    public IDarkMode getDarkMode() {
        return mDarkMode;
    }

    public void setDarkMode(IDarkMode darkMode) {
        mDarkMode = darkMode;
    }

    public IAppMonitor getAppMonitor() {
        return appMonitor;
    }

    public void setAppMonitor(IAppMonitor appMonitor) {
        this.appMonitor = appMonitor;
    }
}

/*
 * Loads and serves customizer providers for the current Taopai parameters from a single shared
 * instance. Callers register scene keys against provider class names, then call
 * setTaopaiParameters. That call compares the new scene key with the previous one, releases the
 * old providers when the key changed, and builds the registered class by reflection, using the
 * "default" entry when the key has no entry. Each load also builds a fresh
 * DefaultCustomizerProvider, which getCustomizer consults after the scene provider. Header and
 * footer views reach providers only at load time, so register them before setTaopaiParameters.
 */
package com.taobao.taopai.custom;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 淘拍自定义管理器<br/>
 * 负责加载分发AbstractCustomizerProvider,并生成对应的TaopaiCustomizer
 * 对整个自定义框架的调用入口
 *
 */
public final class CustomManager {
    private static final String DEFAULT = "default";
    private final ReentrantLock mLock = new ReentrantLock();
    private TaopaiParams mTaopaiParameters;

    private AbstractCustomizerProvider mDefaultCustomizerProvider;
    private AbstractCustomizerProvider mCustomizerProvider;

    /**
     * Maps scene keys to fully qualified provider class names; registering a key again replaces
     * its class name.
     */
    private final HashMap<String, String> mCustomizerProviderClassTable = new HashMap<>();

    private static CustomManager mInstance;

    private View headerlayout;
    private View footerlayout;

    public static CustomManager getInstance() {
        synchronized (CustomManager.class) {
            if (null == mInstance) {
                mInstance = new CustomManager();
            }
            return mInstance;
        }
    }

    /**
     * Registers the fallback under "default" so any unregistered scene key still resolves to a
     * class; registering "default" again replaces it.
     */
    private CustomManager() {

        //此处配置默认案例加载路径
        registerCustomizerProvider(DEFAULT,
                "com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider");

    }

    /**
     * 注册AbstractCustomizerProvider
     *
     * @param customCenterKey           注册的customCenterKey
     * @param customizerProviderClassName 注册的customCenterKey对应的AbstractCustomizerProvider，
     *                                    注册类名称
     */
    public void registerCustomizerProvider(String customCenterKey,
                                           String customizerProviderClassName) {
        mCustomizerProviderClassTable.put(customCenterKey, customizerProviderClassName);
    }

    /**
     * 设置淘拍参数,主要是为了加载对应的AbstractCustomizerProvider
     */
    public final void setTaopaiParameters(TaopaiParams taopaiParams) {
        // isNeedToLoadCustomizerProvider is evaluated first on every call because it also stores
        // the new params and releases providers when the key changed. Example: for null params the
        // key "" never compares equal, so providers are released and false is returned.
        // mCustomizerProvider is then null, and the call falls through to load the "default"
        // class.
        if (!isNeedToLoadCustomizerProvider(taopaiParams) && mCustomizerProvider != null) {
            if (mCustomizerProvider != null) {
                mCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            }

            if (mDefaultCustomizerProvider != null) {
                mDefaultCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            }

            return;
        }

        // 尝试本地优先加载
        AbstractCustomizerProvider customizerProvider = loadCustomizerProviderFromTable();

        if (customizerProvider != null) {
            doCustomizerProviderLoaded(customizerProvider);
        } else {
            new LoadCustomizerProviderTask().execute(this);
        }
    }

    /**
     * 获取指定类型custom对应的ResourceId
     *
     * @param customResourceKey 自定义的customResourceKey
     */
    public int getResourceId(String customResourceKey) {
        ReentrantLock lock = mLock;
        try {
            lock.lock();
            // Only the scene provider answers resource ids; with none loaded the negative
            // INVALIED_RESID is returned.
            if (null == mCustomizerProvider) {
                return AbstractCustomizerProvider.INVALIED_RESID;
            }

            return mCustomizerProvider.getResourceId(customResourceKey);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 获取指定feature对应的customizer
     *
     * @param feature feature
     * @return 返回对应feature的customizer，如果为null，则不处理该功能。
     * @see TaopaiCustomizer
     */
    public final TaopaiCustomizer getCustomizer(int feature) {
        ReentrantLock lock = mLock;
        try {
            lock.lock();
            TaopaiCustomizer customizer = null;

            if (mCustomizerProvider != null)
                customizer = mCustomizerProvider.getCustomizer(feature);

            // The default provider is asked only when the scene provider is missing or has nothing
            // for this feature; null from both means the feature is left uncustomized.
            if (null == customizer && mDefaultCustomizerProvider != null) {
                customizer = mDefaultCustomizerProvider.getCustomizer(feature);
            }
            return customizer;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 淘拍信息对应的CustomizerProvider是否需要重新加载
     */
    private boolean isNeedToLoadCustomizerProvider(TaopaiParams taopaiParams) {
        ReentrantLock lock = mLock;
        try {
            lock.lock();

            String lastKey = getCustomizerProviderKey(taopaiParams);
            String mNowKey = getCustomizerProviderKey(mTaopaiParameters);
            // Null or empty keys never compare equal, so a missing scene always forces a release
            // and reload.
            if (isStringEqual(lastKey, mNowKey)) {
                return false;
            }

            if (mCustomizerProvider != null) {
                mCustomizerProvider.release();
                mCustomizerProvider = null;
            }

            if (mDefaultCustomizerProvider != null) {
                mDefaultCustomizerProvider.release();
                mDefaultCustomizerProvider = null;
            }
            // Returns true only for non-null params; the finally block stores the new params on
            // every path, including the unchanged-key one, for later loads to read.
            return taopaiParams != null;
        } finally {
            mTaopaiParameters = taopaiParams;
            lock.unlock();
        }
    }

    private void doCustomizerProviderLoaded(AbstractCustomizerProvider customizerProvider) {
        ReentrantLock lock = mLock;
        try {
            lock.lock();

            // Parameters and instruction layouts are set before load() so they are already in
            // place when onLoaded runs.
            mCustomizerProvider = customizerProvider;
            mCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            mCustomizerProvider.setInstructionLayout(headerlayout, footerlayout);
            mCustomizerProvider.load();

            if (mDefaultCustomizerProvider != null) {
                mDefaultCustomizerProvider.release();
            }
            // A new default provider replaces and releases the previous one on every load, so it
            // always carries the current parameters and layouts.
            mDefaultCustomizerProvider = new DefaultCustomizerProvider();
            mDefaultCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            mDefaultCustomizerProvider.setInstructionLayout(headerlayout, footerlayout);
            mDefaultCustomizerProvider.load();
        } finally {
            lock.unlock();
        }
    }

    private static final class LoadCustomizerProviderTask extends
            AsyncTask<CustomManager, Void, Void> {
        @Override
        protected Void doInBackground(CustomManager... params) {
            return null;
        }
    }


    public void registerHeaderLayout(View view) {
        headerlayout = view;
    }

    public void registerFooterLayout(View view) {
        footerlayout = view;
    }

    /**
     * Drops only the scene provider and the views; the default provider and stored params remain,
     * so getCustomizer can still answer from the default.
     */
    public void destroyCustomizer() {
        if (null != mCustomizerProvider) {
            mCustomizerProvider.release();
            mCustomizerProvider = null;
        }

        if (headerlayout != null) {
            headerlayout = null;
        }

        if (footerlayout != null) {
            footerlayout = null;
        }
    }

    private AbstractCustomizerProvider loadCustomizerProviderFromTable() {
        final String key = getCustomizerProviderKey(mTaopaiParameters);

        String lookUpKey;

        // An unregistered key, e.g. a bizScene with no entry, resolves to the "default" class
        // name.
        if (mCustomizerProviderClassTable.containsKey(key)) {
            lookUpKey = key;
        } else {
            lookUpKey = DEFAULT;
        }

        String customizerProviderClassName = mCustomizerProviderClassTable.get(lookUpKey);

        ClassLoader classLoader = getClass().getClassLoader();
        if (null == classLoader) {
            return null;
        }

        try {
            Class<?> customizerProviderClass = classLoader.loadClass(customizerProviderClassName);
            // newInstance needs an accessible no-argument constructor; only the three checked
            // exceptions below are caught and turned into null.
            Object customCenterClass = customizerProviderClass.newInstance();

            if (null == customCenterClass ||
                    !(customCenterClass instanceof AbstractCustomizerProvider)) {
                return null;
            }

            return (AbstractCustomizerProvider) customCenterClass;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getCustomizerProviderKey(TaopaiParams taopaiParams) {
        if (null == taopaiParams) {
            return "";
        }

        String scene;
        // A non-empty extensionScene wins over bizScene; null params give "".
        if (!TextUtils.isEmpty(taopaiParams.extensionScene)) {
            scene = taopaiParams.extensionScene;
        } else {
            scene = taopaiParams.bizScene;
        }
        return scene;
    }

    private static boolean isStringEqual(String str1, String str2) {
        if (null == str1 || null == str2 ||
                0 == str1.length() || 0 == str2.length()) {
            return false;
        }
        return str1.equals(str2);
    }
}

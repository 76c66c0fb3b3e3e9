/*
 * Keeps one cached ConfigMgr per identifier and serverType pair, each wrapping a native config
 * manager handle. The constructor picks the native factory by serverType: global, personal, or
 * custom for any other value. getGlobalConfigMgr and getPersonalConfigMgr both go through
 * getCustomConfigMgr, so those instances are cached in the same way. initConfigMgr stores a host
 * and passes it to native, and unInitConfigMgr clears it again. getConfigBiz lazily creates a
 * ConfigBiz and binds it to the handle.
 */
package com.taobao.messagesdkwrapper.messagesdk.config;

import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigMgr {

    public static String GLOBAL_IDENTIFIER = "_MessageSDK_GlobalIdentifier"; //全局域名Identifier
    public static String GLOBAL_SERVERTYPE = "_MessageSDK_GlobalSettingCenter"; //全局域名serverType
    public static String PERSONAL_SERVERTYPE = "_MessageSDK_PersonalSettingCenter"; //个人域名serverType

    /**
     * Set by initConfigMgr and cleared by unInitConfigMgr; read through getConfigHost.
     */
    private IConfigHost configHost;

    /**
     * Native handle returned by one of the three create calls; finalize destroys it only while it
     * is nonzero.
     */
    private long mNativeObject = 0;

    /**
     * Stays null until bindConfigBiz first reports success.
     */
    private ConfigBiz mConfigBiz = null;

    // 每个identifier和serverType组合对应一份ConfigMgr对象。分为: 全局配置 个人配置 其他区域配置 三种。
    private String identifier;
    private String serverType;

    /**
     * The global branch ignores identifier, because createGlobalConfigMgrObject takes no
     * arguments; only the custom branch passes serverType on.
     */
    private ConfigMgr(String identifier, String serverType) {
        if (TextUtils.equals(serverType, GLOBAL_SERVERTYPE)) {
            mNativeObject = createGlobalConfigMgrObject();
        }
        else if(TextUtils.equals(serverType, PERSONAL_SERVERTYPE)) {
            mNativeObject = createPersonalConfigMgrObject(identifier);
        }
        else {
            mNativeObject = createCustomConfigMgrObject(identifier, serverType);
        }
        this.identifier = identifier;
        this.serverType = serverType;
    }

    private native long createGlobalConfigMgrObject();
    private native long createPersonalConfigMgrObject(String identifier);
    private native long createCustomConfigMgrObject(String identifier, String serverType);

    /**
     * 创建ConfigMgr实例 -- 全局域
     * @return
     */
    public static ConfigMgr getGlobalConfigMgr()
    {
        return  ConfigMgr.getCustomConfigMgr(ConfigMgr.GLOBAL_IDENTIFIER,ConfigMgr.GLOBAL_SERVERTYPE);
    }

    /**
     * 创建ConfigMgr实例 -- 个人域
     * @param uid
     * @return
     */
    public static ConfigMgr getPersonalConfigMgr(String uid)
    {
        return  ConfigMgr.getCustomConfigMgr(uid,ConfigMgr.PERSONAL_SERVERTYPE);
    }

    /**
     * 创建ConfigMgr实例 -- 其他区域，依据具体情况传入identifier和serverType
     * 同一identifier和serverType组合只创建一个实例
     *
     * @param identifier
     * @param serverType
     * @return
     */
    public static ConfigMgr getCustomConfigMgr(String identifier,String serverType) {
        // For example, getPersonalConfigMgr("42") looks up "42#_MessageSDK_PersonalSettingCenter".
        String key = identifier + "#" + serverType;
        // This read of the concurrent map is outside the lock; the second lookup
        // inside the lock prevents creating a duplicate.
        ConfigMgr instance = mInstanceMap.get(key); //原子性这里不考虑
        if (instance == null) {
            // One class-wide lock serves every key, so only one instance is created at a time,
            // whatever the key.
            synchronized (ConfigMgr.class) {
                instance = mInstanceMap.get(key);
                if (instance == null) {
                    // The native object is created here, under the lock, so it is made at most
                    // once per key.
                    instance = new ConfigMgr(identifier,serverType);
                    mInstanceMap.put(key, instance);
                }
            }
        }
        return instance;
    }

    /**
     * 停止服务
     */
    public void unInitConfigMgr(){
        // The host is dropped before the native teardown, so getConfigHost already returns null
        // while it runs.
        configHost = null;
        unInitConfigMgr(mNativeObject);
    }

    private native void unInitConfigMgr(long nativeObject);

    /**
     * 初始化
     * @param host
     */
    public void initConfigMgr(IConfigHost host){
        // Stored before the native call, so getConfigHost already returns this host while the
        // native init runs.
        configHost = host;
        initConfigMgr(mNativeObject, host);
    }

    private native void initConfigMgr(long nativeObject, IConfigHost host);

    /**
     * Package-private, so only classes in this package can read the host.
     */
    IConfigHost getConfigHost(){
        return configHost;
    }


    /**
     * 与业务相关的接口放到另一个对象，与native层的ConfigBiz类对象一一对应
     * @return ConfigBiz，绑定失败时为null
     *
     */
    public ConfigBiz getConfigBiz(){
        // If binding fails, null is returned and nothing is cached, so the next call tries again
        // with a fresh ConfigBiz.
        if (mConfigBiz == null) {//原子性这里不考虑
            synchronized (this) {//涉及多线程问题，所以加上同步
                if (mConfigBiz == null) {//双重检查
                    ConfigBiz biz = new ConfigBiz();
                    if (bindConfigBiz(mNativeObject,biz )) {//将biz与本地ConfigMgr的对象绑定起来
                        mConfigBiz = biz;
                    }
                }
            }
        }
        return mConfigBiz;
    }

    /**
     * Uses the same monitor as getConfigBiz. After the reset, the next getConfigBiz call builds
     * and binds a new ConfigBiz.
     */
    private void resetBiz() { //清除已经缓存的ConfigBiz对象
        synchronized (this) {
            mConfigBiz = null;
        }
    }
    /***********************************以上call C++**********************/
    private native boolean bindConfigBiz(long nativeObject,com.taobao.messagesdkwrapper.messagesdk.config.ConfigBiz configBiz);
    private native void destroy(long nativeObject);

    /**
     * Entries are only added, in getCustomConfigMgr, under keys of the form identifier#serverType.
     */
    private static Map<String, ConfigMgr> mInstanceMap = new ConcurrentHashMap<>();

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Zeroing the handle after destroy keeps a second pass from destroying it again.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }
}

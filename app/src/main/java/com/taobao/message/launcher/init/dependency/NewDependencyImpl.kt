/*
 * Supplies the host-side answers the message SDK asks an IHostApplication for: app and device
 * identity, environment type, directories, locales, trace ids, network and push proxies, remote
 * configuration, logging and pinyin. Most getters delegate to one DingPaasDenpendencyImpl
 * instance, to Env, or to providers reached through ConfigManager. Account-specific answers such
 * as targets, trace sampling and the full-link reporter resolve the given identifier through
 * AccountContainer. The proxy getters build a fresh adapter object on every call, so state such as
 * registered config listeners belongs to that one returned object. Several lookups throw in debug
 * builds when an account or injected proxy is missing, but fall back quietly in release builds.
 */
package com.taobao.message.launcher.init.dependency

import app.traceid.RandomTraceSampler
import app.traceid.TraceIdSampler
import com.taobao.accs.client.GlobalClientInfo
import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.ApplicationBuildInfo
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.SecUtils
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.launcher.connect.MtopProxyImpl
import com.taobao.message.launcher.init.IMtopProvider
import com.taobao.message.launcher.init.MessageSDKLogLevelConfig
import com.taobao.message.launcher.init.SdkInitContainer
import com.taobao.messagesdkwrapper.messagesdk.host.IAccsProxy
import com.taobao.messagesdkwrapper.messagesdk.host.IConfigurableListener
import com.taobao.messagesdkwrapper.messagesdk.host.IConfigurableProxy
import com.taobao.messagesdkwrapper.messagesdk.host.IFullLink
import com.taobao.messagesdkwrapper.messagesdk.host.IHostApplication
import com.taobao.messagesdkwrapper.messagesdk.host.ILog
import com.taobao.messagesdkwrapper.messagesdk.host.IMtopProxy
import com.taobao.messagesdkwrapper.messagesdk.host.IUTProxy
import com.taobao.messagesdkwrapper.messagesdk.model.AccessID
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import java.util.UUID

/**
 * Open so subclasses can override domainFromType and typeFromDomain; every other member is a fixed
 * override.
 */
open class NewDependencyImpl: IHostApplication() {
    /**
     * One helper per instance, shared by all the delegating getters below.
     */
    private val mDingPaasDenpendency = DingPaasDenpendencyImpl()
    /**
     * Defaults to the helper's domainFromTargetType with the type passed through unchanged,
     * including null.
     */
    open fun domainFromType(type: String?): String? {

        return mDingPaasDenpendency.domainFromTargetType(type);
    }

    override fun getAppKey(): String? {
        // Reads the app key Env holds under "im_cc".
        return Env.getAppKey("im_cc")
    }

    override fun getAppVersion(): String? {
        // Falls back to the fixed "9.13.0" when the build info gives null or an empty name.
        var appVersionName: String? = ApplicationBuildInfo.getAppVersionName()
        if (TextUtils.isEmpty(appVersionName)) {
            appVersionName = "9.13.0"
        }
        return appVersionName
    }

    override fun getDeviceId(): String? {
        // Logs the helper's device id at error level on every call and returns it unchanged.
        return mDingPaasDenpendency.getDeviceId().apply {
            MessageLog.e("NewDependencyImpl", "getDeviceId is ${this}")
        }
    }

    override fun getEnvType(): Int {
        // Remaps the provider's value: 0 gives 2, 1 gives 1 and 2 gives 0. Any other value, for
        // example 5, is logged and also gives 2, so 0 and unknown values cannot be told apart by
        // the caller.
        val type: Int = ConfigManager.getInstance().getEnvParamsProvider().getEnvType()
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    MessageLog.e("NewDependencyImpl", " getEnvType is error ${type}")
                    return 2
                }
                return 0
            }
            return 1
        }
        return 2
    }


    /**
     * Returns a random UUID, prefixed with "_" when the sampler colors it for this account's user.
     * For example, "_3f2a…" is sampled and "3f2a…" is not. An unknown userId is sampled with an
     * empty user id.
     */
    override fun getFullLinkTraceID(userId: String): String? {
        val sampler: TraceIdSampler =  RandomTraceSampler(
                AccountContainer.getInstance().getAccount(userId)?.getUserId()?.toString() ?: ""
        )
        val traceId = UUID.randomUUID().toString()
        var suffix = ""
        if (sampler.isTraceIdColored(traceId)) {
            suffix = "_"
        }
        return suffix + traceId
    }

    override fun getMessageSDKDataDirVer(identifier: String): Int {
        // Returns the sdkVersion of the stored database version for the identifier, or 0 when the
        // provider returns null.
        return ConfigManager.getInstance().getEnvParamsProvider().getCrossPFDbVersion(identifier)?.sdkVersion ?: 0
    }

    override fun getMtopProxy(userId: String, scene: Int): IMtopProxy? {
        // When an IMtopProvider is registered its proxy is returned as is, even if null in a
        // release build, while a debug build throws for null. MtopProxyImpl is built only when no
        // provider is registered at all.
        SdkInitContainer.getInstance().get(IMtopProvider::class.java)?.let { mtopProvider ->
            val proxy = mtopProvider?.getMtopProxy(userId, scene)
            if(proxy == null && Env.isDebug()){
                throw RuntimeException(" hi brother IMtopProxy inject is null ")
            }
            return proxy
        }
        return MtopProxyImpl(userId)
    }

    override fun paasAppkeyFromOwnerIdentifier(ownerIdentifier: String?, parentIdentifier: Int): String? {
        // A registered provider's answer is returned even when it is null; Env's DingPaas app key
        // is used only when there is no provider. parentIdentifier is not used.
        ConfigManager.getInstance().getIPaasAppkeyProvider()?.let { provider ->
            return provider.paasAppkeyFromOwnerIdentifier(ownerIdentifier)
        }
        return Env.getDingPaasAppkey()
    }

    override fun targetFromIdentifier(identifier: String, identityType: Int): Target {
        val account = AccountContainer.getInstance().getAccount(identifier)
        // Debug builds fail fast on an unknown identifier. Release builds fall back to a target
        // carrying only the identifier.
        if(account == null && Env.isDebug()){
            throw RuntimeException(" targetFromIdentifier  identifier is $identifier get account is null ")
        }
        if (account == null) {
            // Release fallback: an empty target type paired with the raw identifier.
            return Target.obtain("", identifier)
        }
        // Both parts become strings, so an account with target type 3 and user id 123 gives
        // Target.obtain("3", "123").
        return Target.obtain("${account.getTargetType()}", account.getUserId().toString())
    }

    override fun bizDomainFromPrefix(prefix: String?): String? {
        return mDingPaasDenpendency.bizDomainFromPrefix(prefix)
    }

    override fun bizDomainFromType(type: String?): String? {
        return mDingPaasDenpendency.bizDomainFromType(type)
    }

    override fun decryptBySecurityGuard(ciphertext: String?): String? {
        // Decrypts through SecUtils with the application context from Env; null handling is left
        // to SecUtils.
        return SecUtils.decryptBySecurityGuard(Env.getApplication(), ciphertext)
    }

    override fun downloadFile(url: String?, taskId: String?, logger: ICallbackResultCode<Boolean>?) {
    }

    override fun forceCloseFTS(): MutableList<Int?>? {
        return ConfigManager.getInstance().getEnvParamsProvider().forceCloseFTS()
    }

    override fun getAccessID(userId: String): AccessID? {
        // Builds a new AccessID from the Mtop access key and token Env holds for this userId.
        return AccessID(Env.getMtopAccessKey(userId), Env.getMtopAccessToken(userId))
    }
    override fun getAccsProxy(): IAccsProxy? {
        // A new proxy object is returned on every call; it holds no state of its own.
        return object : IAccsProxy {
            override fun registerService(serviceId: String?): Boolean {
                // Only these two service ids are bound to host service classes by name; any other
                // id is only logged, and the method reports true in every case.
                if ("cbu_im_contact_friend_service_core" == serviceId) {
                    GlobalClientInfo.getInstance(Env.getApplication()).registerService(serviceId, "com.taobao.message.launcher.init.accs.AccsHostService")
                } else if ("cbu_im_group_v1" == serviceId) {
                    GlobalClientInfo.getInstance(Env.getApplication()).registerService(serviceId, "com.taobao.message.launcher.init.accs.GroupAccsService")
                }
                MessageLog.i("IAccsProxy", "registerService:${serviceId}")
                return true
            }

            override fun unRegisterService(serviceId: String?): Boolean {
                // Unregisters whatever id is passed, with no check against the two ids registered
                // above.
                GlobalClientInfo.getInstance(Env.getApplication()).unRegisterService(serviceId)
                MessageLog.i("IAccsProxy", "unRegisterService:${serviceId}")
                return true
            }

        }
    }

    override fun getAppLocale(): String? {
        return mDingPaasDenpendency.getAppLocale();
    }

    override fun getAppName(): String? {
        return mDingPaasDenpendency.getAppName()
    }

    override fun getConfigurableProxy(): IConfigurableProxy? {
        return object:IConfigurableProxy{
            /**
             * Records each listener registered through this proxy object so removeAllListener can
             * unregister exactly those; listeners added through other proxy objects are not
             * affected.
             */
            private val registeredListeners = mutableListOf<Pair<Array<String?>, OConfigListener>>()

            override fun getConfig(configName: String?, key: String?, defaultVal: String?): String? {
                return OrangeConfig.getInstance().getConfig(configName, key, defaultVal)
            }

            override fun getOnOffConfig(configName: String, key: String, defaultVal: Long): Boolean {
                // On/off switches are answered by the sampling-rate check rather than a plain
                // config read.
                return ConfigurableInfoManager.getInstance().isSamplingRate(configName, key, defaultVal)
            }
            override fun setConfigListener(configName: String?, configurableListener: IConfigurableListener?) {
                // The single config name is wrapped in an array, and the Orange listener ignores
                // the group name and changed keys, only signalling onConfigChanged. A null
                // configurableListener still registers a listener that does nothing.
                val names = arrayOf(configName)
                val listener = OConfigListener { groupName, changeConfigs ->
                    configurableListener?.onConfigChanged()
                }
                // The list is locked because registration and removal may come from different
                // threads; the Orange registration itself happens after the lock is released.
                synchronized(registeredListeners) {
                    registeredListeners.add(names to listener)
                }
                OrangeConfig.getInstance().registerListener(names, listener, false)
            }

            override fun removeAllListener() {
                // Unregisters every recorded pair and then clears the list while still holding the
                // lock, so a concurrent setConfigListener cannot add an entry between the two
                // steps.
                synchronized(registeredListeners) {
                    registeredListeners.forEach { (names, listener) ->
                        OrangeConfig.getInstance().unregisterListener(names, listener)
                    }
                    registeredListeners.clear()
                }
            }
        }
    }

    override fun getDataDir(): String? {
        return Env.getDataDir()
    }

    override fun getDeviceLocale(): String? {
        return mDingPaasDenpendency.getDeviceLocale()
    }

    override fun getDeviceName(): String? {
        return mDingPaasDenpendency.getDeviceName()
    }

    override fun getDeviceType(): String? {
        return mDingPaasDenpendency.getDeviceType()
    }

    override fun getFullLink(userId: String, domain: Int): IFullLink {
        // A new FullLinkImpl is built for each call, with userId passed as the account identifier;
        // domain is not used.
        return FullLinkImpl(userId)
    }

    override fun getIMPaaSFilePath(): String? {
        return mDingPaasDenpendency.getIMPaaSFilePath()
    }

    override fun getLogProxy(): ILog? {
        return object : ILog{
            /**
             * Debug builds follow MessageSDKLogLevelConfig: all-enable allows every level, error
             * mode allows levels 3 and up, anything else allows none. Release builds allow levels
             * 3 and up, so level 2 is disabled and level 4 enabled.
             */
            override fun isEnabled(level: Int): Boolean {
                if(Env.isDebug()){
                    if(MessageSDKLogLevelConfig.getLogLevel() == MessageSDKLogLevelConfig.LOG_LEVEL_ALL_ENABLE){
                        return true
                    } else if(MessageSDKLogLevelConfig.getLogLevel() == MessageSDKLogLevelConfig.LOG_LEVEL_ERROR){
                        if(level >= 3){
                            return true
                        }
                    }
                    return false
                } else{
                    if(level >= 3){
                        return true
                    }
                }
                return false
            }

            /**
             * Levels 0 and 1 go to info, 2 to warning, and every other value, including negatives
             * and 3 and up, to error, all under the "messagesdk_cpp" tag.
             */
            override fun log(level: Int, msg: String?) {
                if(!Env.isDebug()){
                    when(level){
                        0, 1 -> {
                            MessageLog.i("messagesdk_cpp",msg)
                        }
                        2 -> {
                            MessageLog.w("messagesdk_cpp",msg)
                        }
                        else -> {
                            MessageLog.e("messagesdk_cpp",msg)
                        }
                    }
                } else {
                    when(level){
                        0, 1 -> {
                            MessageLog.i("messagesdk_cpp",msg)
                        }
                        2 -> {
                            MessageLog.w("messagesdk_cpp",msg)
                        }
                        else -> {
                            MessageLog.e("messagesdk_cpp",msg)
                        }
                    }
                }
            }
        }
    }

    override fun getOSName(): String? {

        return mDingPaasDenpendency.getOSName()
    }

    override fun getOSVersion(): String? {
        return mDingPaasDenpendency.getOSVersion()
    }

    override fun getPaasAppKey(): String? {
        return mDingPaasDenpendency.getPaasAppKey();
    }

    override fun getResourceDir(): String? {
        return Env.getResourceDir()
    }

    override fun getServerMilliTime(): Long {
        // Server time comes from ConfigManager's time provider rather than the device clock.
        return ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()
    }

    override fun getTimeZone(): String? {
        return mDingPaasDenpendency.getTimeZone();
    }

    override fun getUTProxy(): IUTProxy? {
        return mDingPaasDenpendency.getUTProxy()
    }

    override fun isAlwaysRoamMsgInSingleConv(): Boolean {
        return mDingPaasDenpendency.isAlwaysRoamMsgInSingleConv();
    }

    override fun isCombineDataBase(): Boolean {
        return Env.isMessageSDKCombineDatabase();
    }

    override fun prefixFromBizDomain(bizDomain: String?): String? {
        return mDingPaasDenpendency.prefixFromBizDomain(bizDomain)
    }

    override fun simpleSpell(source: String?): String? {
        // Simple and full spellings both come from ConfigManager's pinyin adapter.
        return ConfigManager.getInstance().getPinYinAdapter().getSimplePinyin(source)
    }

    override fun spell(source: String?): String? {
        return ConfigManager.getInstance().getPinYinAdapter().getFullPinyin(source)
    }

    override fun typeFromBizDomain(bizDomain: String?): String? {
        return mDingPaasDenpendency.typeFromBizDomain(bizDomain);
    }

    open fun typeFromDomain(domain: String?): String? {

        // Open like domainFromType; the default forwards to the helper's targetTypeFromDomain.
        return mDingPaasDenpendency.targetTypeFromDomain(domain)
    }

    companion object{
        const val TAG = "NewDependencyImpl"
    }
}

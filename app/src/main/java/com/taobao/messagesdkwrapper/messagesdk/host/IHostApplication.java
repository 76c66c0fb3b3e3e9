/*
 * Lets the host app supply what the message SDK needs from its environment by subclassing this
 * abstract class: environment and device facts, storage paths, identifier and biz-domain lookups,
 * and factories for the log, UT, Mtop, ACCS, config and full-link proxies defined in this package.
 * Most members are abstract, so a subclass must implement them; only getMessageSDKDataDirVer,
 * isCombineDataBase and forceCloseFTS carry defaults a host may keep.
 */
package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.AccessID;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

@Keep
public abstract class IHostApplication {
    public static final int DBType_Message = 0;
    public static final int DBType_Conversation = 1;
    public static final int DBType_Profile = 2;
    public static final int DBType_Group = 3;

    /**
     * The environment codes are not in deployment order: Develop is 3, after Release at 2, so code
     * comparing env values numerically cannot treat a larger value as closer to production.
     */
    public static final int EnvType_Daily = 0;
    public static final int EnvType_PreRelease = 1;
    public static final int EnvType_Release = 2;

    public static final int EnvType_Develop = 3;

    public abstract int getEnvType();

    public abstract String getAppName();
    /**
     * 获取host应用数据路径
     */
    public abstract String getDataDir();
    /**
     * 获取IMPaaS内部的FileProvider文件保存的路径
     */
    public abstract String getIMPaaSFilePath();
    /**
     * 提供给sdk读取气泡、图片、视频等内置资源的跟路径
     */
    public abstract String getResourceDir();
    /**
     * Returns 0 for every uid unless overridden, so a host that never overrides it reports the
     * same data-directory version for all users.
     */
    public int getMessageSDKDataDirVer(String uid) {
        return 0;
    }
    public abstract String getAppVersion();
    public abstract String getDeviceId();
    public abstract String getDeviceType();
    public abstract String getDeviceName();
    public abstract String getOSName();
    public abstract String getOSVersion();
    public abstract String getAppKey();
    public abstract String getPaasAppKey();
    public abstract String getAppLocale();
    public abstract String getDeviceLocale();
    public abstract String getTimeZone();
    public abstract long getServerMilliTime();
    public abstract ILog getLogProxy();
    public abstract IUTProxy getUTProxy();
    public abstract IMtopProxy getMtopProxy(String appkey, int envType);
    public abstract IAccsProxy getAccsProxy();
    public abstract AccessID getAccessID(String uid);
    public abstract IConfigurableProxy getConfigurableProxy();
    public abstract boolean isAlwaysRoamMsgInSingleConv();
    public abstract Target targetFromIdentifier(String targetIdentifier, int targetType);

    public abstract String bizDomainFromPrefix(String bizPrefix);
    public abstract String bizDomainFromType(String bizType);
    public abstract String paasAppkeyFromOwnerIdentifier(String ownerIdentifier, int accountType);
    public abstract String prefixFromBizDomain(String bizDomain);
    public abstract String typeFromBizDomain(String bizDomain);

    /**
     * The result arrives through the callback rather than a return value, so the download can
     * finish after this call returns.
     */
    public abstract void downloadFile(String url, String localPath, ICallbackResultCode<Boolean> callback);
    public abstract String spell(String str);
    public abstract String simpleSpell(String str);
    public  abstract String decryptBySecurityGuard(String ownerIdentifier);
    public abstract String getFullLinkTraceID(String cid);
    public abstract IFullLink getFullLink(String appKey, int accountType);
    public boolean isCombineDataBase(){return  false;}
    /**
     * The default is null, not an empty list, so a caller must null-check the result before
     * iterating it.
     */
    public List<Integer> forceCloseFTS() {return null;}
}

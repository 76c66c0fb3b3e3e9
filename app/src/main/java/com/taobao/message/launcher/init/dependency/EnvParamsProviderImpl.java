/*
 * Adapts a GlobalConfigInfo to the EnvParamsProvider interface, so the messaging kit reads its
 * environment values from one config object. The constructor also pushes several providers from
 * that config into process-wide holders: the channel helper, the global container, the identifier
 * provider and the config manager. Building an instance therefore has global side effects and must
 * happen before code that reads those holders. Most getters forward straight to the config. The
 * MTOP key and token getters choose among the AMP, IMBA and PaaS sub-configs by business type and
 * fall back to the AMP config.
 */
package com.taobao.message.launcher.init.dependency;

import android.app.Application;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.provider.init.CrossPFDbVersion;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.utils.ChannelHelper;

import java.util.List;

public class EnvParamsProviderImpl implements EnvParamsProvider {

    /**
     * Source of nearly every value returned here; the reference is kept and read on each call
     * rather than copied into fields.
     */
    private GlobalConfigInfo mGlobalConfigInfo;

    /**
     * Captured once in the constructor, so isAppBackGround keeps using this provider even if the
     * config's provider is replaced later.
     */
    private IAppBackGroundProvider mIAppBackGroundProvider;
    private Application mApplication;

    public EnvParamsProviderImpl(Application application, GlobalConfigInfo globalConfigInfo) {
        mApplication = application;
        mGlobalConfigInfo = globalConfigInfo;
        // Each construction repeats these global registrations with the given config's providers
        // and channel list.
        ChannelHelper.getInstance().init(globalConfigInfo.getInitChannelTypeList());
        this.mIAppBackGroundProvider = globalConfigInfo.getAppBackGroundProvider();
        GlobalContainer.getInstance().register(IAppLoginStateProvider.class, mGlobalConfigInfo.getAppLoginStateProvider());
        TaoIdentifierProvider.setIdentifierProvider(globalConfigInfo.getIdentifierProvider());
        ConfigManager.getInstance().setIPaasAppkeyProvider(globalConfigInfo.getIPaasAppkeyProvider());
        ConfigManager.getInstance().setIMtopCustomerProvider(globalConfigInfo.getIMtopCustomerProvider());

    }

    @Override
    public String getMtopAccessKey(String bizType) {
        // The public overrides pass the stored config to the private helpers, which take it as a
        // parameter and read no instance fields.
        return getMtopAccessKey(mGlobalConfigInfo,bizType);
    }

    @Override
    public String getMtopAccessToken(String bizType) {
        return getMtopAccessToken(mGlobalConfigInfo,bizType);
    }

    @Override
    public int getYwAppId() {
        // Returns -1 when no PaaS config is present, otherwise that config's own app id.
        return null != mGlobalConfigInfo.getPaasConfig() ? mGlobalConfigInfo.getPaasConfig().getYwAppId() : -1;
    }

    @Override
    public String getYwAppKey() {
        // Returns an empty string rather than null when no PaaS config is present.
        return null != mGlobalConfigInfo.getPaasConfig() ? mGlobalConfigInfo.getPaasConfig().getYwAppKey() : "";
    }

    /**
     * Picks the access key by business type. "im_cc" and any unlisted type use the AMP config
     * directly, and "imba" prefers the IMBA config when one exists. "im_bc" takes the PaaS key
     * only when the PaaS config exists and its key is non-empty. Example: "im_bc" with a PaaS
     * config whose key is empty returns the AMP key.
     */
    private String getMtopAccessKey(GlobalConfigInfo globalConfigInfo,String bizType) {
        if(TextUtils.equals(bizType, "im_cc")){
            return globalConfigInfo.getAmpConfig().getMtopAccessKey();
        }else if(TextUtils.equals(bizType, "imba")){
            return null != globalConfigInfo.getImbaConfig() ? globalConfigInfo.getImbaConfig().getMtopAccessKey() : globalConfigInfo.getAmpConfig().getMtopAccessKey();
        }else if(TextUtils.equals(bizType, "im_bc")){
            return (null != globalConfigInfo.getPaasConfig()) && !TextUtils.isEmpty(globalConfigInfo.getPaasConfig().getMtopAccessKey()) ? globalConfigInfo.getPaasConfig().getMtopAccessKey() : globalConfigInfo.getAmpConfig().getMtopAccessKey();
        }else{
            return globalConfigInfo.getAmpConfig().getMtopAccessKey();
        }
    }

    /**
     * Follows the same branches as the key lookup, but the "im_bc" emptiness check is made on the
     * token itself. A PaaS config that has a key but an empty token therefore yields the PaaS key
     * together with the AMP token.
     */
    private String getMtopAccessToken(GlobalConfigInfo globalConfigInfo,String bizType) {
        if(TextUtils.equals(bizType, "im_cc")){
            return globalConfigInfo.getAmpConfig().getMtopAccessToken();
        }else if(TextUtils.equals(bizType, "imba")){
            return null != globalConfigInfo.getImbaConfig()? globalConfigInfo.getImbaConfig().getMtopAccessToken() : globalConfigInfo.getAmpConfig().getMtopAccessToken();
        }else if(TextUtils.equals(bizType, "im_bc")){
            return (null != globalConfigInfo.getPaasConfig()) && !TextUtils.isEmpty(globalConfigInfo.getPaasConfig().getMtopAccessToken()) ? globalConfigInfo.getPaasConfig().getMtopAccessToken() : globalConfigInfo.getAmpConfig().getMtopAccessToken();
        }else{
            return globalConfigInfo.getAmpConfig().getMtopAccessToken();
        }
    }

    @Override
    public List<Integer> forceCloseFTS() {
        return mGlobalConfigInfo.getForceCloseFTSList();
    }

    @Override
    public String getAppKey(String s) {
        //This params result is same
        return mGlobalConfigInfo.getAppKey();
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public CrossPFDbVersion getCrossPFDbVersion(String accountType) {
        // The database version is resolved per account type by the version provider carried in the
        // config.
        return mGlobalConfigInfo.getIAppMessageDbVersionProvider().getCrossDBVersion(accountType);
    }

    @Override
    public String getDingPaasAppKey() {
        return mGlobalConfigInfo.getPaasConfig().getPaasAppKey();
    }

    @Override
    public int getEnvType() {
        return mGlobalConfigInfo.getEnvType();
    }

    @Override
    public String getSyncDataFolderName() {
        return mGlobalConfigInfo.getSyncDataFolderName();
    }

    @Override
    public String getTTID() {
        return mGlobalConfigInfo.getTtid();
    }

    @Override
    public boolean isAppBackGround() {
        // Delegates to the provider captured at construction, not to whatever the config holds
        // now.
        return mIAppBackGroundProvider.isAppBackGround();
    }

    @Override
    public boolean isDebug() {
        return mGlobalConfigInfo.isSdkIsDebug();
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }

    @Override
    public boolean isMessageSDKCombineDatabase() {
        return mGlobalConfigInfo.isMessageSDKCombineDatabase();
    }

    @Override
    public boolean isSellerApp() {
        return mGlobalConfigInfo.isSellerApp();
    }

    @Override
    public int listAllConversationMaxSize() {
        return mGlobalConfigInfo.getGetMaxSizeOnListAllConversation();
    }

    @Override
    public boolean useLocalConversation() {
        return mGlobalConfigInfo.isUseLocalConversation();
    }
}

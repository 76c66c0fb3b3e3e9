/*
 * Runs when the message SDK has injected its services for an identifier. If notifications are
 * enabled, it starts the notify listener, then initializes the UI, then registers data-provider
 * hooks in GlobalContainer keyed by identifier and source type. onUnInit stops the notify listener
 * under the same flag and clears the resource preload processors.
 */
package com.taobao.message.ui.launcher.provider;

import com.taobao.message.biz.impl.ShareMessageServiceImpl;
import com.taobao.message.biz.share.ShareMessageService;
import com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager;
import com.taobao.message.datasdk.facade.openpoint.IInitProgressOpenPoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.message.ui.launcher.init.UIInitializer;
import com.taobao.message.ui.launcher.notify.NotifyEventListener;
import com.taobao.message.uikit.util.UIEnv;

public class IInitProgressOpenPointImpl implements IInitProgressOpenPoint {
    private static final String TAG = "IInitProgressOpenPointImpl";

    /**
     * Each of these source types gets its own MsgCompatConvertFeatureProviderHook in
     * initCommonBiz.
     */
    private static final String[] sourceTypeArray= new String[]{
        "im_bc",
        "im_cc",
        "imba"
    };

    /**
     * One listener per instance, so the login and logout calls reach the same object.
     */
    private NotifyEventListener mNotifyEventListener;

    public IInitProgressOpenPointImpl() {
        mNotifyEventListener = new NotifyEventListener();
    }

    private  void initBcBiz(String identifier){
        if(ChannelHelper.getInstance().isInitBc()){
            // The hook is registered only when ChannelHelper reports that the BC channel is
            // initialized.
            GlobalContainer.getInstance().register(IDataProviderHook.class,identifier,"im_bc",new DataProviderHook(identifier));
        }
    }

    private void initCCBiz(String identifier){
        if(ChannelHelper.getInstance().isInitCc()){
            GlobalContainer.getInstance().register(IDataProviderHook.class, identifier, "im_cc",new MsgCCCompatConvertHook());
            // A failure registering the share service is only printed, so the common, BC and imba
            // setup that follows still runs.
            try {
                GlobalContainer.getInstance().register(ShareMessageService.class, new ShareMessageServiceImpl(identifier,"im_cc"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void initCommonBiz(String identifier){
        for(String sourceType: sourceTypeArray){
            GlobalContainer.getInstance().register(IDataProviderHook.class, identifier, sourceType,new MsgCompatConvertFeatureProviderHook());
        }
    }

    private void initImbaBiz(String identifier){
        if(ChannelHelper.getInstance().isInitImba()){

        }
    }

    @Override
    public void onSDKServiceInjectAfter(String identifier) {
        MessageLog.e(TAG, "  onSDKServiceInjectAfter  ");
        // The same UIEnv flag guards onLoginOut in onUnInit, so login and logout stay paired.
        if(UIEnv.isOpenNotification()) {
            mNotifyEventListener.onLogin(identifier);
        }
        UIInitializer.initialize(identifier);
        // Runs in this order: the CC hook and share service, then the shared convert hook for all
        // three source types, then the BC filter hook.
        initCCBiz(identifier);
        initCommonBiz(identifier);
        initBcBiz(identifier);
        initImbaBiz(identifier);
    }

    @Override
    public void onUnInit(String identifier) {
        MessageLog.e(TAG, "  onUnInit  ");
        if(UIEnv.isOpenNotification()) {
            mNotifyEventListener.onLoginOut(identifier);
        }
        MessageResProcessorManager.getInstance().clearProcessor();

    }
}

/*
 * Forwards SDK lifecycle calls to a replaceable IMessageSdkInit, which defaults to
 * DefaultSDKInitManager, and looks up per-account services in GlobalContainer. Each lookup uses an
 * identifier plus a second key. The lifecycle methods only delegate, so any required order between
 * injectGlobalDependency, initSDK and unInit is kept by the init object itself. Replacing that
 * object with setIMessageSdkInit redirects every later lifecycle call; calls already made stay
 * with the previous object.
 */
package com.taobao.message.launcher.api;

import android.app.Application;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.IAllConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.DefaultSDKInitManager;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.IMessageSdkInit;
import com.taobao.message.launcher.login.ILoginService;

public class MsgSdkAPI {

    static private volatile MsgSdkAPI instance = null;
    /**
     * Not final, because setIMessageSdkInit may swap it; whatever init object is current when a
     * lifecycle method runs receives that call.
     */
    private IMessageSdkInit mIMessageSdkInit = new DefaultSDKInitManager();

     private MsgSdkAPI(){
    }

    /**
     * Double-checked lazy creation; the field is volatile, so the fully built instance is visible
     * to every thread.
     */
    static public MsgSdkAPI getInstance() {
        if (instance == null) {
            synchronized (MsgSdkAPI.class) {
                if (instance == null) {
                    instance =  new MsgSdkAPI();
                }
            }
        }
        return instance;
    }
    //获取sdk初始化对象
    public IMessageSdkInit getIMessageSdkInit() {
        return mIMessageSdkInit;
    }
    //设置自定义sdk初始化对象
    public void setIMessageSdkInit(IMessageSdkInit mIMessageSdkInit) {
        this.mIMessageSdkInit = mIMessageSdkInit;
    }

    /**
     * 获取会话服务
     */
    public IAllConversationServiceFacade getAllConversationService(String identifier){
        // The conversation service is looked up under the fixed second key "all" instead of a
        // target id.
        return GlobalContainer.getInstance().get(IAllConversationServiceFacade.class, identifier, "all");
   }

    /**
     * 获取消息服务
     */
   public IDataSDKServiceFacade getDataService(String identifier,String targetId){
        // The target id is the second lookup key, so the same identifier with a different target
        // id selects a different registration in the container.
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, targetId);
   }

    /**
     * 获取登陆服务
     */
   public ILoginService getLoginService(String identifier, String targetId){
        return GlobalContainer.getInstance().get(ILoginService.class, identifier, targetId);
    }

    /**
     * 业务初始化流程
     * @param userParam
     */
    public void initSDK(UserParam userParam){
         mIMessageSdkInit.initSDK(userParam);
     }

    /**
     * 全局依赖配置
     * @param application
     * @param globalConfigInfo
     */
     public void injectGlobalDependency(Application application, GlobalConfigInfo globalConfigInfo){
         mIMessageSdkInit.injectGlobalDependency(application, globalConfigInfo);
     }

    /**
     * 业务销毁
     * @param identifier
     */
    public void unInit(String identifier){
        mIMessageSdkInit.unInit(identifier);
    }

}

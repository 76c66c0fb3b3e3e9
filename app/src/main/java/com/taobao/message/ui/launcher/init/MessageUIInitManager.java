/*
 * Installs the UI layer's providers into shared configuration singletons, then hands the same
 * UIConfig to UIInitializer. injectDependency runs globalInit, then initProvider, then
 * UIInitializer.injectDependencies, and only afterwards sets isInit, so later calls are logged and
 * ignored. The flag lives on the instance, so callers must use getInstance for the guard to apply.
 */
package com.taobao.message.ui.launcher.init;

import com.taobao.message.chat.notification.NotificationProviderManager;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.IExpressionSummaryProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.launcher.provider.IInitProgressOpenPointImpl;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.util.UIEnv;

public class MessageUIInitManager {

    private static final String TAG = "MessageUIInitManager";

    /**
     * Created lazily by getInstance under a class-level lock; the second null check stops two
     * threads that both passed the first check from each creating an instance.
     */
    private static MessageUIInitManager instance;
    private boolean isInit = false;
    private MessageUIInitManager() {

    }

    /**
     * 获取单例
     */
    public static MessageUIInitManager getInstance() {
        if (instance == null) {
            synchronized (MessageUIInitManager.class) {
                if (instance == null) {
                    instance = new MessageUIInitManager();
                }
            }
        }
        return instance;
    }

    public void injectDependency(UIConfig uiConfig) {
        // A repeat call after a completed injection only logs an error and leaves every installed
        // provider as it was.
        if (isInit){
            MessageLog.e(TAG, " injectDependency return ");
            return;
        }
        globalInit();
        initProvider(uiConfig);
        //UI 初始化
        UIInitializer.injectDependencies(uiConfig);
        // Set last, so if any earlier step throws, the flag stays false and the next call reruns
        // the whole sequence.
        isInit = true;
    }

    /**
     * Reads every value from uiConfig.getUIGlobalConfig(), so both uiConfig and its global config
     * must be non-null or this throws NullPointerException.
     */
    private void initProvider(final UIConfig uiConfig){
        //初始化UI层需要的配置
        ConfigManager.getInstance().setCurrentActivityProvider(uiConfig.getUIGlobalConfig().getICurrentActivityProvider());
        //设置二维码提供类
        com.taobao.message.uikit.ConfigManager.getInstance().setQrCodeProvider(uiConfig.getUIGlobalConfig().getQRCodeProvider());
        com.taobao.message.uikit.ConfigManager.getInstance().setShareProvider(uiConfig.getUIGlobalConfig().getShareProvider());
        UIEnv.setFileProviderAuthority(uiConfig.getUIGlobalConfig().getFileProviderAuthority());
        if (uiConfig.getNotificationConfig() != null){
            NotificationProviderManager.getInstance().setNotifyProvider(uiConfig.getNotificationConfig());
            UIEnv.setIsOpenNotification(true); // 打开通知
        }else {
            UIEnv.setIsOpenNotification(false); // 默认关闭
        }
    }
    public void globalInit(){
        DataOpenPointManager.getInstance().registerInitProgressOpenPoint(new IInitProgressOpenPointImpl());
        // Message summaries have their expression text converted through ExpressionTable before
        // being shown.
        com.taobao.message.kit.ConfigManager.getInstance().setExpressionSummaryProvider(new IExpressionSummaryProvider() {
            @Override
            public String convertExpressionSummary(String content) {
                return ExpressionTable.convertExpression(content);
            }
        });
    }

}

/*
 * Collects start-up settings for the message UI through a Builder. Some builder calls write
 * straight into the process-wide UIGlobalConfig singleton at the moment they are made. The
 * notification provider and the association, background and self-menu flags are held until build,
 * which fills in the resulting UIConfig. build refuses to finish until an ICurrentActivityProvider
 * has been set on the singleton.
 */
package com.taobao.message.ui.launcher.init;

import com.taobao.message.chat.notification.INotificationConfigProvider;
import com.taobao.message.kit.provider.ICurrentActivityProvider;
import com.taobao.message.uibiz.facade.BizBCInitConfigInfo;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;

/**
 * UI组件的一些初始化参数配置
 */
public class UIConfig {

    private INotificationConfigProvider mINotificationConfig;
    private UIGlobalConfig mUIGlobalConfig;
    private BizBCInitConfigInfo mBizBCGlobalConfig;

    /**
     * Private, so instances come only from Builder.
     */
    private UIConfig() {

    }

    public BizBCInitConfigInfo getBizBCGlobalConfig() {
        return mBizBCGlobalConfig;
    }

    public INotificationConfigProvider getNotificationConfig() {
        return mINotificationConfig;
    }

    public UIGlobalConfig getUIGlobalConfig() {
        return mUIGlobalConfig;
    }


    public void setBizBCGlobalConfig(BizBCInitConfigInfo bizBCGlobalConfig) {
        this.mBizBCGlobalConfig = bizBCGlobalConfig;
    }

    public void setINotificationConfig(INotificationConfigProvider INotificationConfig) {
        this.mINotificationConfig = INotificationConfig;
    }

    public void setUIGlobalConfig(UIGlobalConfig UIGlobalConfig) {
        this.mUIGlobalConfig = UIGlobalConfig;
    }

    public static class Builder{

        /**
         * One instance per Builder; build fills and returns this same object, so a second build
         * returns it again with the business-config field replaced.
         */
        private UIConfig uiConfig = new UIConfig();

        private BizBCInitConfigInfo.Builder mBizBCGlobalConfigBuilder = new BizBCInitConfigInfo.Builder();

        public UIConfig build(){
            // The check reads the singleton, so the provider may have been set by any Builder or
            // directly before this call; without it a RuntimeException is thrown and nothing is
            // filled in.
            if(UIGlobalConfig.getInstance().getICurrentActivityProvider() == null){
                throw new RuntimeException(" you should call UIGlobalConfig.setICurrentActivityProvider() method ");
            }
            uiConfig.setUIGlobalConfig(this.getUIGlobalConfigInfo());
            // Builds a fresh BizBCInitConfigInfo from the flags gathered so far by
            // enableAssociation, enableBackground and enableSelfMenu.
            uiConfig.setBizBCGlobalConfig(mBizBCGlobalConfigBuilder.build());
            return uiConfig;
        }

        /**
         * 获取UI组件内部全局单例类配置对象
         */
        private UIGlobalConfig getUIGlobalConfigInfo(){
            return UIGlobalConfig.getInstance();
        }

        /**
         * 是否启用绑定的服务角色
         */
        public Builder enableAssociation(boolean enableAssociation){
            mBizBCGlobalConfigBuilder.enableAssociation(enableAssociation);
            return Builder.this;
        }

        /**
         * 是否启用消息列表背景图能力
         */
        public Builder enableBackground(boolean enableBackground){
            mBizBCGlobalConfigBuilder.enableBackground(enableBackground);
            return Builder.this;
        }

        /**
         * 是否启用聊天页面下方自定义菜单能力
         */
        public Builder enableSelfMenu(boolean enableSelfMenu){
            // The self-menu flag is passed to the inner builder's enableSelfInput.
            mBizBCGlobalConfigBuilder.enableSelfInput(enableSelfMenu);
            return Builder.this;
        }

        /**
         * 设置FileProvider fileProvider的authorities值
         */
        public Builder setFileProviderAuthorityName(String fileProviderAuthority){
            // Takes effect on the singleton immediately, even if build is never called, and a
            // later Builder setting the same value overwrites it.
            this.getUIGlobalConfigInfo().setFileProviderAuthority(fileProviderAuthority);
            return Builder.this;
        }

        /**
         * 设置获取当前Activity的接口
         */
        public Builder setICurrentActivityProvider(ICurrentActivityProvider iCurrentActivityProvider){
            this.getUIGlobalConfigInfo().setICurrentActivityProvider(iCurrentActivityProvider);
            return Builder.this;
        }

        /**
         * 设置推送相关
         */
        public Builder setNotificationConfig(INotificationConfigProvider iNotificationConfig){
            // Unlike the singleton-backed setters, this value lives only on this builder's
            // UIConfig.
            this.uiConfig.setINotificationConfig(iNotificationConfig);
            return Builder.this;
        }

        /**
         * 设置二维码相关
         */
        public Builder setQRCodeProvider(QRCodeProvider iqrCodeProvider){
            this.getUIGlobalConfigInfo().setQRCodeProvider(iqrCodeProvider);
            return Builder.this;
        }

        /**
         * 设置分享相关
         */
        public Builder setShareProvider(ShareProvider shareProvider){
            this.getUIGlobalConfigInfo().setShareProvider(shareProvider);
            return Builder.this;
        }
    }
}

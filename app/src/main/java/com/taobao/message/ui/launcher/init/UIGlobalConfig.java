/*
 * Holds the UI layer's global providers (QR code, share, current activity) and the file provider
 * authority as plain mutable fields on one static instance created when the class loads. Each
 * field stays null until its setter is called, and each getter returns whatever was last set.
 */
package com.taobao.message.ui.launcher.init;

import com.taobao.message.kit.provider.ICurrentActivityProvider;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;

public class UIGlobalConfig {


    private QRCodeProvider mQRCodeProvider;

    /**
     *  当前界面的提供类
     */
    private ICurrentActivityProvider mICurrentActivityProvider;

    private ShareProvider mShareProvider;

    /**
     * MessageUIInitManager.initProvider passes this value on to UIEnv.setFileProviderAuthority.
     */
    private String fileProviderAuthority;


    /**
     * getInstance and getMUIGlobalConfig both return this same object, so a value set through
     * either is seen through the other.
     */
    private static UIGlobalConfig sMUIGlobalConfig = new UIGlobalConfig();
    public static UIGlobalConfig getInstance() {
        return sMUIGlobalConfig;
    }

    public static UIGlobalConfig getMUIGlobalConfig() {
        return sMUIGlobalConfig;
    }

    public QRCodeProvider getQRCodeProvider() {
        return mQRCodeProvider;
    }

    public void setQRCodeProvider(QRCodeProvider QRCodeProvider) {
        this.mQRCodeProvider = QRCodeProvider;
    }

    public ICurrentActivityProvider getICurrentActivityProvider() {
        return mICurrentActivityProvider;
    }

    public void setICurrentActivityProvider(ICurrentActivityProvider ICurrentActivityProvider) {
        this.mICurrentActivityProvider = ICurrentActivityProvider;
    }

    public ShareProvider getShareProvider() {
        return mShareProvider;
    }

    public void setShareProvider(ShareProvider ShareProvider) {
        this.mShareProvider = ShareProvider;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    public void setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
    }
}

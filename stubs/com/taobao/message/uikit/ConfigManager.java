// Stand-in for the message SDK class com.taobao.message.uikit.ConfigManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit;

import com.taobao.message.uikit.provider.AudioMediaProvider;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;

public class ConfigManager {
    private AudioMediaProvider mAudioMediaProvider;
    private ShareProvider mShareProvider;
    private QRCodeProvider mQrCodeProvider;
    public AudioMediaProvider getAudioMediaProvider() { return mAudioMediaProvider; }
    private static final ConfigManager INSTANCE = new ConfigManager();
    public static ConfigManager getInstance() { return INSTANCE; }
    public QRCodeProvider getQrCodeProvider() { return mQrCodeProvider; }
    public void setQrCodeProvider(QRCodeProvider p0) { this.mQrCodeProvider = p0; }
    public ShareProvider getShareProvider() { return mShareProvider; }
    public void setShareProvider(ShareProvider p0) { this.mShareProvider = p0; }
    public void setAudioMediaProvider(AudioMediaProvider p0) { this.mAudioMediaProvider = p0; }
}

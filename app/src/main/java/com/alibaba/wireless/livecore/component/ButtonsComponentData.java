/*
 * Data object bound to ButtonsComponent. Its single functionalZoneInfo field carries the report
 * link, 采源宝 QR settings, and the share URL and template read by the buttons.
 */
package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

public class ButtonsComponentData implements ComponentData{

    public FunctionalZoneInfo functionalZoneInfo;

    public static class FunctionalZoneInfo {
        /*是否可见采源宝*/
        public boolean isCaiMelviTro;
        /*采源宝二维码图片地址*/
        public String msQrcode;
        /*采源宝点击跳转链接*/
        public String msRedirectUrl;
        /*点击举报按钮链接地址*/
        public String reportLiveFeedUrl;

        public String shareUrl;

        public String shareTemplate;
    }
}

/*
 * Maps a numeric channel code to a newly created IShare implementation, with a fresh instance on
 * each call.
 */
package com.alibaba.wireless.share.platform;

/**
 * 根据交互传出的分享渠道参数返回具体的实现类
 *
 */
public class ShareFactory {
    public static IShare create(int type) {
        IShare share = null;
        // Codes 1 to 9 and 16 map to channels. Codes 10 to 15 and any other value fall to default
        // and return null, so callers must check for null. ShareWeChat passes 8 to
        // ShareHelper.share, which matches ShareToken's code here.
        switch (type) {
            case 1:
                share = new ShareWeChat();
                break;
            case 2:
                share = new ShareWeChatTimeLine();
                break;
            case 3:
                share = new ShareQQ();
                break;
            case 4:
                share = new ShareQQZone();
                break;
            case 5:
                share = new ShareDD();
                break;
            case 6:
                share = new ShareSina();
                break;
            case 7:
                share = new ShareSMS();
                break;
            case 8:
                share = new ShareToken();
                break;
            case 9:
                share = new ShareClip();
                break;
            case 16:
                share = new ShareQr();
                break;
            default:
                break;


        }
        return share;
    }
}

/*
 * Seeds the built-in detection lists before the white-page monitors are installed. These are
 * Activity class names to ignore as black pages, Activity class names and a URL treated as simple
 * pages, and three phrase sets for loading-style text, server-error text and ordinary text, plus
 * one excluded error phrase. execute runs six private seeding steps in sequence. Each step only
 * appends to static collections in PageConfigure and TextConfigure and nothing is cleared first,
 * so remote updates from GodEyeOrangeLauncher add to these entries rather than replacing them.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.TextConfigure;

public class TBConfigureLauncher implements Executor{

    /**
     * Registers fully qualified Activity class names through PageConfigure.addBlackPage.
     * GodEyeOrangeLauncher feeds the same call from its BlackUrls key, so remote entries extend
     * this list rather than replace it.
     */
    private void initBlackPages(){
        String[] blackPages = new String[]{"com.taobao.tao.welcome.Welcome",
                "com.taobao.bootimage.activity.BootImageActivity",
                "com.taobao.linkmanager.afc.TbFlowInActivity",
                "com.taobao.message.activity.MyTaoFriendScanCodeResultActivity",
                "com.taobao.message.activity.MyTaoFriendCodeActivity",
                "com.taobao.detail.rate.RateViewPagerActivity",
                "com.taobao.runtimepermission.PermissionActivity",
                "com.taobao.taolive.sdk.permisson.PermissionActivity",
                "com.taobao.pink.feedback.PermissionActivity",
                "scancode.history.activity.ScanHistoryActivity",
                "com.taobao.message.activity.LiteChatActivity",
                "com.taobao.message.activity.ChatActivity",
                "com.taobao.android.social.activity.CommentReplyActivity",
                "com.taobao.android.interactive_common.CXCommonActivity",
                "com.taobao.search.sf.NxResultActivity",
                "com.alipay.mobile.verifyidentity.ui.helper.NoticeActivity",
                "com.taobao.favorites.components.category.offerout.FavCategoryPopupActivity",
                "com.alipay.mobile.verifyidentity.module.fingerprint.FingerprintCheckActivity",
                "com.alipay.android.phone.seauthenticator.iotauth.authmanager.face.FaceAuthActivity",
                "com.huawei.hms.activity.BridgeActivity",
                "android.taobao.zenlarex.runtimepermission.PermissionActivity",
                "com.alipay.android.msp.ui.views.MspContainerActivity",
                "com.alipay.android.app.pay.MiniLaucherActivity",
                "com.taobao.tao.alipay.cashdesk.CashDeskActivity",
                "com.taobao.taopai.business.workflow.WorkflowLauncherActivity",
                "com.taobao.tao.msgcenter.activity.MsgCenterThirdPushActivity",
                "com.taobao.android.auth.AuthEntranceActivity",
                "com.taobao.tao.rate.ui.commit.AppendRateActivity",
                "com.taobao.login4android.activity.AlipaySSOResultActivity",
                "com.taobao.login4android.membercenter.account.LogoutPanelActivity",
                "com.huawei.android.hms.agent.common.HMSAgentActivity"};
        for (int i = 0; i < blackPages.length; i++) {
            PageConfigure.addBlackPage(blackPages[i]);
        }
    }

    /**
     * Registers Activity class names as simple pages through PageConfigure.addSimplePage. A name
     * can appear both here and in the black list, as two entries do, and each registration call is
     * made independently of the other list.
     */
    private void initSimplePages(){
        String[] simplePages = new String[]{"com.alipay.android.msp.ui.views.MspContainerActivity",
                "com.taobao.message.uibiz.mediaviewer.imagedetail.SwipePopActivity",
                "com.taobao.browser.fragment.FragmentContainerActivity",
                "com.alibaba.security.biometrics.face.auth.FaceLivenessActivity",
                "com.taobao.search.sf.MainSearchResultActivity",
                "com.taobao.detail.rate.ImageViewActivity",
                "com.taobao.message.weex.ShowHeadIconActivity",
                "com.taobao.taopai.business.TPMergeVideoActivity",
                "com.taobao.ugc.activity.UGCPreviewActivity",
                "com.taobao.search.searchdoor.SearchDoorActivity",
                "com.taobao.browser.jsbridge.ui.CameraActivity",
                "com.taobao.taopai.business.image.preview.ImagePreviewActivity",
                "com.alipay.android.phone.seauthenticator.iotauth.authmanager.face.FaceAuthActivity",
                "com.taobao.taopai.business.SocialVideoPreviewActivityV2",
                "com.taobao.taolive.room.TaoLiveVideoActivity",
                "com.taobao.android.interactive.timeline.VideoListActivity",
                "com.cyrarex.feimagesearch.IrpActivity",
                "com.taobao.browser.Activity.VideoPlayerActivity",
                "com.taobao.taopai.business.SocialVideoPreviewActivity",
                "com.alipay.android.phone.seauthenticator.iotauth.face.FaceAuthActivity",
                "com.taobao.message.uibiz.mediaviewer.imagedetail.MpVideoDetailActivity",
                "com.cyrarex.feimagesearch.FEISAlbumActivity",
                "com.taobao.taopai.business.SocialVideoPreviewActivityRefactor",
                "com.alipay.zoloz.toyger.workspace.GarfieldActivity"
        };
        for (int i = 0; i < simplePages.length; i++) {
            PageConfigure.addSimplePage(simplePages[i]);
        }
    }

    /**
     * Registers URL entries through PageConfigure.addSimpleUrl. The single entry is written in
     * percent-encoded form and is passed exactly as written, with no decoding here.
     */
    private void initSimpleUrls(){
        String[] simpleUrls = new String[]{
                "https%3A%2F%2Fmarket.m.taobao.com%2Fapp%2Ftb-source-app%2Fshopact%2Fpages%2Findex",
        };
        for (int i = 0; i < simpleUrls.length; i++) {
            PageConfigure.addSimpleUrl(simpleUrls[i]);
        }
    }

    /**
     * Adds loading-style phrases, including the English loading, to TextConfigure.FEATURE_TEXTS.
     * Several entries differ only in trailing dots, an ellipsis character, or a half-width versus
     * full-width comma, and each variant is added as its own entry.
     */
    private void initFeatureText(){
        String[] texts = new String[]{
                "正在努力加载",
                "链接中",
                "载入中",
                "载入中...",
                "载入中…",
                "加载中",
                "loading",
                "小聚正在加载中",
                "正在搜索中，请稍等",
                "页面加载中,请稍候",
                "页面加载中，请稍候",
                "点击重试",
                "正在加载",
        };
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            TextConfigure.FEATURE_TEXTS.add(text);
        }
    }

    /**
     * Adds phrases to TextConfigure.NORMAL_TEXTS, the set that GodEyeOrangeLauncher extends from
     * its NORMAL_TEXTS key. These phrases describe sparse or completed screens, such as an empty
     * history or a finished payment.
     */
    private void initNormalText(){
        String[] texts = new String[]{
                "支付成功",
                "没有查询到物流信息",
                "竟然一个脚印都没有留下",
                "竟然一条消息都没有",
                "请输入支付密码",
                "付款成功",
                "热门搜索",
                "店铺不存在或者店铺已关闭",
                "一个地址也没有",
                "暂无历史记录",
                "人脸检测中",
        };
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            TextConfigure.NORMAL_TEXTS.add(text);
        }
    }

    /**
     * Adds error-message phrases to TextConfigure.SERVER_ERROR_TEXTS, then adds one phrase to
     * EXCLUDE_SERVER_ERROR_TEXTS.
     */
    private void initServerErrorText(){
        String[] texts = new String[]{
                "加载失败",
                "网络竟然崩溃了",
                "网络竟然出错了",
                "服务竟然出错了",
                "未连接",
                "网页无法打开",
                "服务即将恢复",
                "数据请求出错啦",
                "服务器开小差了",
                "网络出错了",
                "网页无法打开",
                "视频加载失败",
                "吊打程序员中",
                "前方拥挤，亲稍等再试试",
                "数据加载失败",
                "未连接到互联网",
                "出错啦"
        };
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            TextConfigure.SERVER_ERROR_TEXTS.add(text);
        }
        // The excluded phrase itself contains 出错啦 from the list above. It goes only into the
        // separate exclusion set, never into SERVER_ERROR_TEXTS.
        String[] exclude_texts = new String[]{
                "主播网络出错啦，稍等片刻",
        };
        for (int i = 0; i < exclude_texts.length; i++) {
            String text = exclude_texts[i];
            TextConfigure.EXCLUDE_SERVER_ERROR_TEXTS.add(text);
        }
    }

    /**
     * ApmGodEyeLauncher calls this before WhitePageMonitorLauncher.execute, so every list is
     * filled before any monitor is registered.
     */
    @Override
    public void execute() {

        initBlackPages();

        initSimplePages();

        initSimpleUrls();

        initFeatureText();

        initServerErrorText();

        initNormalText();
    }

}

/*
 * Builds an explicit Android share Intent for a ShareContext and one of seven target constants.
 * createShareIntent asks mapToComponentName for the package and activity of the target app. It
 * then picks the action and MIME type from the context's type and, for images, from
 * isSingleChannel. Only the component, flags, action and type are set here; no extras such as text
 * or streams are added. Both methods yield to the static surgeon when InstrumentAPI.support
 * accepts their key.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.IntDef;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ShareIntentUtil {
    private static transient ISurgeon $surgeonFlag;

    public static Intent createShareIntent(ShareContext shareContext, @Target int channelTarget) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Intent)surgeon.surgeon$dispatch("1", new Object[]{
                    shareContext, channelTarget});
        } else {
            Intent intent = new Intent();
            intent.setComponent(mapToComponentName(shareContext, channelTarget));
            intent.setFlags(0x20000000);
            if (shareContext.type == 1) {
                if (shareContext.isSingleChannel()) {
                    intent.setAction(Intent.ACTION_SEND);
                } else {
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                }
                intent.setType("image/*");
            } else if (shareContext.type == 0) {
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/*");
            } else if (shareContext.type == 2) {//视频分享
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("video/*");
            }
            // For a type other than 0, 1 or 2, the intent keeps only its component and flags, with
            // no action or MIME type.
            return intent;
        }
    }

    private static ComponentName mapToComponentName(ShareContext shareContext, @Target int channelTarget) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ComponentName)surgeon.surgeon$dispatch("2", new Object[]{
                    shareContext, channelTarget});
        } else {
            switch (channelTarget) {
                case WeChatTarget: {
                    return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                }
                case WeChatCircleTarget: {
                    return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                }
                case QQTarget: {
                    return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                }
                // This is the only target that depends on the content type: type 2 opens the video
                // publish activity, and any other type opens the mood publish activity.
                case QQZoneTarget: {
                    if (shareContext.type == 2) {
                        return new ComponentName("com.qzone",
                                "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity");
                    } else {
                        return new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                    }
                }
                case WeiboTarget: {
                    return new ComponentName("com.sina.weibo",
                            "com.sina.weibo.composerinde.ComposerDispatchActivity");
                }
                case QQFavTarget: {
                    return new ComponentName("com.tencent.mobileqq", "cooperation.qqfav.widget.QfavJumpActivity");
                }
                case WeChatCollectTarget: {
                    return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
                }
                // Any value outside the seven constants, such as 7 or -1, falls back to the same
                // component as WeChatTarget.
                default: {
                    return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                }
            }
        }
    }

    /**
     * Values 0 to 6 match the case labels in mapToComponentName; a new target needs a case there
     * and an entry in the IntDef list.
     */
    public static final int WeiboTarget = 0x00000000; // 新浪微博
    public static final int WeChatTarget = 0x00000001; // 微信好友
    public static final int WeChatCircleTarget = 0x00000002; // 微信朋友圈
    public static final int WeChatCollectTarget = 0x00000003; // 微信收藏
    public static final int QQTarget = 0x00000004; // QQ好友
    public static final int QQZoneTarget = 0x00000005;   // QQ空间
    public static final int QQFavTarget = 0x00000006; // QQ收藏

    /**
     * SOURCE retention means the annotation is only checked by lint at call sites. At runtime any
     * int can arrive, and the default branch handles it.
     */
    @IntDef({WeiboTarget, WeChatTarget, WeChatCircleTarget, QQTarget, QQZoneTarget, QQFavTarget, WeChatCollectTarget})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target {

    }
}

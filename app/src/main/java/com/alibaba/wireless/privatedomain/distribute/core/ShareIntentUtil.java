/*
 * Builds explicit share intents aimed at a fixed third-party activity chosen per Target constant.
 * getComponentName maps the target to a package and activity; for QZONE it also looks at the share
 * type. getShareIntent sets the action and MIME type from shareContext.type. The intent gets only
 * component, flags, action and type.
 */
package com.alibaba.wireless.privatedomain.distribute.core;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareIntentUtil {
    /**
     * SOURCE retention means the IntDef only guides lint checks on int arguments; at runtime any
     * int can arrive.
     */
    @IntDef({WEIBO, WEIXIN, WEIXIN_TIMELINE, WEIXIN_FAVORITE, QQ, QZONE, QQ_FAVORITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target{}

    public static final int WEIBO = 0;
    public static final int WEIXIN = 1;
    public static final int WEIXIN_TIMELINE = 2;
    public static final int WEIXIN_FAVORITE = 3;
    public static final int QQ = 4;
    public static final int QZONE = 5;
    public static final int QQ_FAVORITE = 6;

    /**
     * Any value outside the seven constants gets the same activity as WEIXIN.
     */
    private static ComponentName getComponentName(ShareContext shareContext, @Target int target) {
        ComponentName componentName;
        switch (target) {
            case ShareIntentUtil.WEIBO:
                componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                break;
            case ShareIntentUtil.WEIXIN:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case ShareIntentUtil.WEIXIN_TIMELINE:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case ShareIntentUtil.WEIXIN_FAVORITE:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
                break;
            case ShareIntentUtil.QQ:
                componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case ShareIntentUtil.QZONE:
                // QZONE is the only target whose activity depends on content: SHARE_TYPE_VIDEO
                // goes to the video publisher, every other type to the mood publisher.
                if (shareContext.type != ShareContext.SHARE_TYPE_VIDEO) {
                    componentName = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                } else {
                    componentName = new ComponentName("com.qzone", "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity");
                }
                break;
            case ShareIntentUtil.QQ_FAVORITE:
                componentName = new ComponentName("com.tencent.mobileqq", "cooperation.qqfav.widget.QfavJumpActivity");
                break;
            default:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
        }
        return componentName;
    }

    /**
     * Suppresses lint's constant check, needed because setFlags below is given a value lint does
     * not accept there.
     */
    @SuppressLint("WrongConstant")
    public static Intent getShareIntent(ShareContext shareContext, @Target int target) {
        Intent intent = new Intent();
        ComponentName componentName = getComponentName(shareContext, target);
        intent.setComponent(componentName);
        // setFlags replaces rather than adds, so the intent carries FLAG_ACTIVITY_SINGLE_TOP
        // alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (shareContext.type == ShareContext.SHARE_TYPE_PIC) {
            if (shareContext.isSinglePic()) {
                intent.setAction(Intent.ACTION_SEND);
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            }
            intent.setType("image/*");
        } else if (shareContext.type == ShareContext.SHARE_TYPE_TEXT || shareContext.type == ShareContext.SHARE_TYPE_LINK) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
        } else if (shareContext.type == ShareContext.SHARE_TYPE_VIDEO) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
        }
        return intent;
    }
}

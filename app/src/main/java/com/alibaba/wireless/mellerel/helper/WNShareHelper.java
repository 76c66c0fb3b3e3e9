/*
 * Builds share payloads for a shop page and launches this app's share activity with them.
 * buildShareModel wraps a ShareModel together with a memberId and also stores the result in a
 * static field that other code reads through getWNShareModel. shareWnPageWithMemberId fires only
 * when the requested memberId matches the one the model was built for.
 */
package com.alibaba.wireless.mellerel.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.mellerel.model.WNShareModel;

/**
 * 分享辅助类
 */
public class WNShareHelper {
    /**
     * Holds the most recently built or set model for the whole process; it is null until the first
     * build or set, and each later build replaces it.
     */
    private static WNShareModel sWNShareModel;
    private final static String SHARE_ACTION = "com.alibaba.android.share.ShareActivity";
    private final static String SHARE_KEY = "shareModel";

    public static WNShareModel getWNShareModel() {
        return sWNShareModel;
    }

    public static void setWNShareModel(WNShareModel model) {
        sWNShareModel = model;
    }

    /**
     * 分享旺铺
     *
     * @param ctx
     */
    public static void shareWnPageWithMemberId(Context ctx, WNShareModel model, String memberId) {
        if (ctx == null) {
            return;
        }

        if (model == null) {
            return;
        }

        // Any exception, including failure to start the activity, is swallowed, so the caller gets
        // no signal that sharing did not happen.
        try {
            ShareModel shareModel = model.getShareModel();
            if (shareModel == null) {
                return;
            }

            // A model built for a different shop is ignored, so a stale model cannot be shared
            // from another page.
            if (TextUtils.isEmpty(memberId) || !memberId.equals(model.getMemberId())) {
                return;
            }

            Intent intent = new Intent(SHARE_ACTION);
            intent.putExtra(SHARE_KEY, model.getShareModel());
            // Restricting the intent to this app's package keeps the action from resolving to
            // another app's activity.
            intent.setPackage(ctx.getPackageName());
            IntentPackageAdapter.startActivity(ctx, intent);
        } catch (Exception ex) {
            // ignore
        }
    }

    public static WNShareModel buildShareModel(String memberId, String title, String picUrl, String shareUrl) {
        WNShareModel wnShareModel = new WNShareModel();

        ShareModel shareModel = new ShareModel();
        shareModel.setUseToken(true);
        // Null arguments leave the matching ShareModel fields unset instead of overwriting them
        // with null.
        if (title != null) {
            shareModel.setShareTitle(title);
        }
        if (shareUrl != null) {
            shareModel.setShareUrl(shareUrl);
        }
        if (picUrl != null) {
            shareModel.setSharePicUrl(picUrl);
        }
        shareModel.setTypeQr("text");
        shareModel.setFromWhere("shop");
        wnShareModel.setShareModel(shareModel);
        wnShareModel.setMemberId(memberId);

        // As a side effect, the new model replaces the shared static one.
        setWNShareModel(wnShareModel);

        return wnShareModel;
    }

    private WNShareHelper() {
    }
}

/*
 * Turns a share bean into a share model and opens the share screen with an intent limited to the
 * app's own package. A null bean, or one without a share URL, is replaced by the default bean
 * before the model is filled. The screen is started from the application context rather than an
 * activity, so the new-task flag is set.
 */
package com.alibaba.wireless.valdenor.common;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.valdenor.data.PlusShareBean;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;

public class PlusVipShareHandler {
    public static void share(PlusShareBean bean) {
        ShareModel shareModel = setupShareModel(bean);
        startShareActivity(shareModel);
    }

    private static ShareModel setupShareModel(PlusShareBean plusShareBean) {
        // Only the URL is checked, so a bean that has a URL but an empty title or content is used
        // unchanged.
        if (plusShareBean == null || TextUtils.isEmpty(plusShareBean.shareUrl)) {
            plusShareBean = PlusShareBean.getDefaultBean();
        }
        ShareModel mSinglePromotionInfos = new ShareModel();
        mSinglePromotionInfos.setShareContent(plusShareBean.shareContent);
        mSinglePromotionInfos.setSharePicUrl(plusShareBean.shareBackground);
        mSinglePromotionInfos.setShareTitle(plusShareBean.shareTitle);
        mSinglePromotionInfos.setTypeQr("imgtext");
        mSinglePromotionInfos.setShareUrl(plusShareBean.shareUrl);
        mSinglePromotionInfos.setUseToken(true);
        mSinglePromotionInfos.setCopyTokenEnable(true);
        return mSinglePromotionInfos;
    }

    private static boolean startShareActivity(ShareModel shareModel) {
        if (shareModel == null) {
            return false;
        }
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(AppUtil.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.getApplication().startActivity(intent);
        return true;
    }
}

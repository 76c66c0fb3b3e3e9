/*
 * Turns a share event into a launch of the app's share screen. onEvent checks that the payload has
 * a data object. share reads the shareModel fields from it, fills a ShareModel and starts the
 * share activity within this app's own package.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;

public class DXShortVideoShareEventHandler extends DXBaseEventHandler {
    public static final long DX_EVENT_SHORT_VIDEO_SHARE_EVENT = -188465098323576400L;

    private DinamicContext context;

    private void share(View view, JSONObject data){
        // Expects data.shareModel to be present; the fields read below may each be null and are
        // passed on as they are.
        data = data.getJSONObject("shareModel");
        String shareUrl = data.getString("shareUrl");
        String shareTemplate = data.getString("shareTemplate");
        String shareContent = data.getString("shareContent");
        String shareTitle = data.getString("shareTitle");
        String coverImg = data.getString("coverImg");

        ShareModel shareModel = new ShareModel();
        shareModel.setShareContent(shareContent);
        shareModel.setShareTitle(shareTitle);
        shareModel.setSharePicUrl(coverImg);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(shareUrl);
        shareModel.setFromWhere("short_video");
        // An empty or missing template leaves the template unset instead of setting it to an empty
        // value.
        if (!TextUtils.isEmpty(shareTemplate)) {
            shareModel.setShareTemplate(shareTemplate);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);

        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        // Limiting the intent to this app's package keeps the implicit action from resolving to
        // another app.
        intent.setPackage(AppUtil.getApplication().getPackageName());
        IntentPackageAdapter.startActivity(view.getContext() ,intent);
    }

    @Override
    public void onEvent(View view, JSONObject dataJson, Object eventModel) {
        if (dataJson == null || dataJson.getJSONObject("data") == null) {
            return;
        }
        share(view, dataJson.getJSONObject("data"));
    }
}

/*
 * Converts a JSON share payload into a ShareModel for the new share bridge, returning null for a
 * null payload. It reads six string fields and puts "_others" in place of a missing bizType and an
 * empty string in place of each other missing field. It writes these values onto the model's own
 * setters and also into a separate request-parameter object attached to the model. A surgeon
 * dispatch on key "1" can replace the whole conversion.
 */
package app.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.model.ShareModel;

public final class ShareModelBuilder {
    private static transient ISurgeon $surgeonFlag;

    public static ShareModel buildShareModel(JSONObject shareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ShareModel) surgeon.surgeon$dispatch(
                "1",
                new Object[] {shareData}
            );
        }
        if (null == shareData) {
            return null;
        }

        String shareContent = shareData.getString("shareContent");
        String bizType = shareData.getString("bizType");
        String originalUrl = shareData.getString("originalUrl");
        String shareTitle = shareData.getString("shareTitle");
        String sharePicUrl = shareData.getString("sharePicUrl");
        String sceneType = shareData.getString("sceneType");

        // pageContent is copied into the request parameters only when present, and it is never set
        // on the model itself.
        JSONObject pageContent = shareData.getJSONObject("pageContent");
        JSONObject newShareReqParams = new JSONObject();
        newShareReqParams.put("bizType", TextUtils.isEmpty(bizType) ? "_others" : bizType);
        // sceneType goes only into the request parameters; no model setter receives it.
        newShareReqParams.put("sceneType", TextUtils.isEmpty(sceneType) ? "" : sceneType);
        newShareReqParams.put("originalUrl", TextUtils.isEmpty(originalUrl) ? "" : originalUrl);
        newShareReqParams.put("shareContent", TextUtils.isEmpty(shareContent) ? "" : shareContent);
        newShareReqParams.put("shareTitle", TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
        newShareReqParams.put("sharePicUrl", TextUtils.isEmpty(sharePicUrl) ? "" : sharePicUrl);
        if (null != pageContent) {
            newShareReqParams.put("pageContent", pageContent);
        }

        ShareModel shareModel = new ShareModel();

        shareModel.setNewBridge(true);
        // bizType becomes the model's source marker with the same "_others" default as the request
        // parameters, so the two always agree.
        shareModel.setFromWhere(TextUtils.isEmpty(bizType) ? "_others" : bizType);
        shareModel.setShareUrl(TextUtils.isEmpty(originalUrl) ? "" : originalUrl);
        shareModel.setShareContent(TextUtils.isEmpty(shareContent) ? "" : shareContent);
        shareModel.setShareTitle(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
        shareModel.setSharePicUrl(TextUtils.isEmpty(sharePicUrl) ? "" : sharePicUrl);
        shareModel.setNewShareReqParams(newShareReqParams);

        return shareModel;
    }
}

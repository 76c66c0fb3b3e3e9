/*
 * Runs on any hop into "end". It builds an upload manager from the controller's current parameters
 * and hands it share info with cover upload turned off. It returns both flags false in every case,
 * including when no manager can be created.
 */
package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.MUPManager;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

@PathCondition(from = "?", to = "end")
public class SyncUploadInterceptor implements IRouterInterceptor {

    @Override
    public InterceptorResult execute(Activity activity, Bundle bundle) {
        TaopaiParams params = TPControllerManager.getInstance(activity).getTaopaiParams();
        //创建upload对象
        MUPManager mupManager = MUPManager.parse(params, activity.getClass(), activity,
                null);
        // No manager means no upload is set up; the result is identical to the success path.
        if (mupManager == null) {
            return new InterceptorResult(false, false);
        }
        ShareVideoInfo shareVideoInfo = collectShareInfo(params);
        shareVideoInfo.uploadCover = false;
        mupManager.setData(params, shareVideoInfo, null);
        return new InterceptorResult(false, false);
    }

    /**
     * Title and description get the same text: "from sync_publish,bizType=" followed by
     * params.bizType.
     */
    private ShareVideoInfo collectShareInfo(TaopaiParams params) {
        StringBuilder localBuilder = new StringBuilder().append("from sync_publish,bizType=").append(params.bizType);
        PublishInfoBuilder ext = new PublishInfoBuilder().initialize(params).setTitle(localBuilder.toString()).setDescription(localBuilder.toString());
        return ext.get();
    }
}

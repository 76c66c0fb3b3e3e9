/*
 * Fetches the theme configuration for a topic and anchor through the inherited request path, with
 * SkinUpdateResponse as the reply type.
 */
package com.taobao.taolive.sdk.business.skin;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

// 皮肤更新
public class SkinUpdateBusiness extends BaseDetailBusiness {

    public SkinUpdateBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    public void getSkinCofig(String topic, String anchorId)  {
        // A null or empty topic or anchor ends the call with no request, so no reply reaches the
        // listener for it.
        if(TextUtils.isEmpty(topic) || TextUtils.isEmpty(anchorId)) {
            return;
        }
        SkinUpdateRequest request = new SkinUpdateRequest();
        request.topic = topic;
        request.anchorId = anchorId;
        startRequest(0,request , SkinUpdateResponse.class);
    }
}

/*
 * Handles a DinamicX event that saves a feed's images and videos to the device and reports the
 * download. The first argument is a JSON array of media items. Image items add picUrl and video
 * items add videoUrl to a ShareContext of type 4, which ShareUtils.downLoadPicWithPermission
 * receives together with the Activity behind the Dinamic context. With four or more arguments, a
 * non-empty feed id sends a download-log request, and a non-empty attention id goes to
 * PrivateDomainBussiness.addAttention.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.data.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.core.ShareUtils;
import com.alibaba.wireless.privatedomain.utils.PrivateDomainBussiness;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

import service.ServiceLocator;

public class DXDownload_fileEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_DOWNLOAD_FILE = 6079917005744289380L;

    @Override
    public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(params, dxRuntimeContext);
    }


    /**
     * Returns the Activity itself, the base Activity of a component's page context, or the base
     * Activity of a page context, else null; the result goes straight to
     * downLoadPicWithPermission, null included.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context pageContext = ((PageContext) context).getBaseContext();
            if (pageContext instanceof Activity) {
                return (Activity) pageContext;
            }
        }
        return null;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length <= 0) {
            return;
        }
        // A first argument that is not a JSONArray ends the handling, so neither the download nor
        // the logging runs.
        if (args[0] instanceof JSONArray) {
            JSONArray array = (JSONArray) args[0];
            ShareContext shareContext = new ShareContext();
            shareContext.type = 4;
            shareContext.selectUrls = new ArrayList<String>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Items of any other type are skipped, e.g. an array of three images, one video
                // and one text item yields three selectUrls and one videoUrls entry.
                if ("image".equals(object.getString("type"))) {
                    shareContext.selectUrls.add(object.getString("picUrl"));
                } else if ("video".equals(object.getString("type"))) {
                    shareContext.videoUrls.add(object.getString("videoUrl"));
                }

            }
            // Without a DinamicContext nothing is downloaded, yet the logging below still runs.
            if (dxRuntimeContext != null && dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
                DinamicContext dinamicContext = (DinamicContext) dxRuntimeContext.getDxUserContext();
                Activity activity = getActivityContext(dinamicContext.getUiComponent().mContext);
                ShareUtils.downLoadPicWithPermission(activity, shareContext);
            }

            // args[1] to args[3] are read as Strings holding feed id, feed type and attention id.
            if (args.length >= 4) {
                String feedId = (String) args[1];
                String feedType = (String) args[2];
                String attentionId = (String) args[3];
                if (!TextUtils.isEmpty(feedId)) {
                    MtopApi api = new MtopApi();
                    api.API_NAME = "mtop.1688.private.domain.feed.log.download";
                    NetRequest request = a_2.a(api, "feedId", feedId, api, POJOResponse.class);
                    NetService netService = ServiceLocator.get(NetService.class);
                    // The null listener means the log request's outcome is never checked.
                    netService.asynConnect(request, null);
                }
                // The attention call depends only on attentionId, not on whether a feed id was
                // given.
                if (!TextUtils.isEmpty(attentionId)) {
                    PrivateDomainBussiness.addAttention(attentionId);
                }
            }
        }
    }
}

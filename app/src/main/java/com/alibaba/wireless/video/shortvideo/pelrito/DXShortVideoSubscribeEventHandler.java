/*
 * Subscribes a logged-in user to a live item when a subscribe event fires. The six subscribeArgs
 * fields are copied into an mtop request and sent asynchronously, and the reply decides between a
 * success toast and a failure toast. A user who is not logged in is sent to login instead. On
 * success, the data entry of the event payload is cleared and the payload goes back through the
 * inherited updateData.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;

import service.ServiceLocator;

public class DXShortVideoSubscribeEventHandler extends DXBaseEventHandler {
    public static final long DX_EVENT_SHORT_VIDEO_SUBSCRIBE_LIVE = -5690199848652609552L;

    private DinamicContext context;

    @Override
    public void onEvent(View view, JSONObject dataJson, Object eventModel) {
        if (MemberServiceHolder.getInstance().isLogin()) {
            // Any other eventModel type makes the event do nothing, even for a logged-in user.
            if (eventModel instanceof DinamicContext) {
                context = (DinamicContext) eventModel;
                // Expects data.subscribeArgs to exist; each of its fields is read as a string and
                // may be null.
                JSONObject data = dataJson.getJSONObject("data");
                JSONObject subscribeArgs = data.getJSONObject("subscribeArgs");
                String params = subscribeArgs.getString("params");
                String expiredTime = subscribeArgs.getString("expiredTime");
                String subjectId = subscribeArgs.getString("subjectId");
                String bizType = subscribeArgs.getString("bizType");
                String startTime = subscribeArgs.getString("startTime");
                String isNeedPush = subscribeArgs.getString("isNeedPush");

                NetService netService = ServiceLocator.get(NetService.class);
                MtopApi mtopApi = new MtopApi();
                mtopApi.API_NAME = "mtop.ali.subscribe.addwsubbuymsg";
                mtopApi.VERSION = "1.0";
                mtopApi.NEED_SESSION = false;
                mtopApi.NEED_ECODE = false;

                mtopApi.put("params", params);
                mtopApi.put("expiredTime", expiredTime);
                mtopApi.put("subjectId", subjectId);
                mtopApi.put("bizType", bizType);
                mtopApi.put("startTime", startTime);
                mtopApi.put("isNeedPush", isNeedPush);

                // The reply is parsed into LikeFeedResponse, but only whether it succeeded and
                // carried data is checked, never its fields.
                netService.asynConnect(new NetRequest(mtopApi, LikeFeedResponse.class), new NetDataListener() {
                    @Override
                    public void onProgress(String what, int progress, int total) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                            // Clearing data before calling updateData with the same view and model
                            // hands the changed payload back through the inherited method. This
                            // runs in the callback, after onEvent has already returned.
                            dataJson.put("data", null);
                            DXShortVideoSubscribeEventHandler.this.updateData(view, dataJson, eventModel);
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "订阅成功！", Toast.LENGTH_SHORT == Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "订阅失败,请稍后再试", Toast.LENGTH_SHORT == Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        } else {
            MemberServiceHolder.getInstance().login(true);
        }
    }
}

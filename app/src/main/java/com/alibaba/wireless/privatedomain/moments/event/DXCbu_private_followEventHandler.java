/*
 * Handles a DinamicX event that follows the author whose member id is the first argument. It sends
 * the follow request with companyId 0. When the transport, the API and the response's isSuccess
 * flag all succeed, it posts to the main thread a success toast and a StatusSyncEvent of kind
 * author for that id on the default EventBus. A failed request triggers login when the user is not
 * logged in.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.taobao.windvane.extra.uc.c_2;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import service.ServiceLocator;

public class DXCbu_private_followEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBU_PRIVATE_FOLLOW = 712388361409625496L;

    @Override
    public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(params, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // Null or empty args are ignored; only the first argument is read.
        if (args == null || args.length <= 0) {
            return;
        }
        final String authorId = (String) args[0];
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.lark.wirelesswinport.service.doattention";
        // companyId is fixed at 0, and the author id travels as memberId.
        api.put("companyId", 0);
        api.put("memberId", authorId);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        NetService service = ServiceLocator.get(NetService.class);

        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result falls through to the else branch, the same as a failed request.
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse response = (POJOResponse) netResult.getData();
                    // getBooleanValue reads a missing isSuccess as false, and a false value ends
                    // the handler with no toast or event.
                    boolean isSuccess = response.getData().getBooleanValue("isSuccess");
                    if (isSuccess) {
                        // Posting to the main handler runs the toast and the bus event on the UI
                        // thread, whichever thread delivers the response.
                        Handler_.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialogUtil.showToastSafe(Toast.LENGTH_SHORT, "关注成功", false);
                                JSONObject jsonObject = c_2.c("companyInfo.favor", "true");
                                EventBus.getDefault().post(new StatusSyncEvent("author", authorId, jsonObject));
                            }
                        });
                    }
                } else {
                    // Login is requested only when logged out; a logged-in user whose request
                    // failed gets no feedback.
                    if (!MemberServiceHolder.getInstance().isLogin()) {
                        MemberServiceHolder.getInstance().login(true);
                    }
                }

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}

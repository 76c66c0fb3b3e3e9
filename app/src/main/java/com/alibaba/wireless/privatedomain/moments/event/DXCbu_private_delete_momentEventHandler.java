/*
 * Handles a DinamicX event that undoes a behavior on a feed item and, on success, removes that
 * item's component from the page. handleEvent records a click, then requestDelete sends the undo
 * request asynchronously. On failure the listener shows the server's error description. On success
 * it posts a remove_component event for the component behind the DX runtime context to the page
 * event bus and shows a success toast.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.content.Context;
import android.taobao.windvane.file.a_2;
import android.widget.Toast;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

import service.ServiceLocator;

public class DXCbu_private_delete_momentEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBU_PRIVATE_DELETE_MOMENT = 8546039805685387886L;

    @Override
    public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(params, dxRuntimeContext);
    }

    /**
     * Resolves the page context from a component or page context; any other Context gives null,
     * and then no remove event is posted.
     */
    private PageContext getActivityContext(Context context) {
        if (context instanceof ComponentContext) {
            return ((ComponentContext) context).getPageContext();
        } else if (context instanceof PageContext) {
            return (PageContext) context;
        } else {
            return null;
        }
    }

    private void requestDelete(String feedId, String behaviorType, NetDataListener netDataListener) {
        MtopApi api = new MtopApi();
        // The request carries feedId and behaviorType; only the success flags of the response are
        // read.
        api.API_NAME = "mtop.1688.private.domain.feed.behavior.undo";
        api.put("feedId", feedId);
        api.put("behaviorType", behaviorType);

        NetRequest request = new NetRequest(api, POJOResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(request, netDataListener);
    }


    @Override
    public void handleEvent(DXEvent event, Object[] args, final DXRuntimeContext dxRuntimeContext) {
        // Expects args[0] to be the feed id and args[1] the behavior type, both Strings.
        String feedId = (String) args[0];
        String behaviorType = (String) args[1];

        // The tracking click is recorded before the request is sent, so it counts attempts whether
        // or not the undo succeeds.
        HashMap utArgs = a_2.c("arg1_none_prefix", "1", "feedId", feedId);
        DataTrack.getInstance().viewClick("", "click_delete_invaild_moment", utArgs);
        requestDelete(feedId, behaviorType, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A transport failure and an API-level failure are handled alike: the error text
                // is shown and the component stays.
                if (!netResult.isSuccess() || !netResult.isApiSuccess()) {
                    MessageDialogUtil.showToastSafe(Toast.LENGTH_SHORT, netResult.errDescription, false);
                    return;
                }

                // The DX user context is cast to DinamicContext, so this path relies on the event
                // firing from a Dinamic-rendered component.
                RocUIComponent uiComponent = ((DinamicContext) dxRuntimeContext.getDxUserContext()).getUiComponent();
                PageContext pageContext = getActivityContext(uiComponent.mContext);
                ComponentEvent componentEvent = new ComponentEvent("remove_component", null, uiComponent);
                // When the component's context resolves to no page, nothing is removed, yet the
                // success toast below still shows.
                if (pageContext != null) {
                    pageContext.getEventBus().post(componentEvent);
                }
                MessageDialogUtil.showToastSafe(Toast.LENGTH_SHORT, "删除成功", false);
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }
}

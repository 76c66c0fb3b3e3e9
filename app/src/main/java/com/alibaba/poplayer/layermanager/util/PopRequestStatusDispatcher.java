/*
 * Stores a new status on a pop request and then tells the request's status callback, if it has
 * one, about that status. Each status maps to one callback method. REMOVED and ENQUEUED reach only
 * callbacks that also implement the V1 interface, and statuses not handled here are stored without
 * any notification.
 */
package com.alibaba.poplayer.layermanager.util;

import com.alibaba.poplayer.layermanager.PopRequest;

public class PopRequestStatusDispatcher{

    private PopRequestStatusDispatcher(){}

    public static void notifyStatus(PopRequest popRequest,PopRequest.Status nowStatus){
        // A null request or status makes the call a no-op: nothing is stored and no callback runs.
        if(popRequest == null || nowStatus == null) return;

        // The status is set before the callback runs, so a callback that reads the request already
        // sees the new status.
        popRequest.setStatus(nowStatus);

        PopRequest.PopRequestStatusCallBack popRequestStatusCallBack = popRequest.getStatusCallBacks();
        if(popRequestStatusCallBack == null) return;

        if(nowStatus == PopRequest.Status.READY){
            popRequestStatusCallBack.onReady(popRequest);
        }else if(nowStatus == PopRequest.Status.SHOWING){
            // Entering SHOWING is reported as a recovery, not as a separate "shown" event.
            popRequestStatusCallBack.onRecovered(popRequest);
        }else if(nowStatus == PopRequest.Status.SUSPENDED){
            popRequestStatusCallBack.onSuspended(popRequest);
        }else if(nowStatus == PopRequest.Status.REMOVED){
            // REMOVED and ENQUEUED have no method on the base callback, so a plain callback gets
            // no notification for them even though the status was still set.
            if(popRequestStatusCallBack instanceof PopRequest.PopRequestStatusCallBackV1){
                ((PopRequest.PopRequestStatusCallBackV1)popRequestStatusCallBack).onRemoved(popRequest);
            }
        }else if(nowStatus == PopRequest.Status.ENQUEUED){
            if(popRequestStatusCallBack instanceof PopRequest.PopRequestStatusCallBackV1){
                ((PopRequest.PopRequestStatusCallBackV1)popRequestStatusCallBack).onEnqueue(popRequest);
            }
        }else if(nowStatus == PopRequest.Status.FORCE_REMOVED){
            popRequestStatusCallBack.onForceRemoved(popRequest);
        }

    }
}

/*
 * Opens the app's share screen for the JSON share data passed as the first template argument.
 * handleEvent turns that object into a ShareModel with ODUtils.buildShareModel and starts an
 * activity for the action com.alibaba.android.share.ShareActivity in the app's own package, using
 * the Context of the template's root view. A supported key on $surgeonFlag forwards each method to
 * surgeon$dispatch instead.
 */
package com.alibaba.wireless.detail_ng.event.dxevent;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXOd_share_clickEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_OD_SHARE_CLICK = 470068287850265528L;
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
        } else if (args != null && args.length != 0) {
            View rootView = dxRuntimeContext.getRootView();
            Object data = args[0];
            // Both a JSONObject payload and a root view are required, since the view supplies the
            // Context that starts the activity; a null ShareModel from buildShareModel also stops
            // here.
            if ((data instanceof JSONObject) && rootView != null) {
                ShareModel shareModel = ODUtils.buildShareModel((JSONObject) data);
                if (shareModel != null) {
                    Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                    intent.setPackage(AppUtil.getPackageName());
                    // The ShareModel is carried as an Intent extra, so it has to be a type
                    // putExtra accepts, such as Serializable or Parcelable.
                    intent.putExtra("shareModel", shareModel);
                    IntentPackageAdapter.startActivity(rootView.getContext(), intent);
                }
            }
        }
    }

    /**
     * Uses the base class binding unless key "1" is supported, in which case the call is
     * forwarded.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        }
    }
}

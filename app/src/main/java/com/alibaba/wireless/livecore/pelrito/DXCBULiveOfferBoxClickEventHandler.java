/*
 * Handles a DinamicX click on the offer box. It reads offerCount from the template's runtime JSON
 * data and posts it as interactive event 5049 on LiveEventCenter. It then logs a page button click
 * with the shared UT arguments. The count is held in a field, so a value parsed for one event is
 * still there for the next one.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXEventDataUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBULiveOfferBoxClickEventHandler extends DXAbsEventHandler {
    /**
     * Keeps its value across events. It starts at 0 and changes only when the runtime data
     * contains offerCount.
     */
    private int offerCount;

    public static final long DX_EVENT_CBULIVEOFFERBOXCLICK = -8208779412161902209L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // Without runtime data, nothing is posted or logged.
        JSONObject dxParams = DXEventDataUtil.getRuntimeJSONData(dxRuntimeContext);
        if (dxParams == null) {
            return;
        }
        // When the key is missing, the count from an earlier event is reused. A present value must
        // be a decimal integer or parseInt throws NumberFormatException; for example, "12" posts
        // 12.
        if (dxParams.getString("offerCount") != null ) {
            offerCount = Integer.parseInt(dxParams.getString("offerCount"));
        }
        // The count is boxed into the event payload for whichever observers handle type 5049.
        LiveEventCenter.getDefault().post(new InteractiveEvent(5049, offerCount));
        UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTCoreTypes.getUtArgs());
    }

    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext)context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context baseContext = ((PageContext)context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

}

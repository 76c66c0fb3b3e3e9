/*
 * Handles a tap on a right-side offer card in a DinamicX view. It takes the offer id from the
 * first event argument and walks every component in the adapter, using RightCyberFrame.updateCard
 * to select the matching card and clear any other selected one. It then tells the hosting
 * MenuODActivity which item is current, vibrates briefly and sends a click event. If the loop
 * reaches a matching card that is already selected, it returns at once, so none of those later
 * steps run.
 */
package com.alibaba.wireless.menuod.core.right.event;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.alibaba.wireless.menuod.MenuODActivity;
import com.alibaba.wireless.menuod.core.right.RightCyberFrame;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DXCbu_menu_od_select_itemEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBU_MENU_OD_SELECT_ITEM = -2078054778997550204L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);

    }

    /**
     * 在事件发生时处理方法
     * @param event 用于处理事件的事件对象
     * @param args 执行的函数参数列表
     * @param dxRuntimeContext 运行时上下文，其中包含视图实例和用于访问实例数据的上下文。
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // Only a DinamicContext user context can yield the owning component; any other context
        // makes the tap a no-op.
        if (dxRuntimeContext != null && dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
            DinamicUIComponent dinamicUIComponent = (DinamicUIComponent)((DinamicContext) dxRuntimeContext.getDxUserContext()).getUiComponent();
            // Stops when the renderer or adapter is missing, or when no argument was passed,
            // because the offer id comes from args[0].
            if (dinamicUIComponent == null || dinamicUIComponent.getDinamicRender() == null || dinamicUIComponent.mAdapter == null || args==null ||args.length<=0) {
                return;
            }
            String offerId = args[0].toString();
            List<RocUIComponent> components = dinamicUIComponent.mAdapter.getComponents();
            // Select the tapped card and deselect the previously selected one
            for (int i = 0; i < components.size(); i++) {
                RocUIComponent component = components.get(i);
                if (component instanceof DinamicUIComponent) {
                    DinamicComponentData data = (DinamicComponentData) component.getData();
                    // A matching card that is already selected stops the handler here, which skips
                    // the activity update, the vibration and the tracking.
                    if (offerId.equals(data.getString("offerId")) && data.getBooleanValue("selected")) {
                        return;
                    }
                    if (offerId.equals(data.getString("offerId")) && !data.getBooleanValue("selected")) {
                        RightCyberFrame.updateCard((DinamicUIComponent) component, true, i);
                    }
                    if (!offerId.equals(data.getString("offerId")) && data.getBooleanValue("selected")) {
                        RightCyberFrame.updateCard((DinamicUIComponent) component, false, i);
                    }
                }
            }
            // The component's context may be an Activity or a wrapper around one, so
            // getActivityContext unwraps it. A null result skips both the activity update and the
            // vibration.
            Activity activity = this.getActivityContext(dinamicUIComponent.mContext);
            if (activity instanceof MenuODActivity) {
                ((MenuODActivity)activity).setCurrentItem(offerId);
            }
            // Vibration needs an Activity to reach the system service. It runs for 100 ms.
            Vibrator vibrator = activity != null ? (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE) : null;
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
            // The click is logged on Page_OfferDetail as right_card_click, with the offer id and a
            // fixed flag of "1".
            Map<String, String> args1 = new HashMap<>();
            args1.put("offerId", offerId);
            args1.put("arg1_none_prefix", "1");
            DataTrack.getInstance().viewClick("Page_OfferDetail", "right_card_click", args1);
        }
    }

    /**
     * Tries three forms in turn: the context itself as an Activity, a ComponentContext's
     * PageContext base, and a PageContext's base. It returns null when none of them is an
     * Activity.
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
            Context context1 = ((PageContext)context).getBaseContext();
            if (context1 instanceof Activity) {
                return (Activity)context1;
            }
        }

        return null;
    }
}

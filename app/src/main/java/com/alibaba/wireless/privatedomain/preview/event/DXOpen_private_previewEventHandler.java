/*
 * handleEvent runs only when there are at least two arguments, the first is component data, and
 * the runtime user context is a DinamicContext. The second argument gives the start index. It
 * builds a preview intent limited to this app's package and starts it from the nearest Activity
 * that getActivityContext can find, or else from the component's context as a new task. It then
 * stores a weak reference to the component in PrivateDomain.statusSyncComponents under the data's
 * feedId.
 */
package com.alibaba.wireless.privatedomain.preview.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.PrivateDomain;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.ref.WeakReference;

/**
 * Opens the media preview screen from a PelriTo event. It also records the tapped component under
 * its feed id so the component's state can be synchronised later.
 */
public class DXOpen_private_previewEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_OPEN_PRIVATE_PREVIEW = 6293150352784386433L;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Null arguments end the call without any action.
        if (args == null) {
            return;
        }
        // A single argument is not enough: the index argument is also required, or nothing
        // happens.
        if (args.length > 1) {
            int index = 0;
            // Both conditions guard later casts: the first argument is read as a JSONObject, and
            // the user context is cast to DinamicContext to reach the UI component.
            if ((args[0] instanceof DinamicComponentData ) && runtimeContext != null && runtimeContext.getDxUserContext() instanceof DinamicContext) {
                final JSONObject jsonObject = (JSONObject) args[0];
                if (args[1] != null) {
                    // args[1] must be a String holding a decimal number; for example "2" gives
                    // show_index 2, while a null second argument leaves the index at 0.
                    index = Integer.parseInt((String) args[1]);
                }
                Intent intent = new Intent("android.alibaba.action.preview.media");
                // Setting the package makes the implicit action resolve only within this app.
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("show_index", index);
                intent.putExtra("data", jsonObject.toJSONString());
                RocUIComponent component = ((DinamicContext)runtimeContext.getDxUserContext()).getUiComponent();
                Activity activity = getActivityContext(component.mContext);
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    component.mContext.startActivity(intent);
                }

                // The component is recorded only when feedId is present and non-empty; otherwise
                // the preview still opens but nothing is stored.
                if (!TextUtils.isEmpty(jsonObject.getString("feedId"))) {
                    if (component.getAttachedUIComponent() != null) {
                        // 如果当前Cell是列表中一个元素，那么点击时只能用列表元素的component对象,即component.getAttachedUIComponent()
                        component = component.getAttachedUIComponent();
                    }

                    // A later tap with the same feedId replaces the earlier entry. The weak
                    // reference keeps the map from holding the component alive.
                    PrivateDomain.statusSyncComponents.put(jsonObject.getString("feedId"), new WeakReference<>(component));
                }
            }
        }
    }

    /**
     * Tries three shapes in order: the context itself as an Activity, a ComponentContext's page
     * context base, and a PageContext's base. Only one level is unwrapped, and null comes back if
     * none of them is an Activity.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        }

        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null) {
                if (pageContext.getBaseContext() instanceof Activity) {
                    return (Activity)pageContext.getBaseContext();
                }
            }
        }

        if (context instanceof PageContext) {
            Context baseContext = ((PageContext)context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity)baseContext;
            }
        }

        return null;
    }
}

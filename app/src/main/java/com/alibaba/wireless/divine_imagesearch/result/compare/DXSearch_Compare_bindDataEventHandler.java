/*
 * Handles a DinamicX bind-data event for a search result card by placing a CompareActionLayout
 * over the card and filling it with the card's offer. It reads the offer from the runtime context
 * data and finds the Android context under the component and page contexts. It adds the overlay to
 * the root view's parent the first time and reuses it on later binds. The overlay's visibility
 * then follows the CompareManager kept as a tag on the activity's decor view.
 */
package com.alibaba.wireless.divine_imagesearch.result.compare;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import comparison.CompareManager;

public class DXSearch_Compare_bindDataEventHandler extends DXAbsEventHandler {
    public DXSearch_Compare_bindDataEventHandler() {

    }
    /**
     * Event id the PelriTo engine matches to dispatch to this handler; it must not change without
     * the template side changing too.
     */
    public static final long DX_EVENT_SEARCH_COMPARE_BINDDATA = 2948510436310967593L;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if(args == null){
            return;
        }
        if(context.getData() instanceof DinamicComponentData){
            ViewGroup parent = (ViewGroup)context.getRootView().getParent();
            Object data = context.getData();
            // Round-trips the data through JSON: the whole object is serialized, its "data" field
            // is taken as a string, and that string is parsed into an OfferPOJO, so only that
            // field's keys reach the offer.
            OfferPOJO pojo = JSON.parseObject(JSON.parseObject(JSON.toJSONString(data)).getString("data"), OfferPOJO.class);
            DXWidgetNode node = context.getRootView().getExpandWidgetNode();
            Context context1 = null;
            // Only a ComponentContext that wraps a PageContext yields a base context. Any other
            // context leaves context1 null, and the event is dropped before any view is touched.
            if(context.getContext() instanceof ComponentContext && ((ComponentContext) context.getContext()).getBaseContext() instanceof PageContext){
                context1 = ((PageContext)((ComponentContext) context.getContext()).getBaseContext()).getBaseContext();
            }
            if(context1 == null){
                return;
            }
            // Looking the overlay up by id first keeps repeated binds on the same parent from
            // stacking several overlays.
            CompareActionLayout layout = (CompareActionLayout)(parent.findViewById(R.id.compare_action_view));
            if(layout == null){
                layout = new CompareActionLayout(context1);
                layout.setId(R.id.compare_action_view);
                // A new overlay takes the expanded widget node's width and height so it covers the
                // card.
                parent.addView(layout, new FrameLayout.LayoutParams(node.getWidth(), node.getHeight()));
            }

            layout.setData(pojo);
            if(context1 instanceof Activity){
                Activity activity = (Activity) context1;
                Object tagObj = activity.getWindow().getDecorView().getTag(R.id.compare_manager);
                // If no CompareManager is tagged, or the context is not an Activity, visibility is
                // left as it was, so a new overlay keeps its default.
                if(tagObj instanceof CompareManager){
                    CompareManager manager = (CompareManager) tagObj;
                    if(manager.isCompareMode()){
                        layout.setVisibility(View.VISIBLE);
                    }else{
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}

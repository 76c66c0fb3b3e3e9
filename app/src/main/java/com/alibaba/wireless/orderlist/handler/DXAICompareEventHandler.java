/*
 * DinamicX event handler that posts an EventPayload keyed by the compare id given as the first
 * event argument. When the tag of the bound data is item_group, the payload carries that bound
 * data itself. For any other non-empty tag it asks the hosting cart tab fragment, through
 * findItemModelOfDepth with depth "3", for a related item model of the rendered item and sends
 * that model's data. Any check that fails along the way ends the call with no event.
 */
package com.alibaba.wireless.orderlist.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import checks.ArgChecks;

import app.cyber.render.RenderUserContext;

import app.ordermodel.EventPayload;

import ui.page.PageRenderWrapper;

public class DXAICompareEventHandler extends DXAbsEventHandler {
    // set by the hot-patch runtime; when supported, calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    public static final long DX_EVENT_AICOMPARE = -4591220272458365862L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "2")) {
            // Empty arguments or an empty or missing tag post nothing; getData must be non-null,
            // since getString is called on it directly.
            if (!ArgChecks.isEmpty(objects)) {
                String data = dxRuntimeContext.getData().getString("tag");
                if (!TextUtils.isEmpty(data)) {
                    // The item_group case sends the node's own bound data, with no fragment
                    // lookup.
                    if (data.equals("item_group")) {
                        if (objects[0] instanceof String &&
                                !TextUtils.isEmpty((String) objects[0])) {
                            String compareId = (String) objects[0];
                            JSONObject jsonObject = dxRuntimeContext.getData();
                            EventBus.getDefault().post(new EventPayload(compareId, jsonObject));
                        }
                    } else {
                        // The lookup needs three things at once: the DX context is a
                        // PageRenderWrapper, its page container is a BaseShopCartTabFragment, and
                        // the user context is a RenderUserContext; if any of these fails, nothing
                        // is posted.
                        if (dxRuntimeContext.getContext() instanceof PageRenderWrapper) {
                            PageRenderWrapper wrap = (PageRenderWrapper) dxRuntimeContext.getContext();
                            if (wrap.getPageContainer() instanceof BaseShopCartTabFragment) {
                                BaseShopCartTabFragment cartTabFragment = (BaseShopCartTabFragment) wrap.getPageContainer();
                                if (dxRuntimeContext.getUserContext() instanceof RenderUserContext) {
                                    RenderUserContext context = (RenderUserContext) dxRuntimeContext.getUserContext();
                                    ItemModel itemModel = context.getItemModel();
                                    // Runs before the compare id is checked, so the lookup happens
                                    // even when no event ends up posted.
                                    ItemModel offerItem = cartTabFragment.findItemModelOfDepth(itemModel, "3");

                                    if (objects[0] instanceof String &&
                                            !TextUtils.isEmpty((String) objects[0])) {
                                        String compareId = (String) objects[0];
                                        // If the fragment finds no item model at that depth, no
                                        // event is posted.
                                        if (offerItem != null) {
                                            EventBus.getDefault().post(new EventPayload(compareId, offerItem.getData()));
                                        }

                                    }
                                }

                            }

                        }
                    }

                }
            }

        } else {
            ipChange.surgeon$dispatch("2", new Object[]{this, dxEvent, objects, dxRuntimeContext});
        }
    }

    /**
     * Argument preparation is left to the base class.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "1")) {
            super.prepareBindEventWithArgs(objects, dxRuntimeContext);
        } else {
            ipChange.surgeon$dispatch("1", new Object[]{this, objects, dxRuntimeContext});
        }
    }
}

/*
 * Serves as the base class for the order list's event handlers. Each subclass reports its event
 * name through getType, one of the Type constants, and overrides onHandleEvent. Calling super
 * there marks the IDM event as active and logs events flagged as coming from the protocol.
 * Subclasses in this package that skip super skip both steps. The helpers pass the current
 * component and event to the engine's async call, and read the DinamicX widget node and DinamicX
 * parameters from the event's extra data.
 */
package com.alibaba.wireless.orderlist.handler;

import android.util.Log;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public abstract class EventHandler extends BaseSubscriber {

    private static final String TAG = "EventHandler";

    /**
     * Rollback is enabled once at construction for every subclass.
     */
    public EventHandler() {
        enableRollback();
    }

    public abstract String getType();

    @Override
    protected void onHandleEvent(BaseEvent event) {
        if (getIDMEvent() != null) {
            getIDMEvent().getEventJson().put("actived", true);
        }
        Object fromEvent = event.getExtraData("fromEvent");
        // Only a Boolean true logs; a missing value or any other type counts as false.
        boolean isFromEvent = fromEvent != null && fromEvent instanceof Boolean && (boolean) fromEvent;
        if (isFromEvent) {
            Log.i(TAG, String.format("onHandleEvent: %s事件来之奥创协议", getType()));
        }
    }

    /**
     * Uses the handler's stored component and event, so it must be called while those refer to the
     * event being handled.
     */
    protected void async() {
        mHaloEngine.async(mComponent, mEvent);
    }

    protected String getComponentTag() {
        return mComponent.getTag();
    }

    /**
     * Returns null when the DXRuntimeContext extra is absent or has another type.
     */
    protected DXWidgetNode getEventDxNode(BaseEvent event) {
        Object obj = event.getExtraData("DXRuntimeContext");
        if (obj == null) {
            return null;
        }
        if (obj instanceof DXRuntimeContext) {
            return ((DXRuntimeContext) obj).getWidgetNode();
        }
        return null;
    }

    /**
     * An array gives the element at index as text, a String is returned whole whatever the index,
     * and anything else, including an index past the end, gives an empty string.
     */
    protected String getDxParams(BaseEvent event, int index) {
        Object obj = event.getExtraData("dxParams");
        if (obj instanceof Object[]) {
            Object[] params = (Object[]) obj;
            if (params.length > index) {
                return params[index].toString();
            }
        }
        if (obj instanceof String) {
            return obj.toString();
        }
        return "";
    }

    /**
     * Names that subclasses return from getType; more names are listed here than there are
     * handlers in this package.
     */
    public @interface Type {
        String PAGE_RELOAD = "pageReload";
        String VOLUME_GET = "offerPopPage";
        String DELETE_ITEMS = "deleteItems";
        String MODIFY_SKU = "modifySku";
        String MODIFY_ADDRESS = "modifyAddress";
        String MODIFY_QUANTITY = "modifyQuantity";
        String SELECT_ITEM = "selectItem";
        String HIDE_SELF_COMP = "hideSelfComponent";
        String SELECT_ITEM_GROUP = "selectItemGroup";
        String MOVE_TO_FAVORITES = "moveToFavorites";
        String FIND_SIMILAR = "findSimilar";
        String DELETE_ITEM_GROUP = "deleteItemGroup";
        String DELETE_ITEM = "deleteItem";
        String SUBMIT = "submit";
        String POP_OPERATE_MENU = "popOperateMenu";
        String CLEAR_INVALID_ALL = "clearInvalidAll";
        String NAV_TO_H5 = "navToSkuH5";
        String SHOP_AROUND = "shopAround";
        String SELECT_ALL = "selectAll";
        String SELECT_SHOP = "selectShop";
    }
}

/*
 * Carries a tab selection change as a DXEvent. The constructor stores the new index, previous
 * index, data, first-selection flag, tap flag and change type in fields. It also wraps each value
 * in a DXExprVar inside a name-keyed map that it hands to setArgs. The getters read the fields.
 * The setters change only the fields and never call setArgs again, so the args map keeps the
 * values given at construction.
 */
package com.taobao.android.dinamicx.expression.event.tab;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;

import java.util.HashMap;

public class TabEvent extends DXEvent {
    protected JSONObject data;
    protected int fromIndex;
    protected int index;
    protected int indexChangeType;
    protected boolean isFirstSelected;
    private boolean isTapEvent;

    /**
     * The first argument is the event id handed to DXEvent; subclasses such as
     * DXViewPageOnTabChangeEvent pass a fixed id here.
     */
    public TabEvent(long l, int index, int fromIndex, JSONObject data, boolean isFirstSelected, boolean isTapEvent, int indexChangeType) {
        super(l);
        this.index = index;
        this.fromIndex = fromIndex;
        this.data = data;
        this.isFirstSelected = isFirstSelected;
        this.isTapEvent = isTapEvent;
        this.indexChangeType = indexChangeType;

        // Keys repeat the parameter names, so a move to index 2 from index 0 gives the entries
        // index=2 and fromIndex=0.
        HashMap<String, DXExprVar> args = new HashMap<>();
        args.put("index", DXExprVar.ofInt(index));
        args.put("fromIndex", DXExprVar.ofInt(fromIndex));
        args.put("data", DXExprVar.ofObject(data));
        args.put("isFirstSelected", DXExprVar.ofBool(isFirstSelected));
        args.put("isTapEvent", DXExprVar.ofBool(isTapEvent));
        args.put("indexChangeType", DXExprVar.ofInt(indexChangeType));
        setArgs(args);
    }

    public JSONObject getData() {
        return this.data;
    }

    public int getFromIndex() {
        return this.fromIndex;
    }

    public int getIndex() {
        return this.index;
    }

    // Returns the passed value, not the stored field.
    public int getIndexChangeType(int i) {
        return i;
    }

    public boolean isFirstSelected() {
        return this.isFirstSelected;
    }

    public boolean isTapEvent() {
        return this.isTapEvent;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setFirstSelected(boolean isFirstSelected) {
        this.isFirstSelected = isFirstSelected;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only the field changes; the indexChangeType entry built in the constructor stays as it was.
     */
    public void setIndexChangeType(int indexChangeType) {
        this.indexChangeType = indexChangeType;
    }

    public void setTapEvent(boolean isTapEvent) {
        this.isTapEvent = isTapEvent;
    }
}

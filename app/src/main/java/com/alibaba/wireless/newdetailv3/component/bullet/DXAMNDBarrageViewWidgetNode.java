/*
 * Template widget node for a bullet (barrage) list. onSetListAttribute stores the JSON array for
 * the listData id, and onClone copies it. onCreateView makes a NewDBulletView sized from the last
 * measurement. On every onRenderView, parseListData turns the array into BulletItem objects and
 * replaces the view's list. Every method first checks the static hook for its own key and hands
 * the call to the hook when that key is supported.
 */
package com.alibaba.wireless.newdetailv3.component.bullet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DXAMNDBarrageViewWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    public static final long DXAMNDBARRAGEVIEW_AMNDBARRAGEVIEW = 2931242707087045246L;
    public static final long DXAMNDBARRAGEVIEW_LISTDATA = 4399723831998020670L;

    /**
     * Raw bullet data stays unparsed until render, and clones share this same array reference.
     */
    private JSONArray listData;

    /**
     * Builds the list fresh on every call. A null or empty array gives the immutable
     * Collections.emptyList(). Null or empty objects are skipped, so [{a}, {}, null, {b}] yields
     * two items in their original order.
     */
    private List<BulletItem> parseListData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        if (listData == null || listData.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<BulletItem> result = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                JSONObject jsonObject = listData.getJSONObject(i);
                if (jsonObject == null || jsonObject.isEmpty()) {
                    continue;
                }
                // Each remaining object goes to BulletItem.Factory.parse, and the result is added
                // as is.
                BulletItem bulletItem = BulletItem.Factory.parse(jsonObject);
                result.add(bulletItem);
            }
            return result;
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
        }
        return new DXAMNDBarrageViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context, view, eventId});
            return;
        }
        // No events are bound here beyond what the base class does.
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isDeep) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxWidgetNode, isDeep});
            return;
        }
        // A null node or a node of another type returns before super.onClone, leaving this node
        // unchanged.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXAMNDBarrageViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, isDeep);
        DXAMNDBarrageViewWidgetNode node = (DXAMNDBarrageViewWidgetNode) dxWidgetNode;
        // Plain reference assignment: both nodes point to the same JSONArray, so changing its
        // contents affects both.
        listData = node.listData;
    }

    @Override
    public void onSetListAttribute(long index, JSONArray value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, index, value});
            return;
        }
        // Only the listData id is handled here; every other list attribute goes to the base class.
        if (index == DXAMNDBARRAGEVIEW_LISTDATA) {
            listData = value;
        } else {
            super.onSetListAttribute(index, value);
        }
    }

    /**
     * Factory for the template engine; each build call yields a new node with no list data.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object userContext) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
            }
            return new DXAMNDBarrageViewWidgetNode();
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        View view = new NewDBulletView(context);
        // The sizes come from the latest measure pass, which onMeasure leaves to the base class.
        view.setLayoutParams(new ViewGroup.LayoutParams(getMeasuredWidth(), getMeasuredHeight()));
        return view;
    }

    @Override
    public void onMeasure(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, width, height});
            return;
        }
        super.onMeasure(width, height);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        if (view instanceof NewDBulletView) {
            NewDBulletView bulletView = (NewDBulletView) view;
            // The JSON is parsed again on every render, and the view's whole list is replaced.
            bulletView.setBulletItemList(parseListData());
        }
    }
}

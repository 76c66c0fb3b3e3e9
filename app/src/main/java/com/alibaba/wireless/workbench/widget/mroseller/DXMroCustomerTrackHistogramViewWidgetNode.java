/*
 * Turns the object handed to the widget through its data attribute into a horizontal bar
 * histogram. onSetObjAttribute stores that object in the data field, onClone copies it between
 * nodes, onCreateView inflates the histogram layout, and onRenderView reads its "items" array into
 * ItemState entries, scales them against the largest value and installs a HistogramAdapter on the
 * layout's RecyclerView. Each overridable method first checks the surgeon flag for its own key; if
 * that key is supported, it passes all its arguments to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.workbench.widget.mroseller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import app.customer.track.HistogramAdapter;
import model.ItemState;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * PelriTo widget that draws the "items" array of its data attribute as a histogram inside a
 * RecyclerView.
 */
public class DXMroCustomerTrackHistogramViewWidgetNode extends DXWidgetNode {
    /**
     * Shared by every instance; while it supports a method's key, that method runs only through
     * dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final long DXMROCUSTOMERTRACKHISTOGRAMVIEW_DATA = 33556442494L;
    public static final long DXMROCUSTOMERTRACKHISTOGRAMVIEW_MROCUSTOMERTRACKHISTOGRAMVIEW = -605542047311890725L;
    /**
     * Raw value of the data attribute; onRenderView casts it to JSONObject, so any other type
     * stored here makes that cast throw.
     */
    private Object data;

    /**
     * Factory that yields a fresh, empty node on each build call; its own body ignores the tag
     * argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        public DXWidgetNode build(Object tag) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, tag});
            }
            return new DXMroCustomerTrackHistogramViewWidgetNode();
        }
    }

    public DXMroCustomerTrackHistogramViewWidgetNode() {
    }

    /**
     * Returns a new blank node rather than a copy; the data field is filled only by onClone or
     * onSetObjAttribute.
     */
    public DXWidgetNode build(Object tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, tag});
        }
        return new DXMroCustomerTrackHistogramViewWidgetNode();
    }

    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(eventId)});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, oldWidgetNode, Boolean.valueOf(isClone)});
        } else if (oldWidgetNode != null && (oldWidgetNode instanceof DXMroCustomerTrackHistogramViewWidgetNode)) {
            super.onClone(oldWidgetNode, isClone);
            this.data = ((DXMroCustomerTrackHistogramViewWidgetNode) oldWidgetNode).data;
        }
    }

    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // Inflated with no parent; onRenderView later finds the RecyclerView by id inside this
        // view.
        return LayoutInflater.from(context).inflate(R.layout.custom_track_histogram, (ViewGroup) null);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        // A missing view, data object or items array ends rendering quietly and leaves the
        // RecyclerView as it was.
        if (view != null) {
            JSONObject json = (JSONObject) this.data;
            if (json != null) {
                JSONArray items = json.getJSONArray("items");
                if (items != null) {
                    RecyclerView rc = (RecyclerView) view.findViewById(R.id.mro_customer_track_rc);
                    ArrayList<ItemState> datas = new ArrayList<>();
                    // Starts at 0, so negative values never become the maximum.
                    int valueMax = 0;
                    for (int i = 0; i < items.size(); i++) {
                        Object object = items.get(i);
                        // Entries that are not JSON objects are skipped and get no bar.
                        if (object instanceof JSONObject) {
                            JSONObject item = (JSONObject) object;
                            Integer value = item.getInteger("value");
                            String label = item.getString("label");
                            String keyword = item.getString("url");
                            ItemState itemState = new ItemState();
                            // The raw value is kept as the index and reused below to compute the
                            // weight; label becomes the title and url the subtitle.
                            itemState.setIndex(value);
                            itemState.setTitle(label);
                            itemState.setSubtitle(keyword);
                            if (valueMax < value.intValue()) {
                                valueMax = value.intValue();
                            }
                            datas.add(itemState);
                        }
                    }
                    // Scale each bar as a percentage of the largest value
                    Iterator<ItemState> it = datas.iterator();
                    while (it.hasNext()) {
                        ItemState item2 = it.next();
                        // Example: values 3, 6 and 0 give valueMax 6 and weights 50, 100 and 0. If
                        // no value exceeds 0, every weight is 0 and the division is never reached.
                        item2.setWeight(valueMax == 0 ? 0.0f : (((float) item2.getIndex()) / ((float) valueMax)) * 100.0f);
                    }
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rc.setLayoutManager(mLayoutManager);
                    ((RelativeLayout.LayoutParams) rc.getLayoutParams()).height = getLayoutHeight();
                    // Bar width splits the layout width into 2n+1 equal slots using integer
                    // division; for example, width 700 with 3 items gives 700 / 7 = 100 each.
                    rc.setAdapter(new HistogramAdapter(datas, getLayoutWidth() / ((datas.size() * 2) + 1), getLayoutHeight()));
                    return;
                }
                return;
            }
            return;
        }
        return;
    }

    public void onSetObjAttribute(long field, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Long.valueOf(field), o});
        } else if (field == 33556442494L) {
            this.data = o;
        } else {
            super.onSetObjAttribute(field, o);
        }
    }
}

/*
 * Takes a JSON array of items as a list attribute, turns each entry into an ItemModel and gives
 * them to a TitleMarqueeAdapter on a MarqueeTimerContainer, which cycles through them.
 * onSetListAttribute or onClone fills the stored array. onCreateView builds the container, and
 * onRenderView reads the array to feed the adapter and restart the timer.
 */
package com.alibaba.wireless.detail_dx.widgetnode.marquee;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

/**
 * PelriTo widget that shows the scrollList items one at a time in a MarqueeTimerContainer,
 * switching every 3000 ms.
 */
public class DXAMOfferDetailCirculationViewWidgetNode extends DXWidgetNode {
    public static final long DXAMOFFERDETAILCIRCULATIONVIEW_AMOFFERDETAILCIRCULATIONVIEW = -701332810196236025L;
    /**
     * Key that onSetListAttribute matches to pick out the item array; any other key goes to the
     * superclass.
     */
    public static final long DXAMOFFERDETAILCIRCULATIONVIEW_SCROLLLIST = 5099975892635880501L;


    private JSONArray scrollList;
    @Override
    public DXWidgetNode build(Object o) {
        return new DXAMOfferDetailCirculationViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode != null && dxWidgetNode instanceof DXAMOfferDetailCirculationViewWidgetNode) {
            super.onClone(dxWidgetNode, b);
            DXAMOfferDetailCirculationViewWidgetNode socialScrollListWidgetNode = (DXAMOfferDetailCirculationViewWidgetNode) dxWidgetNode;
            // Copies the reference, so both nodes share one JSONArray. When the source is another
            // class nothing is copied, not even the base attributes.
            this.scrollList = socialScrollListWidgetNode.scrollList;
            //复制需要实现的自定义属性
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return new MarqueeTimerContainer(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        //渲染属性
        if (view instanceof MarqueeTimerContainer) {
            try {
                MarqueeTimerContainer slider = (MarqueeTimerContainer) view;
                // Reuses the adapter from an earlier render; only the first render creates a
                // TitleMarqueeAdapter.
                MarqueeAdapter orginAdapter = slider.getAadpter();
                MarqueeAdapter adapter;
                if (orginAdapter == null) {
                    adapter = new TitleMarqueeAdapter();
                } else {
                    adapter = slider.getAadpter();
                }
                // A null or empty array changes nothing, so the view keeps what it showed before.
                if (this.scrollList != null && this.scrollList.size() > 0) {
                    List<ItemModel> data = new ArrayList<>();
                    for (Object obj : this.scrollList) {
                        // Round-trips each element through a JSON string so any element type
                        // becomes an ItemModel; keys with no matching field are dropped.
                        data.add(JSON.parseObject(JSON.toJSONString(obj), ItemModel.class));
                    }
                    ((TitleMarqueeAdapter) adapter).setData(data);
                    // setMarqueeAdapter already ticks once at the current index, then
                    // setTimeInterval resets the index to 0 and ticks again, so on a first render
                    // item 0 slides in twice before the timer takes over.
                    slider.setMarqueeAdapter(adapter);
                    slider.setTimeInterval(3000);
                }

            } catch (Exception e) {
                // Errors in conversion or binding are only printed, and the rest of this render
                // step is skipped.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
        //渲染view的事件
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetListAttribute(long index, JSONArray itemsArray) {
        if (index == DXAMOFFERDETAILCIRCULATIONVIEW_SCROLLLIST) {
            this.scrollList = itemsArray;
        } else {
            super.onSetListAttribute(index, itemsArray);
        }
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {

            return new DXAMOfferDetailCirculationViewWidgetNode();

        }

    }
}

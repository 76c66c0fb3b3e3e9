/*
 * Binds a Dinamic template element to a MarqueeTimerContainer. initializeView creates an empty
 * container, and the methods marked with DinamicAttr apply the hList, hBackgroundColor and hPeriod
 * attributes to it. hList turns a JSON array into rows of two TopicItem objects for a
 * TwoMarqueeAdapter, hBackgroundColor sets the background, and hPeriod sets the timer interval.
 * Each setter catches any exception and only prints its stack trace.
 */
package com.alibaba.wireless.pick.view.constructor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import java.util.ArrayList;
import java.util.List;

public class HMarqueeConstructor extends DinamicViewAdvancedConstructor {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, name, context, attrs});
        }
        MarqueeTimerContainer container = new MarqueeTimerContainer(context);
        return container;
    }

    @DinamicAttr(attrSet = "hList")
    public void setData(MarqueeTimerContainer container, Object data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, container, data});
            return;
        }
        try {
            // An adapter already set on the container is reused; a new TwoMarqueeAdapter is made
            // only when none is set.
            MarqueeAdapter mAadpter = container.getAadpter();
            if (container.getAadpter() == null) {
                mAadpter = new TwoMarqueeAdapter();
            }
            // data must be a fastjson JSONArray; it is turned back into JSON text and then parsed
            // into TopicItem objects.
            JSONArray jsonArray = (JSONArray) data;
            List<TopicItem> itemList = JSON.parseArray(jsonArray.toJSONString(), TopicItem.class);
            // pad an odd-sized list so every row holds two items
            if (itemList.size() % 2 == 1) {
                // For example, items A, B, C become A, B, C, A, and the loop below builds the rows
                // [A, B] and [C, A]. An empty list stays empty and produces no rows.
                itemList.add(itemList.get(0));
            }
            List<List<TopicItem>> pairList = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i = i + 2) {
                List<TopicItem> tmpList = new ArrayList<>();
                tmpList.add(itemList.get(i));
                tmpList.add(itemList.get(i + 1));
                pairList.add(tmpList);
            }
            ((TwoMarqueeAdapter) mAadpter).setData(pairList);
            // The adapter is set again even when it was already on the container, after its rows
            // have been replaced.
            container.setMarqueeAdapter(mAadpter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @DinamicAttr(attrSet = "hBackgroundColor")
    public void setData(MarqueeTimerContainer container, String color) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, container, color});
            return;
        }
        // A decimal string is parsed as a long and cut down to its low 32 bits. For example,
        // "4294901760" is 0xFFFF0000, which is opaque red. A null color throws, and that exception
        // is only logged.
        try {
            // The value may be a "#RRGGBB" style string or a color in decimal form.
            container.setBackgroundColor(color.startsWith("#") ? Color.parseColor(color) : (int) Long.parseLong(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @DinamicAttr(attrSet = "hPeriod")
    public void setPeriod(MarqueeTimerContainer container, String period) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, container, period});
            return;
        }
        try {
            // A non-numeric period throws NumberFormatException before setTimeInterval is reached,
            // so the earlier interval stays in place.
            container.setTimeInterval(Integer.parseInt(period));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

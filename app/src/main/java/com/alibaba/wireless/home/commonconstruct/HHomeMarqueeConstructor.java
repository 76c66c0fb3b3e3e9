/*
 * Binds a LiveMarqueeTimerContainer to three template attributes through @DinamicAttr-annotated
 * setters: hList supplies the rows, hBackgroundColor the background and hPeriod the timer
 * interval. The list setter turns a JSON array into ItemModel rows and hands them to an adapter,
 * reusing the one the container already holds when there is one. Every setter catches and prints
 * its own exceptions, so a malformed value skips that property's update without affecting the
 * other setters.
 */
package com.alibaba.wireless.home.commonconstruct;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.component.live.LiveMarqueeAdapter;
import com.alibaba.wireless.home.component.live.LiveMarqueeTimerContainer;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import java.util.ArrayList;

public class HHomeMarqueeConstructor extends DinamicViewAdvancedConstructor {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        LiveMarqueeTimerContainer movingView = new LiveMarqueeTimerContainer(context);
        return movingView;
    }


    @DinamicAttr(attrSet = "hList")
    public void setData(LiveMarqueeTimerContainer liveMarqueeTimerContainer,Object object) {
        try {
            LiveMarqueeAdapter adapter;
            // Reuse the container's existing adapter so a rebind keeps the same instance; a new
            // one is created only when the container has none yet.
            if (liveMarqueeTimerContainer.getAadpter() == null) {
                adapter = new LiveMarqueeAdapter();
            } else {
                adapter = liveMarqueeTimerContainer.getAadpter();
            }
            ArrayList<ItemModel> modelList = new ArrayList<>();
            // object must be a fastjson JSONArray of JSONObjects; a null or differently typed
            // value throws inside the try, and neither adapter.setData nor setMarqueeAdapter is
            // reached.
            for (int i = 0;i < ((JSONArray)object).size();i ++) {
                ItemModel model = new ItemModel();
                JSONObject jsonObject = (JSONObject)(((JSONArray)object).get(i));
                // Each row shows the soldDesc text as its title in a fixed grey, with buyerIcon as
                // its icon; a missing key gives null from getString.
                model.setMainTitle(jsonObject.getString("soldDesc"));
                model.setMainTitleColor("#8E8E93");
                model.setIcon(jsonObject.getString("buyerIcon"));
                modelList.add(model);
            }
            adapter.setData(modelList);
            liveMarqueeTimerContainer.setMarqueeAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @DinamicAttr(attrSet = "hBackgroundColor")
    public void setData(LiveMarqueeTimerContainer liveMarqueeTimerContainer,String object) {
        // Decimal input is parsed as long and narrowed so unsigned ARGB values above
        // Integer.MAX_VALUE still fit: "4294967295" becomes -1, the same colour as "-1". A null
        // string throws and is caught below.
        try {
            // Takes a "#RRGGBB" style string or a color in decimal form, for example "-1" for
            // opaque white in ARGB.
            int color = object.startsWith("#") ? Color.parseColor(object) : (int) Long.parseLong(object);
            liveMarqueeTimerContainer.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @DinamicAttr(attrSet = "hPeriod")
    public void setPeriod(LiveMarqueeTimerContainer liveMarqueeTimerContainer,String object) {
        try {
            // A non-numeric or null string throws, is caught below, and setTimeInterval is not
            // called.
            int peroid = Integer.parseInt(object);
            liveMarqueeTimerContainer.setTimeInterval(peroid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

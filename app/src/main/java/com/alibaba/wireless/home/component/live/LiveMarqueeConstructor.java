/*
 * Binds template attributes to a LiveMarqueeTimerContainer: the view factory makes one container,
 * and each attribute setter turns its raw value into calls on it. The item list becomes ItemModels
 * handed to an adapter, the background color is parsed from one of two forms, and the period
 * resets the container's timer. Each setter catches and prints any exception before changing the
 * container, so a malformed value leaves it as it was.
 */
package com.alibaba.wireless.home.component.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import java.util.ArrayList;

public class LiveMarqueeConstructor extends DinamicViewAdvancedConstructor {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public View initializeView(String s, Context context, AttributeSet attributeSet) {
        return new LiveMarqueeTimerContainer(context);
    }

    @DinamicAttr(attrSet="hList")
    public void setData(LiveMarqueeTimerContainer liveMarqueeTimerContainer, Object hList){
        try {
            LiveMarqueeAdapter liveMarqueeAdapter = null;
            // Reuses the container's adapter when one is present, so a rebound list replaces its
            // data; either way, setMarqueeAdapter then rebuilds the rows and restarts the timer.
            if(liveMarqueeTimerContainer.getAadpter() == null) {
                liveMarqueeAdapter = new LiveMarqueeAdapter();
            }else{
                liveMarqueeAdapter = liveMarqueeTimerContainer.getAadpter();
            }
            ArrayList<ItemModel> ItemModelList = new ArrayList<>();
            // hList must be a JSONArray of JSONObjects; any other shape throws a
            // ClassCastException, which is caught below before the adapter is touched.
            for(int i = 0; i < ((JSONArray)hList).size(); i++){
                ItemModel itemModel = new ItemModel();
                JSONObject jsonObject = (JSONObject) ((JSONArray)hList).get(i);
                itemModel.setMainTitle(jsonObject.getString("content"));
                // Every row's title is drawn white, whatever the incoming data holds.
                itemModel.setMainTitleColor("#ffffff");
                itemModel.setIcon(jsonObject.getString("mainPic"));
                ItemModelList.add(itemModel);
            }
            liveMarqueeAdapter.setData(ItemModelList);
            liveMarqueeTimerContainer.setMarqueeAdapter(liveMarqueeAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @DinamicAttr(attrSet = "hBackgroundColor")
    public void setData(LiveMarqueeTimerContainer liveMarqueeTimerContainer, String hBackgroundColor) {
        try {
            // The value may be a "#rrggbb" style string or a color in decimal form.
            liveMarqueeTimerContainer.setBackgroundColor(hBackgroundColor.startsWith("#") ? Color.parseColor(hBackgroundColor) : (int) Long.parseLong(hBackgroundColor));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @DinamicAttr(attrSet = "hPeriod")
    public void setPeriod(LiveMarqueeTimerContainer liveMarqueeTimerContainer, String hPeriod) {
        try {
            // A non-numeric period such as "3s" throws NumberFormatException here, before the old
            // timer is stopped, so that timer keeps running.
            liveMarqueeTimerContainer.setTimeInterval(Integer.parseInt(hPeriod));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

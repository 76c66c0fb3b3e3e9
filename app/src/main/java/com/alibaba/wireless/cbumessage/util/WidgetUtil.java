/*
 * Shows a long-press menu as a full-screen PopupWindow over the given Activity. Each menu string
 * becomes one row of a SimpleAdapter-backed ListView. Tapping a row forwards the click to the
 * caller's listener and then dismisses the popup. Touching the popup's root view also dismisses
 * it. The method and both anonymous listeners first defer to the ISurgeon in their own
 * $surgeonFlag when it supports id "1".
 */
package com.alibaba.wireless.cbumessage.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息公用组件
 *
 */
public class WidgetUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 长按弹出框
     */
    public static void showPopUpDialog(final Activity context, List<String> menuList,
                                       final AdapterView.OnItemClickListener onClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, menuList, onClickListener});
            return;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.wave_long_click_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.popup_list);
        // SimpleAdapter needs one map per row; the key "content" is bound through from/to onto the
        // popup_content view in each item layout.
        ArrayList<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        for (String menuItem : menuList) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("content", menuItem);
            aList.add(hm);
        }
        String[] from = {"content"};
        int[] to = {R.id.popup_content};
        listView.setAdapter(new SimpleAdapter(context, aList, R.layout.wave_long_click_item, from, to));
        // The popup fills the window and is focusable (last argument true), so it takes touches
        // and key events while shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background is set together with outside-touchable so the popup can react
        // to touches outside its content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        // The popup is only shown while the Activity is neither finishing nor destroyed; otherwise
        // the method builds the views but shows nothing.
        if(!context.isFinishing() && !context.isDestroyed()) {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, parent, view, position, id});
                    return;
                }
                // The caller's listener runs before the dismiss, with the row position matching
                // the index in menuList.
                onClickListener.onItemClick(parent, view, position, id);
                popupWindow.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, v, event});
                }
                // Any touch on the root view closes the menu, and returning true consumes the
                // event.
                popupWindow.dismiss();
                return true;
            }
        });
    }
}

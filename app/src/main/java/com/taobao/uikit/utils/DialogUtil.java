/*
 * Shows a list of strings as a full-screen popup over an activity and passes the chosen row to the
 * caller's listener. Each string is wrapped in a one-entry map, and SimpleAdapter binds that map
 * into a row layout. Choosing a row forwards the click and then closes the popup. A touch anywhere
 * else closes it with no callback.
 */
package com.taobao.uikit.utils;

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

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtil {
	public static void showPopUpDialog(final Activity context, List<String> listItems, final AdapterView.OnItemClickListener onClickListener){
		View view = LayoutInflater.from(context).inflate(R.layout.wave_long_click_layout, null);
		ListView listView = (ListView) view.findViewById(R.id.popup_list);
		
		// 将数据转化成adapter类能识别的数据结构
		List<Map<String, String>> listItemsMap = new ArrayList<Map<String, String>>();
		for (String item : listItems) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", item);
			listItemsMap.add(map);
		}
		// The "content" key here must match the key used when the maps were filled above.
		SimpleAdapter adapter = new SimpleAdapter(context, listItemsMap, R.layout.wave_long_click_item, new String[]{"content"}, new int[]{R.id.popup_content});
		
		listView.setAdapter(adapter);
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.MATCH_PARENT;
		// MATCH_PARENT on both sides makes the popup cover the whole window, and the true argument
		// makes it focusable so it takes input ahead of the activity.
		final PopupWindow popupWindow = new PopupWindow(view, width, height, true);
		popupWindow.setOutsideTouchable(true);
		// A color of 0 gives a fully transparent background.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The caller's listener runs before dismissal, so it still sees the popup's list
				// and row views.
				onClickListener.onItemClick(parent, view, position, id);
				popupWindow.dismiss();
			}
		});
		
		// Receives the touches the list does not consume, such as on the empty area around it, and
		// returns true so they do not reach anything else.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return true;
			}
		});
	}
}

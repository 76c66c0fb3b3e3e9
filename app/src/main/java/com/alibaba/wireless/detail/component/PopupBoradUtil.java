/*
 * Builds a popup board with a title, button text and list adapter, wraps it in a popup view
 * attached to the given activity, and shows it at once; clicking the board's button hides that
 * view again if it is still showing.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;

public class PopupBoradUtil {
	public static void showPop(Activity activity, String shop, String backStr, BaseAdapter adapter) {
	    PopUpBoard popUp = new PopUpBoard(activity);
	    // Declared final so the anonymous click listener below can capture it.
	    final PopUpView popUpView = new PopUpView(activity);
	    popUp.setTitle(shop);
	    popUp.setButtonText(backStr);
	    popUp.setAdapter(adapter);
	    popUp.setButtonOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            if (popUpView != null && popUpView.isShown()) {
	                popUpView.unShow();
	            }
	        }
	    });
	    popUpView.addContentView(popUp);
	    popUpView.addToActivity(activity);
	    popUpView.show();
	}
}

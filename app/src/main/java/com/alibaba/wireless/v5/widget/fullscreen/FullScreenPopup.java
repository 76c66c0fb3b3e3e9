/*
 * Full-screen popup that hosts FullScreenView content and listens to its events. Each registered
 * view gets this popup as its listener. The current view becomes the content each time
 * showAtLocation runs, so pick it before showing. Swipes only log, forwarded touches are not
 * consumed, and the back key dismisses the popup.
 */
package com.alibaba.wireless.v5.widget.fullscreen;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 全屏对象
 *
 */
public class FullScreenPopup extends PopupWindow implements PopupWindow.OnDismissListener,OnFullScreenPopupEvent{
	/**
	 * Every view registered so far. It is created on the first add and never emptied here.
	 */
	private ArrayList<FullScreenView> data = null;
	private FullScreenView currentView = null;
	
	/**
	 * 构造函数
	 * @param contentView
	 * @param width
	 * @param height
	 * @param focusable
	 */
	public FullScreenPopup(View contentView, int width, int height,boolean focusable) {
		super(contentView, width, height, focusable);
		
		//触屏后自动关闭
		setOutsideTouchable(true);
		setOnDismissListener(this);
	}
	/**
	 * 以屏幕宽度和减去25dp的屏幕高度创建
	 * @param view
	 */
	public FullScreenPopup(View view){
		this(view, view.getContext().getResources().getDisplayMetrics().widthPixels, view.getContext().getResources().getDisplayMetrics().heightPixels - DisplayUtil.dipToPixel(25), true);
	}
	/**
	 * 取消事件
	 */
	@Override
	public void onDismiss() {
		
	}

	@Override
	public boolean onTouch(FullScreenView v, MotionEvent e) {
		// Returning false leaves every forwarded touch except the down event unconsumed by the
		// view.
		return false;
	}

	@Override
	public void onScrollUp(MotionEvent e) {
		Log.i("FullScreenPopup", "onScrollUp");
	}

	@Override
	public void onScrollDown(MotionEvent e) {
		Log.i("FullScreenPopup", "onScrollDown");
	}

	@Override
	public void onScrollLeft(MotionEvent e) {
		Log.i("FullScreenPopup", "onScrollLeft");
	}

	@Override
	public void onScrollRight(MotionEvent e) {
		Log.i("FullScreenPopup", "onScrollRight");
	}
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent e) {
		// Returning true consumes the back key after the popup is dismissed.
		dismiss();
		return true;
	}
	
	/**
	 * 显示选择的画面
	 */
	@Override
	public void showAtLocation(View parent,int gravity,int x,int y){
		//加载内容
		setContentView(currentView);
		//执行
		super.showAtLocation(parent, gravity, x, y);
	}
	/**
	 * 添加FullScreenView对象
	 * @param view
	 */
	public void addFullScreenViewData(FullScreenView view){
		if(view != null){
			if(data == null){
				data = new ArrayList<FullScreenView>();
			}
			data.add(view);
			view.setEventListener(this);
			// The most recently added view becomes the one shown next.
			currentView = view;
		}
	}
	/**
	 * 设置多个FullScreenView
	 * @param dataList
	 */
	public void setFullScreenViewData(ArrayList<FullScreenView> dataList){
		// Null or empty lists are ignored. After the loop, the current view is the first view ever
		// registered, which is the first of dataList only when nothing was added before.
		if(dataList != null && dataList.size() > 0){
			for(FullScreenView fsv : dataList){
				addFullScreenViewData(fsv);
			}
			//设置第一个为当前显示
			currentView = data.get(0);
			// The caller's list is emptied once its views are registered here.
			dataList.clear();
		}
	}
}

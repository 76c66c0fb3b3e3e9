/*
 * Fakes a finger drag on a view by feeding it a synthetic touch sequence. It sends one DOWN at the
 * start point, then MOVE events that step in equal increments toward the end point, then an UP at
 * the last position reached. Every event is delivered synchronously through onTouchEvent, and all
 * of them are recycled only after the UP.
 */
package com.taobao.uikit.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 滑动模拟器
 *
 */
public class MoveUtil {
	public static void analogUserScroll(View listView, int pointerId, float startX,
			float startY, float endX, float endY) {
		if (listView == null){
			return;
		}
		// 滑动距离分解为最多116步，每步间隔50ms
		float stepCount = 116.0f;
		// The 50 ms only advances the event timestamps. The loop never sleeps, so the whole
		// gesture is dispatched at once.
		long timeout = 50;
		long downTime = SystemClock.uptimeMillis();
		long currentTime = downTime;
		// For example, a drag from (0,0) to (0,580) moves Y by 5 and X by 0 on each step.
		float unitX = (endX - startX) / stepCount;
		float unitY = (endY - startY) / stepCount;
		// Each axis has its own direction flag, so each is clamped only when it passes its own end.
		boolean isTurnX = unitX < 0;
		boolean isTurnY = unitY < 0;
		// The axis with the larger step decides which clamp ends the loop. When both axes clamp on
		// the same step, the Y check runs last and its value wins.
		boolean isVertical = Math.abs(unitY) > Math.abs(unitX);

		MotionEvent firstEvent = MotionEvent.obtain(downTime, currentTime,
				MotionEvent.ACTION_DOWN, startX, startY, 0);
		listView.onTouchEvent(firstEvent);
		List<MotionEvent> continusEvents = new ArrayList<MotionEvent>();
		
		boolean isBreak=false;
		float _x = startX;
		float _y = startY;
		for (int t = 0; t < stepCount; t++) {
			_x += unitX;
			_y += unitY;
			// 主滑动方向到达终点时结束
			if((isTurnX&&_x<endX)||(!isTurnX&&_x>endX)){
				isBreak=!isVertical;
				_x=endX;
			}
			if((isTurnY&&_y<endY)||(!isTurnY&&_y>endY)){
				_y=endY;
				isBreak=isVertical;
			}
			
			currentTime += timeout;
			MotionEvent skipEvent = getMoveEvent(downTime,
					currentTime, _x, _y);
			// Each MOVE is kept here so it can be recycled after the whole gesture has been
			// delivered.
			continusEvents.add(skipEvent);
			listView.onTouchEvent(skipEvent);
			
			if (isBreak) {
				break;
			}
		}

		MotionEvent ACTION_UPEvent = MotionEvent.obtain(
				downTime, currentTime, MotionEvent.ACTION_UP,
				_x, _y, 0);
		listView.onTouchEvent(ACTION_UPEvent);
		firstEvent.recycle();
		for (int i = 0; i < continusEvents.size(); i++) {
			MotionEvent skipEvent = continusEvents.get(i);
			skipEvent.recycle();
		}
		ACTION_UPEvent.recycle();

	}

	private static MotionEvent getMoveEvent(long downTime, long time,
			float _x, float _y) {
		return MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, _x,
				_y, 0);
	}

}

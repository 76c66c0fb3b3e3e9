/*
 * ScrollView that reports its vertical offset to an OnScrollListener both while it is touched and
 * while it keeps moving after the finger lifts. onTouchEvent reports and records the offset on
 * every event. On ACTION_UP it starts a handler loop that polls getScrollY, reporting each
 * reading, until two successive readings match.
 */
package com.alibaba.mobileim.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class YScrollView extends ScrollView {

	static {
		ReportUtil.addClassCallTime(-609111384);
	}

	public YScrollView(Context context) {
		this(context, null);
	}

	public YScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Last offset reported; written by onTouchEvent and by the handler, and compared by the
	 * handler to tell whether scrolling has stopped.
	 */
	private int lastScrollY;

	/**
	 * 设置滚动接口
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 用于用户手指离开YScrollView的时候获取YScrollView滚动的Y距离，然后回调给onScroll方法中
	 */
	private Handler handler = new Handler() {

		// The Handler is bound to the looper of the thread that constructs the view. Example: the
		// finger lifts at 100 and the first poll reads 180, so 180 is stored, another poll is
		// queued and 180 is reported; this repeats until a poll reads the stored value.
		public void handleMessage(Message msg) {
			int scrollY = YScrollView.this.getScrollY();

			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				// Polling continues every 5 ms while the offset is still changing.
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			// The final unchanged reading is also reported, so the listener ends with the resting
			// position.
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}

		};

	};
	private OnScrollListener onScrollListener;

	/**
	 * 监听触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {

			// Assigning inside the call records the offset as the baseline the handler compares
			// against after the finger lifts.
			onScrollListener.onScroll(lastScrollY = this.getScrollY());
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// The first poll comes 50 ms after the finger lifts.
			handler.sendMessageDelayed(handler.obtainMessage(), 50);
			break;
		}
		// Scrolling itself is still done by ScrollView; this override only observes the events.
		return super.onTouchEvent(ev);
	}

	/**
	 * 滚动监听接口
	 */
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}
}

/*
 * Touch listener for a message view. Each event first goes to a GestureDetector, and if the
 * detector does not consume it, the event goes to the view's own onTouchEvent when that view is a
 * TextView. GestureDetectorSub stores the touched view in the shared
 * OnGestureAndDoubleTapListenerImpl for the length of one event, so onDoubleTap(View, MotionEvent)
 * receives the view that was tapped. Every callback in the base listener returns false or does
 * nothing, so nothing is consumed unless a subclass overrides it.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MessageContentOnTouchListener implements View.OnTouchListener {

	private OnGestureAndDoubleTapListenerImpl mOnGestureAndDoubleTapListenerImpl = null;

	private GestureDetectorSub mGestureDetector = null;

	private boolean isLongClick;

	static {
		ReportUtil.addClassCallTime(-1427078260);
		ReportUtil.addClassCallTime(-468432129);
	}

	/**
	 * With no detector, onTouch only applies the long-click check and forwards to TextViews.
	 */
	public MessageContentOnTouchListener() {

	}

	public MessageContentOnTouchListener(Context context,
			OnGestureAndDoubleTapListenerImpl onGestureAndDoubleTapListenerImpl) {
		mOnGestureAndDoubleTapListenerImpl = onGestureAndDoubleTapListenerImpl;
		mGestureDetector = new GestureDetectorSub(context,
				mOnGestureAndDoubleTapListenerImpl);
	}

    public void setIsLongClick(boolean isLongClick) {
        this.isLongClick = isLongClick;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // An ACTION_UP that ends a marked long click is consumed and the flag is cleared, so the
        // view never receives that release.
        if (event.getAction() == MotionEvent.ACTION_UP && isLongClick) {
            isLongClick = false;
            return true;
        }
        // Each new gesture starts with the flag cleared, so a mark left over from an earlier
        // gesture cannot swallow this gesture's ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isLongClick = false;
        }

		if (mGestureDetector != null) {
			if (mGestureDetector.onTouchEvent(v, event)) {
				return true;
			}
		}

		// If the TextView's own handling throws ActivityNotFoundException or SecurityException,
		// the event counts as consumed. A NullPointerException falls through to return false.
		try {
			if (v instanceof TextView) {
				return v.onTouchEvent(event);
			}

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return true;
		} catch (SecurityException e) {
			e.printStackTrace();
			return true;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static class GestureDetectorSub extends GestureDetector {

		private OnGestureAndDoubleTapListenerImpl listener;

		static {
			ReportUtil.addClassCallTime(-1353615415);
		}

		public GestureDetectorSub(Context context,
				OnGestureAndDoubleTapListenerImpl listener) {
			super(context, listener);
			this.listener = listener;
		}

		/**
		 * setLvView(v) before the call and setLvView(null) in finally bracket exactly one event.
		 * The listener therefore sees the view only while the detector dispatches synchronously,
		 * and any exception counts as not consumed.
		 */
		public boolean onTouchEvent(View v, MotionEvent ev) {
			try {
				if (listener != null) {
					listener.setLvView(v);
				}
				return onTouchEvent(ev);
			} catch (Exception e) {
				return false;
			} finally {
				if (listener != null) {
					listener.setLvView(null);
				}
			}
		}
	}

	public static class OnGestureAndDoubleTapListenerImpl implements
			GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
		private View lvView;

		static {
			ReportUtil.addClassCallTime(-2052840479);
			ReportUtil.addClassCallTime(-1853581880);
			ReportUtil.addClassCallTime(1204268671);
		}

		public View getLvView() {
			return lvView;
		}

		public void setLvView(View lvView) {
			this.lvView = lvView;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Hands the platform callback to the overload that takes a view, using the view stored
			// for the current event.
			return onDoubleTap(lvView, e);
		}

		/**
		 * Returns false in this class; a subclass overrides it to act on the view that was
		 * double-tapped.
		 */
		public boolean onDoubleTap(View view, MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	}

	
}

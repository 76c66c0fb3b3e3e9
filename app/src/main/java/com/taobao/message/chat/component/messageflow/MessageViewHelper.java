/*
 * Turns touches, single taps, double taps and long presses on a message bubble view into
 * BubbleEvents sent through the dispatcher it was given. initEventListener attaches a touch
 * listener that posts a touched event for every motion event and passes the event to a
 * GestureDetector. The detector's tap and double-tap callbacks call the shared click and
 * double-click listeners, while the long-press listener is attached directly. Each event carries
 * the view's tag as the message, plus optional position and extra-argument tags.
 */
package com.taobao.message.chat.component.messageflow;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;

import java.util.HashMap;

public class MessageViewHelper {

  private IEventDispatcher eventDispatcher;


  /**
   * handler touch and click event along with ViewHolder recycle
   */
  // 单击
  private View.OnClickListener mContentClickListener = new OnDispatchEventListener("MPMMIEventBubbleClicked");

  // 长按
  private View.OnLongClickListener mContentLongClickListener = new OnDispatchEventListener("MPMMIEventBubbleLongPress");

  // 双击
  private OnDispatchEventListener mContentDoubleClickListener = new OnDispatchEventListener("MPMMIEventBubbleDoubleClicked");


  public MessageViewHelper(IEventDispatcher eventDispatcher) {
    this.eventDispatcher = eventDispatcher;
  }

  /**
   * handle the Touch,Click message
   */
  public void initEventListener(View view) {
    // 监听点击事件
    GestureDetector gestureDetector = new GestureDetector(view.getContext(), new MessageSimpleOnGestureListener(view));
    // 触摸事件
    view.setOnTouchListener(new OnDispatchEventListener("MPMMIEventBubbleTouched").withGestureDetector(gestureDetector));
    // 长按事件
    view.setOnLongClickListener(mContentLongClickListener);

  }

  public View.OnClickListener getContentClickListener() {
    return mContentClickListener;
  }

  public OnDispatchEventListener getContentDoubleClickListener() {
    return mContentDoubleClickListener;
  }

  public View.OnLongClickListener getContentLongClickListener() {
    return mContentLongClickListener;
  }


  /**
   * 泡泡事件bus
   */
  public class OnDispatchEventListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private String eventName;

    private GestureDetector gestureDetector;

    public OnDispatchEventListener(String eventName) {
      this.eventName = eventName;
    }

    @Override
    public void onClick(View view) {
      // The event name is reset on every call, so this always posts the clicked event whichever
      // name the listener was built with.
      eventName = "MPMMIEventBubbleClicked";
      postEvent(view);
    }

    @Override
    public boolean onLongClick(View view) {
      eventName = "MPMMIEventBubbleLongPress";
      postEvent(view);
      // Returning true tells Android the long press is consumed.
      return true;
    }

    public void onDoubleClick(View view) {
      eventName = "MPMMIEventBubbleDoubleClicked";
      postEvent(view);
    }

    /**
     * The view's tag must be a MessageVO or null, because it is cast below. Any other type throws
     * a ClassCastException.
     */
    private void postEvent(View view) {
      BubbleEvent bubbleEvent = new BubbleEvent(eventName);

      bubbleEvent.data = new HashMap(4);
      bubbleEvent.data.put("MPMMLMessageVO", view.getTag());
      bubbleEvent.data.put("MPMMLSourceBubble", view);

      // Position and the extra argument are added only when the view carries those tags. Otherwise
      // the event simply lacks them.
      Object position = view.getTag(R.id.message_vo_position_tag);
      if (position != null) {
        bubbleEvent.data.put("MPMMLMessagePosition", position);
      }

      Object url = view.getTag(R.id.message_arg4_position_tag);
      if (url != null) {
        bubbleEvent.strArg0 = String.valueOf(url);
      }

      bubbleEvent.object = (MessageVO) view.getTag();
      postEvent(bubbleEvent);
    }

    private void postEvent(BubbleEvent bubbleEvent) {
      eventDispatcher.dispatch(bubbleEvent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Posts the touched event for every MotionEvent, including down, move and up, before any
      // gesture is recognized.
      postEvent(v);
      if (null != gestureDetector) {
        // Returns the detector's result. When it returns false, the view's own touch handling,
        // including long-click detection, still runs.
        return gestureDetector.onTouchEvent(event);
      }
      return false;
    }

    public OnDispatchEventListener withGestureDetector(GestureDetector gestureDetector) {
      this.gestureDetector = gestureDetector;
      return this;
    }

  }

  public class MessageSimpleOnGestureListener
      extends GestureDetector.SimpleOnGestureListener {
    private View mView;

    public MessageSimpleOnGestureListener(View view) {
      mView = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      mContentClickListener.onClick(mView);
      // Returning false leaves this tap unconsumed.
      return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      mContentDoubleClickListener.onDoubleClick(mView);
      // Returning true marks the double tap as handled by the detector.
      return true;
    }
  }

}

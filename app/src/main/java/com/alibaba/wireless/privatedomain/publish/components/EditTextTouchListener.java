package com.alibaba.wireless.privatedomain.publish.components;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless; passes every touch on to PrivateDomainEditText.handleEditTextTouch and returns its
 * result.
 */
public final class EditTextTouchListener implements View.OnTouchListener {

   @Override
   public final boolean onTouch(View over, MotionEvent moveEvent) {
      // The content field's touch step of PrivateDomainEditText: down and move keep the parents
      // from intercepting, up gives it back; the field still handles the event.
      if (moveEvent.getAction() == MotionEvent.ACTION_DOWN) {
         over.getParent().requestDisallowInterceptTouchEvent(true);
      }
      if (moveEvent.getAction() == MotionEvent.ACTION_MOVE) {
         over.getParent().requestDisallowInterceptTouchEvent(true);
      }
      if (moveEvent.getAction() == MotionEvent.ACTION_UP) {
         over.getParent().requestDisallowInterceptTouchEvent(false);
      }
      return false;
   }
}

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
      return PrivateDomainEditText.handleEditTextTouch(moveEvent, over);
   }
}

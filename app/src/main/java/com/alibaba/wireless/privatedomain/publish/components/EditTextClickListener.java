/*
 * Click handler that moves focus into an edit field and asks the soft keyboard to show for it. It
 * reaches the input method service through the context of the PrivateDomainEditText it belongs to.
 */
package com.alibaba.wireless.privatedomain.publish.components;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class EditTextClickListener implements View.OnClickListener {
   public final EditText editText;
   public final PrivateDomainEditText domainEditText;

   public EditTextClickListener(PrivateDomainEditText domainEditText, EditText editText) {
      this.editText = editText;
      this.domainEditText = domainEditText;
   }

   @Override
   public final void onClick(View over) {
      // The content hot area's click step of PrivateDomainEditText: focus on the content field and
      // the soft keyboard up.
      this.editText.setFocusable(true);
      // Focusability is turned back on before requestFocus, because a view that cannot take focus
      // ignores the request, and the keyboard is shown only for the focused field.
      this.editText.setFocusableInTouchMode(true);
      this.editText.requestFocus();
      InputMethodManager inputMethodManager = (InputMethodManager) this.domainEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.showSoftInput(this.editText, 0);
   }
}

package com.alibaba.wireless.privatedomain.publish.components;

import android.view.View;
import android.widget.EditText;

/**
 * Forwards clicks to PrivateDomainEditText.handleEditTextClick with the two fields it was given.
 */
public final class EditTextClickListener implements View.OnClickListener {
   public final EditText editText;
   public final PrivateDomainEditText domainEditText;

   public EditTextClickListener(PrivateDomainEditText domainEditText, EditText editText) {
      this.editText = editText;
      this.domainEditText = domainEditText;
   }

   @Override
   public final void onClick(View over) {
      PrivateDomainEditText.handleEditTextClick(this.editText, this.domainEditText, over);
   }
}

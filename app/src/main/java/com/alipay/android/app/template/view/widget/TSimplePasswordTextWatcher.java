/*
 * Simpler password watcher with no character filtering: onTextChanged forwards each user edit to
 * the window's password service keyed by the element's hash code. afterTextChanged masks every
 * character as '0', raising skipTextChanged before each replace so that the masking edits are not
 * forwarded.
 */
package com.alipay.android.app.template.view.widget;

import android.text.Editable;
import android.text.TextWatcher;

public class TSimplePasswordTextWatcher implements TextWatcher {
	private boolean skipTextChanged = false;
	private TEditText mEditText = null;
	private int mHashCode = -1;

	public TSimplePasswordTextWatcher(TEditText editText) {
		mEditText = editText;
		mHashCode = mEditText.hashCode();
	}

	@Override
	public void afterTextChanged(Editable editable) {
		for (int i = 0, SIZE = editable.length(); i < SIZE; i++) {
			char ch = editable.charAt(i);
			if (ch != '0') {
				skipTextChanged = true;
				editable.replace(i, i+1, "0");
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!skipTextChanged) {
            try {
                mEditText.getWindow().getTemplatePasswordService().onTextChanged(mHashCode, s.toString(), start, before, count);
            } catch (Throwable t) {}
        }
        skipTextChanged = false;
	}
}

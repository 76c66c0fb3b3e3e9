/*
 * Masks a password field as the user types: each edit's raw text goes to the plugin's password
 * service, then the field's characters are overwritten with '*'. Text holding any CJK, full-width
 * or general-punctuation character, or '÷' or '￥', is rejected by emptying the field, which also
 * clears the service's stored value. A flag shared by the two callbacks keeps the masking
 * replacements from being reported as input.
 */
package com.alipay.android.app.birdnest.input.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alipay.android.app.birdnest.input.PasswordInputPlugin;

import java.lang.Character.UnicodeBlock;

/**
 * 普通密码输入框TextWatcher
 */
public class NormalPasswordTextWatcher implements TextWatcher {

	/**
	 * Set just before each '*' replacement so the onTextChanged that replacement triggers is not
	 * forwarded; onTextChanged resets it on every call.
	 */
	private boolean skipTextChanged = false;
	private PasswordInputPlugin mPlugin = null;
	private EditText mInput = null;
	private int mBusinessId = -1;

	public NormalPasswordTextWatcher(PasswordInputPlugin input) {
		mPlugin = input;
		mInput = input.getInnerView();
		mBusinessId = input.getBusinessId();
	}

	/**
	 * 过滤中文字符，含有中文字符时返回空串
	 */
	private String filterChineseChar(CharSequence origin) {
		int length = origin.length();
		String str = "";
		boolean isChinese = false;
		for (int i = 0; i < length; i++) {
			char c = origin.charAt(i);
			UnicodeBlock ub = UnicodeBlock.of(c);

			// One match anywhere rejects the whole input, so "ab中" yields "" rather than "ab".
			if (c == '÷' || c == '￥'
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
					|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
					|| ub == UnicodeBlock.GENERAL_PUNCTUATION) {
				isChinese = true;
			} else {
				str += c;
			}
		}

		if (isChinese) {
			str = "";
		}

		return str;
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			if (mPlugin == null || mInput == null) {
				return;
			}
			String str = filterChineseChar(s);
			if (mInput != null && !TextUtils.equals(str, s.toString())) {
				mInput.setText(str);
			} else {
				int length = s.length();
				for (int i = 0; i < length; i++) {
					// Characters that are already '*' are skipped, so typing one letter after "**"
					// causes a single replacement.
					if (s.charAt(i) != '*') {
						skipTextChanged = true;
						s.replace(i, i + 1, "*");
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = filterChineseChar(s);
		if (!TextUtils.equals(str, s.toString())) {
			mInput.setText(str);
			if (TextUtils.isEmpty(str)) {
				// An emptied field means the rejected text is dropped, so the service's value for
				// this business id is cleared too.
				mPlugin.getPasswordService().clear(mBusinessId);
			}
			return;
		}

		if (!skipTextChanged) {
			try {
				mPlugin.getPasswordService().onTextChanged(mBusinessId,
						s.toString(), start, before, count);
			} catch (Throwable e) {
			}
		}
		skipTextChanged = false;
	}

}

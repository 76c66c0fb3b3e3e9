/*
 * Intercepts the paste action of this EditText. It rewrites the system clipboard with the
 * clipboard text converted into smiley spans by SmileyParser. It then lets EditText do its normal
 * paste from that clipboard.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alibaba.wireless.wangwang.util.SmileyParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWEditText extends EditText {

	private static final int ID_PASTE = android.R.id.paste;

	static {
		ReportUtil.addClassCallTime(530493400);
	}

	public WWEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@TargetApi(11)
	public boolean onTextContextMenuItem(int id) {
		// Only paste is intercepted; every other menu id goes straight to EditText.
		if (id == ID_PASTE) {
			ClipboardManager cm = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			String text = cm.getText() + "";
			getEditableText();
			getSelectionStart();
			getSelectionEnd();

			// Replace the clipboard text with its smiley-spanned form before the default paste
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(SmileyParser.getInstance().addSmileySpans(text));
			// The converted text stays in the clipboard after this paste.
			cm.setText(builder);
		}
		return super.onTextContextMenuItem(id);
	}
	
}

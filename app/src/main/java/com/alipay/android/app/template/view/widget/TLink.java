/*
 * Link variant of the label whose shown text is always parsed as HTML: getText, which TLabel uses
 * for display, resolves markup in the element text and falls back to href when that text is empty.
 */
package com.alipay.android.app.template.view.widget;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;

public class TLink extends TLabel {
	public TLink(TemplateLayoutParams proparser, TemplateWindow window) {
		super(proparser, window);
	}

	@Override
	public CharSequence getText() {
		return getHtmlText();
	}

	public Spanned getHtmlText() {
		String urlName = mProparser.text;
		if (TextUtils.isEmpty(urlName)) {
			urlName = mProparser.href;
		}

		return Html.fromHtml(markUp(urlName));
	}
}

/*
 * Option element with no visible content: it inflates a plain empty View, opts out of layout by
 * its parent, and exposes a script property "selected" that only records the flag in the layout
 * params.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.view.View;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;

public class TOption extends TElement {
	public TOption(TemplateLayoutParams proparser, TemplateWindow window) {
		super(proparser, window);
	}

	@Override
	void inflateView(Activity context) {
		View view = new View(context);

		mProparser.view = view;
	}

	@Override
	public void putJsConfig(TScriptConfigHelper helper, String key) throws NoSuchMethodException {
		super.putJsConfig(helper, key);

		// A null getter makes "selected" write-only from script.
		helper.putFieldConfig(key, "selected", null,
				getClass().getMethod("setSelected", boolean.class));

	}

	public void setSelected(boolean selected) {
		mProparser.selected = selected;
	}

    @Override
    protected boolean shouldLayoutByParent() {
        return false;
    }
}

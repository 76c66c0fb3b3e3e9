/*
 * Closes the menu it holds when the transparent overlay behind the items is tapped.
 */
package com.alibaba.wireless.photopicker.popup;

import android.view.View;

public final class OverlayClickListener implements View.OnClickListener {
	public final IOSMenu menu;

	public OverlayClickListener(IOSMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		menu.dismiss();
	}
}

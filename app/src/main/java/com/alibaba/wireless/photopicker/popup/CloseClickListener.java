/*
 * Closes the menu it holds when its close view is clicked, starting the exit animation.
 */
package com.alibaba.wireless.photopicker.popup;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
	public final IOSMenu menu;

	public CloseClickListener(IOSMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		menu.dismiss();
	}
}

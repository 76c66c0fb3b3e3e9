/*
 * Carries an integer code and two untyped operands, so one Runnable class can run either of two
 * deferred actions. Code 0 hands a refreshed list to a WWMessageFrag; any other code takes the
 * failed-upload path for a picture item.
 */
package com.alibaba.wireless.im.ui.home;

import com.alibaba.wireless.privatedomain.publish.picture.ChoosePicRecyclerView;
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean;

import java.util.List;

public final class DispatchRunnable implements Runnable {


	/**
	 * Selects the branch in run: only 0 is special, and every other value falls through to
	 * default.
	 */
	public final int code;
	public final Object first;
	public final Object second;

	public DispatchRunnable(
            final int code,
			final Object first,
			final Object second) {

		this.code = code;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {

		// Operands are cast according to the code, so a caller passing mismatched types gets a
		// ClassCastException when the runnable executes.
		switch (code) {
		case 0:
			WWMessageFrag.applyRefreshedList((WWMessageFrag) first,
					(List) second);
			return;
		default:
			// The failed-upload step of ChoosePicRecyclerView.upload: the item is marked failed and
			// its cell refreshed.
			((PicItemBean) first).uploadError = true;
			((ChoosePicRecyclerView) second).notifyItemRefresh((PicItemBean) first);
			return;
		}
	}
}

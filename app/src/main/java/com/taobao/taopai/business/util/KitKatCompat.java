/*
 * On systems where Utils.isLollipop() is false, downgrading switches off several TaopaiParams
 * features and setOnApplyWindowInsetsListener calls the compat listener once, right away, with an
 * empty WindowInsetsCompat. On Lollipop and later, the listener is instead adapted to the View's
 * insets callback.
 */
package com.taobao.taopai.business.util;

import android.view.View;
import android.view.WindowInsets;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.util.Utils;

public class KitKatCompat {

	public static void downgrading(TaopaiParams params) {
		if (!Utils.isLollipop()) {
			params.recordFilterOff = true;
			params.recordMusicOff = true;
			params.rateOff = true;
			params.pasterEntryOff = true;
			// Clears four bits of featureSet one at a time; all other bits keep their values.
			params.featureSet &= ~1;
			params.featureSet &= ~2;
			params.featureSet &= ~4;
			params.featureSet &= ~0x100;
			params.editorOff = true;
			params.put("subtitle_effect_off", "1");
			params.put("forbid_music_entry", "1");
		}
	}

	public static class WindowInsetsCompat {

		private Object wrapper;

		public WindowInsets getWrapper() {
			if (Utils.isLollipop()) {
				// The field is private to this compat class and set only by the adapter below, so
				// an instance made elsewhere returns null here even on Lollipop.
				return (WindowInsets) wrapper;
			}
			return null;
		}
	}

	public interface OnApplyWindowInsetsListenerCompat {
		WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
	}

	public static void setOnApplyWindowInsetsListener(
			View v,
			final OnApplyWindowInsetsListenerCompat listener) {
		if (Utils.isLollipop()) {
			v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					WindowInsetsCompat wrapper = new WindowInsetsCompat();
					wrapper.wrapper = insets;
					listener.onApplyWindowInsets(v, wrapper);
					// The listener's returned WindowInsetsCompat is ignored; the view's own
					// handling of the original insets decides the result.
					return v.onApplyWindowInsets(insets);
				}
			});
		} else {
			// Called synchronously once, so later inset changes never reach the listener on these
			// systems.
			listener.onApplyWindowInsets(v, new WindowInsetsCompat());
		}
	}
}

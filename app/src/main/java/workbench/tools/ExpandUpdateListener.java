/*
 * Resizes the tool grid container on each animation frame to the height the animator currently
 * reports, keeping it full width.
 */
package workbench.tools;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final ToolsComponent component;
	private static transient ISurgeon $surgeonFlag;

	public ExpandUpdateListener(ToolsComponent component) {
		this.component = component;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
			return;
		}

		try {
			// The animated value is turned into text and then parsed, so a non-integer value
			// throws; the error is only printed and the last height stays in place.
			String value = animation.getAnimatedValue() + "";
			int height = Integer.parseInt(value);
			component.gridLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}

/*
 * Counts down a fixed span with one-second ticks and, when it runs out, posts a
 * remove_bottom_fixed_component event on the component's event bus; ListComponent2 starts one for
 * a shown child that has a positive showType.
 */
package components;

import android.os.CountDownTimer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.event.ComponentEvent;

public final class BottomFixedTimer extends CountDownTimer {
	private static transient ISurgeon $surgeonFlag;
	public final RocUIComponent component;

	public BottomFixedTimer(long millisInFuture, RocUIComponent component) {
		super(millisInFuture, 1000);
		this.component = component;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ISurgeon surgeon = $surgeonFlag;
		// Ticks do nothing unless a hook is registered for key "1"; only onFinish has an effect of
		// its own.
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, millisUntilFinished});
		}
	}

	// Asks the host to remove the bottom-fixed component once time is up.
	@Override
	public void onFinish() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		RocUIComponent localComponent = component;
		// With no component or no event bus, the timer ends without posting anything.
		if (localComponent != null && localComponent.getEventBus() != null) {
			component.getEventBus().post(new ComponentEvent("remove_bottom_fixed_component", null, component));
		}
	}
}

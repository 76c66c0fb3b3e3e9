/*
 * Runnable that calls downloadTemplate on one DinamicComponent unless hook "1" takes over;
 * ListComponent2 hands it to TaskExecutor2 when its template check finds a difference.
 */
package components;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicComponent;

public final class TemplateLoader implements Runnable {
	private static transient ISurgeon $surgeonFlag;
	public final DinamicComponent component;

	public TemplateLoader(DinamicComponent component) {
		this.component = component;
	}

	@Override
	public void run() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this});
			return;
		}
		component.downloadTemplate();
	}
}

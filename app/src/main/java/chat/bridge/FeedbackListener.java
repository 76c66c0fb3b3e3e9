/*
 * Network callback passed along with feedback requests. Each callback acts only when the surgeon
 * hook accepts its id, "2" for arriving data and "1" for progress; otherwise it returns without
 * doing anything.
 */
package chat.bridge;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class FeedbackListener implements NetDataListener {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final void onDataArrive(NetResult result) {
		ISurgeon surgeon = $surgeonFlag;
		boolean supported = InstrumentAPI.support(surgeon, "2");
		if (supported) {
			surgeon.surgeon$dispatch("2", new Object[] {this, result});
		}
	}
	@Override
	public final void onProgress(String tag, int step, int total) {
		ISurgeon surgeon = $surgeonFlag;
		boolean supported = InstrumentAPI.support(surgeon, "1");
		if (supported) {
			surgeon.surgeon$dispatch("1", new Object[] {this, tag, step, total});
		}
	}
}

/*
 * Does nothing on finish unless a $surgeonFlag handler supports id "1". RemoteBusiness.syncRequest
 * installs it so the session wrapper is still registered and the reply reaches the waiting caller
 * through doFinish.
 */
package com.alibaba.wireless.net.session;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;

// 同步请求未设置listener时使用的空实现
public final class SyncFinishListener implements MtopCallback.MtopFinishListener {

	private static transient ISurgeon $surgeonFlag;

	@Override
	public final void onFinished(MtopFinishEvent event, Object outputObject) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			iSurgeon.surgeon$dispatch("1", new Object[]{this, event, outputObject});
			return;
		}

	}
}

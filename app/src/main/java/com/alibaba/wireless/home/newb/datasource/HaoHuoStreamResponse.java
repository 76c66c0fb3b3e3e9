/*
 * Typed mtop response for the 好货 stream: it extends BaseOutDo and narrows getData to return a
 * Protocol, so callers read the payload without a cast.
 */
package com.alibaba.wireless.home.newb.datasource;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Protocol;

import mtopsdk.mtop.domain.BaseOutDo;

/**\
 * 好货流返回
 *
 */

public final class HaoHuoStreamResponse extends BaseOutDo{
	private static transient /* synthetic */ ISurgeon $surgeonFlag;
	private Protocol data;

	@Override
	public Protocol getData() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			// When a handler is registered under key "1", it supplies the value instead, and its
			// result is cast to Protocol.
			return (Protocol) iSurgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return this.data;
	}

	public final void setData(Protocol protocol) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "2")) {
			iSurgeon.surgeon$dispatch("2", new Object[]{this, protocol});
			return;
		}
		this.data = protocol;
	}
}

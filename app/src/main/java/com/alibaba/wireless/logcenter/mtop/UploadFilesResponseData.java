/*
 * Carries a long model and a boolean success, each with a getter and a setter. It implements
 * IMTOPDataObject so it can be used where the mtop SDK expects a data object. Getter ids "1" and
 * "3" and setter ids "2" and "4" go through surgeon$dispatch when InstrumentAPI.support matches.
 */
package com.alibaba.wireless.logcenter.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UploadFilesResponseData implements IMTOPDataObject {

	private static transient ISurgeon $surgeonFlag;
	private long model;
	private boolean success;

	public long getModel() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			// The dispatched result is cast to Long and unboxed, so a null result throws
			// NullPointerException.
			return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return model;
	}

	public void setModel(long model) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			// The long argument is boxed to a Long to fit in the Object array.
			surgeon.surgeon$dispatch("2", new Object[]{this, model});
			return;
		}
		this.model = model;
	}

	public boolean isSuccess() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return success;
	}

	public void setSuccess(boolean success) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, success});
			return;
		}
		this.success = success;
	}

}

/*
 * Holds a long bizType that starts at 0 and a String token that starts as null, each with a getter
 * and a setter. @Keep stops code shrinking from removing the class, and IMTOPDataObject marks it
 * as an mtop data type. Accessors use ids "1" to "4" with the same support-then-dispatch routing,
 * getters odd and setters even.
 */
package com.alibaba.wireless.ma.mtop;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class ComTaobaoMtopLoginScanDiscernResponseData implements
		IMTOPDataObject {
	private static transient ISurgeon $surgeonFlag;

			/**业务类型**/
	private long bizType = 0L;



		/**token**/
	private String token = null;



		public long getBizType() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			// Casting to Long and unboxing means the dispatch must return a non-null Long, or
			// NullPointerException is thrown.
			return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
		}

		return this.bizType;

	}

	public void setBizType(long bizType) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, bizType});
			return;
		}

		this.bizType = bizType;

	}


		public String getToken() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
		}

		return this.token;

	}

	public void setToken(String token) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, token});
			return;
		}

		this.token = token;

	}




	
}

/*
 * Returns the arrow text "->", unless InstrumentAPI reports that $surgeonFlag supports id "1"; in
 * that case the call goes to surgeon$dispatch with "->" as its argument.
 */
package com.alibaba.wireless.nav.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ArrowSeparator {
	private static transient ISurgeon $surgeonFlag;

    public static String getArrow() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String)$surgeonFlag.surgeon$dispatch("1", new Object[] { "->" });
		}
    	return "->".toString();
    }
    
}

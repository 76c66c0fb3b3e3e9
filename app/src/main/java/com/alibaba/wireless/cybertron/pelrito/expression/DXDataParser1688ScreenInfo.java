/*
 * A DinamicX expression parser whose evaluation is either handed to an optional dispatcher or
 * falls back to a fixed value.
 */
package com.alibaba.wireless.cybertron.pelrito.expression;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Unless $surgeonFlag supports key "1", this parser returns Boolean false whatever the arguments
 * are.
 */
public class DXDataParser1688ScreenInfo extends DXAbsDinamicDataParser {
	public static final long DX_PARSER_1688SCREENINFO = 6569133036067615441L;

	/**
	 * Static, so one dispatcher is shared by every instance of this parser.
	 */
	private static transient ISurgeon $surgeonFlag;

	@Override
	public Object evalWithArgs(Object[] operationList, DXRuntimeContext runtimeContext) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			// The dispatcher receives this parser first, then both original arguments unchanged,
			// and its result is returned as is.
			return $surgeonFlag.surgeon$dispatch("1", new Object[]{this, operationList, runtimeContext});
		}
		return false;
	}
}

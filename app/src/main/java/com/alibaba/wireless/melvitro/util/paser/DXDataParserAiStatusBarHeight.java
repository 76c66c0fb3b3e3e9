/*
 * Supplies DinamicX expressions with the status bar height in ap units. The height is measured
 * once per parser instance and then cached, and the expression arguments are ignored.
 */
package com.alibaba.wireless.melvitro.util.paser;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.tao.util.SystemBarDecorator;

public class DXDataParserAiStatusBarHeight extends DXAbsDinamicDataParser {
    public static final long DX_PARSER_AISTATUSBARHEIGHT = 1492324772335370701L;
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private int statusBarHeightAp = 0;
    private int statusBarHeightPx = 0;

    public Object evalWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            // Zero means "not yet measured", so if the height converts to 0 ap it is measured
            // again on every call. The pixel value is stored too, but only the ap value is
            // returned.
            if (this.statusBarHeightAp == 0) {
                this.statusBarHeightPx = SystemBarDecorator.getStatusBarHeight(dXRuntimeContext.getContext());
                this.statusBarHeightAp = DXScreenTool.px2ap(dXRuntimeContext.getContext(), this.statusBarHeightPx);
            }
            return Integer.valueOf(this.statusBarHeightAp);
        }
        return iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
    }
}

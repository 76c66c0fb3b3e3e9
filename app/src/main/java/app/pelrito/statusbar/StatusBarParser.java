/*
 * Supplies the status bar height, converted to ap units, as a value for the DinamicX expression
 * parser. The height is computed on first use and reused after that.
 */
package app.pelrito.statusbar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.tao.util.SystemBarDecorator;

public final class StatusBarParser extends DXAbsDinamicDataParser {
    private static transient ISurgeon $surgeonFlag;

    public int statusBarAp = 0;
    public int statusBarPx = 0;

    /**
     * The arguments are ignored, and when the ISurgeon hook supports id "1" the call goes to the
     * hook instead. Because 0 marks the cache as empty, a computed value of 0 ap is recomputed on
     * every call.
     */
    @Override
    public final Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return iSurgeon.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
        }
        // the status bar height is computed once and cached in ap units
        if (this.statusBarAp == 0) {
            // The value from SystemBarDecorator.b is kept in statusBarPx, and px2ap converts it
            // using the current context.
            this.statusBarPx = SystemBarDecorator.b(runtimeContext.getContext());
            this.statusBarAp = DXScreenTool.px2ap(runtimeContext.getContext(), this.statusBarPx);
        }
        return Integer.valueOf(this.statusBarAp);
    }
}

/*
 * Gives DinamicX expressions the status bar height in ap units, converting from pixels on the
 * first call and returning the cached value afterwards.
 */
package com.alibaba.wireless.detail_ng.event.dataparser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.tao.util.SystemBarDecorator;

/**
 * 获取状态栏高度（ap）
 */
public class DXDataParserODGetStatusBarHeight extends DXAbsDinamicDataParser {

    public final static long DX_PARSER_ODGETSTATUSBARHEIGHT = 2766065286643413689L;

    private int statusBarHeightAp = 0;
    private int statusBarHeightPx = 0;

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        // Zero is the not-yet-computed marker, so if the conversion yields 0 the lookup repeats on
        // every call; otherwise the first context's value is reused for this instance.
        if (statusBarHeightAp == 0) {
            statusBarHeightPx = SystemBarDecorator.getStatusBarHeight(context.getContext());
            statusBarHeightAp = DXScreenTool.px2ap(context.getContext(), statusBarHeightPx);
        }
        return statusBarHeightAp;
    }
}

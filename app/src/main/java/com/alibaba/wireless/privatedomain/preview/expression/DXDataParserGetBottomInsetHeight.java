/*
 * Registers a DinamicX expression parser for the bottom inset height; evaluation ignores its
 * arguments and runtime context and yields the integer 0.
 */
package com.alibaba.wireless.privatedomain.preview.expression;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserGetBottomInsetHeight extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_GETBOTTOMINSETHEIGHT = 4610372634693731109L;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
         return 0;

    }
}

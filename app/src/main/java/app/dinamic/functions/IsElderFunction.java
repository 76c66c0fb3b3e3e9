/*
 * Exposes DXElderCenter.isElder() as an expression function, ignoring its arguments and context.
 */
package app.dinamic.functions;

import com.taobao.android.pelrito.DXElderCenter;

import expression.ExpressionContext;

import java.util.List;

public final class IsElderFunction extends BaseParser {
    @Override
    public Object evalWithArgs(List args, ExpressionContext dContext) {
        return DXElderCenter.isElder();
    }
}

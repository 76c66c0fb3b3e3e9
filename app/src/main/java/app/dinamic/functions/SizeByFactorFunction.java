package app.dinamic.functions;

import com.taobao.android.pelrito.DXElderCenter;

import expression.ExpressionContext;

import java.util.List;

/**
 * sizeByFactor(size, factor): in elder mode the size times the factor, otherwise the size as
 * given; a size or factor that is not a number leaves the size unchanged.
 */
public final class SizeByFactorFunction extends BaseParser {
    @Override
    public Object evalWithArgs(List args, ExpressionContext dContext) {
        if (args == null || args.isEmpty()) {
            return null;
        }
        Object size = args.get(0);
        if (args.size() < 2 || !DXElderCenter.isElder()) {
            return size;
        }
        try {
            double scaled = Double.parseDouble(String.valueOf(size)) * Double.parseDouble(String.valueOf(args.get(1)));
            return String.valueOf(scaled);
        } catch (NumberFormatException e) {
            return size;
        }
    }
}

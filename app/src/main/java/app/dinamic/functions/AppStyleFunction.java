package app.dinamic.functions;

import com.alibaba.fastjson.JSONObject;

import expression.ExpressionContext;

import java.util.List;

/**
 * appstyle(key): the value under key in the app style config; null when the config or the key is
 * missing.
 */
public final class AppStyleFunction extends BaseParser {
    @Override
    public Object evalWithArgs(List args, ExpressionContext dContext) {
        if (args == null || args.isEmpty()) {
            return null;
        }
        AppStyleConfig styleConfig = AppStyleConfig.sInstance;
        if (styleConfig == null) {
            synchronized (AppStyleConfig.class) {
                if (AppStyleConfig.sInstance == null) {
                    AppStyleConfig.sInstance = new AppStyleConfig();
                }
                styleConfig = AppStyleConfig.sInstance;
            }
        }
        JSONObject config = styleConfig.getConfig();
        return config == null ? null : config.get(String.valueOf(args.get(0)));
    }
}

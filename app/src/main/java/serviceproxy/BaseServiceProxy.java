package serviceproxy;

import android.content.Context;

import com.alibaba.wireless.update.proxy.LoggerServiceProxy;

/**
 * The common base service proxy of the update module: serves the common logger
 * ("common_logger"), as LoggerServiceProxy does.
 */
public class BaseServiceProxy extends LoggerServiceProxy {
    public BaseServiceProxy(Context applicationContext) {
        super(applicationContext);
    }
}

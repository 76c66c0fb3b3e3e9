/*
 * Holds one eagerly created LogcatLogger and hands it out to callers as the Logger.
 */
package photopicker.log;

import com.alibaba.wireless.photopicker.photoview.log.Logger;

public final class LoggerProvider {
    public static final LogcatLogger LOGGER = new LogcatLogger();

    public static Logger getLogger() {
        return LOGGER;
    }
}

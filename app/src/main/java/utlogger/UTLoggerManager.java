package utlogger;

import java.util.Map;
import java.util.WeakHashMap;

import utconfig.UTConfig;

/**
 * The tracking logger of each page (activity), made on first ask and kept while the page lives.
 * A logger's config stays null until the page sets it.
 */
public final class UTLoggerManager {

    private static final Map<Object, Logger> LOGGERS = new WeakHashMap<>();

    private UTLoggerManager() {
    }

    public static synchronized Logger getLogger(Object page) {
        Logger logger = LOGGERS.get(page);
        if (logger == null) {
            logger = new Logger();
            LOGGERS.put(page, logger);
        }
        return logger;
    }

    /** The tracking logger of one page. */
    public static final class Logger {
        public volatile UTConfig config;
    }
}

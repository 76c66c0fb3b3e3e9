package log;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of log items sent to a log store in a single request.
 */
public class LogGroup {
    public final List<LogItem> logs = new ArrayList<>();
}

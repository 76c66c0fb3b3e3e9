package exposure;

import java.util.HashMap;

/** The exposures of one view on one page: how often it was seen, for how long in all, and the arguments of the last. */
public class ExposureRecord {
    public final String pageName;
    public final String viewName;
    public int count;
    public long totalDuration;
    public HashMap<String, String> args;

    public ExposureRecord(String pageName, String viewName) {
        this.pageName = pageName;
        this.viewName = viewName;
    }
}

// Stand-in for the Phenix image-loading SDK's stat-monitor state under a renamed package: flags, the
// monitor start time and the stat monitor, kept as set (there is no stat monitor here, so it stays null).
package phenixcompat;

public class StatMonitorState {
    public static boolean compatEnabled;
    public static long telmeLinStartTime;
    public static Object statMonitor;
    public static boolean traceEnabled;
}

// Stand-in for the Phenix image-loading SDK's stat-monitor state under a renamed package: flags, the
// monitor start time and the stat monitor, kept as set (there is no stat monitor here, so it stays null).
package phenixcompat;

public class StatMonitorState {
    public static boolean compatEnabled;
    public static long telmeLinStartTime;
    public static Object statMonitor;
    public static boolean traceEnabled;
    /** True once the network loader was attached to the loader builder. */
    public static boolean networkLoaderAttached;
    /** The network loader's stat switch, kept as set. */
    public static boolean networkStatEnabled;
    /** The compat stat switch, kept as set. */
    public static boolean compatStatEnabled;
}

package startup;

/** How this process started: its name, whether it is the main process, and when it started. */
public final class StartupContext {
    public final String processName;
    public final boolean mainProcess;
    public final long startTimeMillis;
    public final long startUptimeMillis;

    public StartupContext(String processName, boolean mainProcess, long startTimeMillis, long startUptimeMillis) {
        this.processName = processName;
        this.mainProcess = mainProcess;
        this.startTimeMillis = startTimeMillis;
        this.startUptimeMillis = startUptimeMillis;
    }

    @Override
    public String toString() {
        return "{process=" + processName + ", main=" + mainProcess + ", startTime=" + startTimeMillis
                + ", startUptime=" + startUptimeMillis + "}";
    }
}

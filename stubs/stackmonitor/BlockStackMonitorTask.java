// Stand-in for the metrics kit's main-thread block stack monitor task, kept under a renamed one-word
// package: the app builds it with a name (and no extra argument) and posts it to a background
// handler. The metrics kit is not here, so running it samples and reports nothing.
package stackmonitor;

public final class BlockStackMonitorTask implements Runnable {
    private final String name;

    public BlockStackMonitorTask(String name, Object extra) {
        this.name = name;
    }

    @Override
    public void run() {
    }

    @Override
    public String toString() {
        return "BlockStackMonitorTask(" + name + ")";
    }
}

package app.watchdog;

/**
 * The ANR dumper's sync-barrier collector, made when barrier checking is enabled. The dump adds no
 * barrier data of its own, so the collector holds no state.
 */
public final class BarrierCheckTask {
    public BarrierCheckTask() {
    }
}

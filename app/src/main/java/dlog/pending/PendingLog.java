package dlog.pending;

/** A log line kept back until the log configuration has arrived, then replayed. */
public interface PendingLog {
}

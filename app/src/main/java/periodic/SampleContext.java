package periodic;

/**
 * When a periodic sample was taken: its number in the collector's series (from 0), the wall
 * clock and uptime at sampling, and the time since the previous sample (-1 for the first).
 */
public final class SampleContext {
    public final int index;
    public final long timeMillis;
    public final long uptimeMillis;
    public final long sinceLastMillis;

    public SampleContext(int index, long timeMillis, long uptimeMillis, long sinceLastMillis) {
        this.index = index;
        this.timeMillis = timeMillis;
        this.uptimeMillis = uptimeMillis;
        this.sinceLastMillis = sinceLastMillis;
    }

    @Override
    public String toString() {
        return "SampleContext{#" + index + ", t=" + timeMillis + ", up=" + uptimeMillis
                + ", since=" + sinceLastMillis + "}";
    }
}

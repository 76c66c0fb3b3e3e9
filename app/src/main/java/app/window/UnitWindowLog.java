/*
 * A value object for one time window: a fixed timestamp and a size that can grow. Equality and
 * hashCode both use the two fields.
 */
package app.window;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 单个窗口的信息，比如指定的时间
 */
public final class UnitWindowLog {

    /**
     * 时间
     */
    public final long timestamp;

    /**
     * 累积的大小
     */
    public int size;

    public UnitWindowLog() {
        // The default window has timestamp 0 and size 0.
        this(0L, 0);
    }

    public UnitWindowLog(long timestamp, int size) {
        this.timestamp = timestamp;
        this.size = size;
    }

    @Override
    @NotNull
    public String toString() {
        return "UnitWindowLog(timestamp=" + timestamp + ", size=" + size + ")";
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnitWindowLog)) {
            return false;
        }
        UnitWindowLog other = (UnitWindowLog) o;
        return timestamp == other.timestamp && size == other.size;
    }

    @Override
    public int hashCode() {
        // The 64-bit timestamp is folded to an int by XOR-ing its high and low halves, then
        // combined as ×31 + size. Because size is included, the hash changes whenever size
        // changes.
        return (int) (timestamp ^ timestamp >>> 32) * 31 + size;
    }

}

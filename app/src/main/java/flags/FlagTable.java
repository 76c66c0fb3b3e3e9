package flags;

/**
 * Boolean flags read by field index.
 */
public final class FlagTable {

    private FlagTable() {
    }

    /** A source of boolean flags; get gives null when the field holds no value. */
    public interface BooleanSource {
        Boolean get(int field);
    }
}

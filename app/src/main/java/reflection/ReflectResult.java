package reflection;

/** Outcome of a reflective call: whether it ran, and what it returned. */
public class ReflectResult {
    public final boolean success;
    public final Object value;

    public ReflectResult(boolean success, Object value) {
        this.success = success;
        this.value = value;
    }
}

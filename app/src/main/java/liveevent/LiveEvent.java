package liveevent;

/**
 * An event of the live room, posted through LiveEventCenter to its observers: a numeric type
 * (for example 5037 for a follow) and the value that goes with it.
 */
public class LiveEvent<T> {
    public final int type;
    public final T data;

    public LiveEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LiveEvent{type=" + type + ", data=" + data + "}";
    }
}

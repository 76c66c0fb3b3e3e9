package app.log4;

public class LoggerHolder<T> {
    public final T logger;

    public LoggerHolder(BoundItemClickListener logger2) {
        // Unchecked cast; the listener must implement T or later calls fail.
        this.logger = (T) logger2;
    }
}

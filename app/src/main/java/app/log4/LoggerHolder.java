package app.log4;

public class LoggerHolder<T> {
    /**
     * Set once by the constructor and never reassigned; null is stored unchecked.
     */
    public final T logger;

    public LoggerHolder(T logger2) {
        this.logger = logger2;
    }
}

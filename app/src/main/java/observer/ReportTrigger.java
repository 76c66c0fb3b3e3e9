package observer;

/**
 * A service, looked up in the ServiceLocator, that sends the collected probe report when the
 * monitor asks for it.
 */
public interface ReportTrigger {
    void report();
}

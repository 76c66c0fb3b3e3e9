package tracking;

/**
 * Bus event posted when a page asks for the user's purchase data without asking for an immediate
 * refresh; carries the code the page was posted with.
 */
public class BusinessTracker {

    public final int code;

    public BusinessTracker(int code) {
        this.code = code;
    }
}

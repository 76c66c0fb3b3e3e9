package renderfail;

/**
 * How a failed render is reported; read when a render fails.
 */
public final class RenderFailReporter {

    /** The report mode; 0 until set. */
    public static volatile int reportMode;

    private RenderFailReporter() {
    }
}

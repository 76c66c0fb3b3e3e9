package priridor;

/**
 * Base of the hung-thread detect tasks: each supplies the runnable that runs one detection on the
 * detector thread, can be reset when a newer task replaces it, and gives the share of time the app
 * was in the foreground while it ran.
 */
public abstract class BaseSelnoRelDetector {

    /** The detection to post on the detector thread; null when there is nothing to run. */
    public abstract Runnable getRunnable();

    /** Stops this task's pending work; called when another task replaces it. */
    public abstract void reset();

    /** Share of the detection time the app spent in the foreground. */
    public abstract float getForegroundRate();
}

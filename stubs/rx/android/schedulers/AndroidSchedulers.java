// Stand-in for the outside class AndroidSchedulers (rx.android.schedulers, not served): RxJava 1: the members that the app calls, with plain default answers.
package rx.android.schedulers;

public class AndroidSchedulers {
    public AndroidSchedulers() {
    }

    private static final rx.Scheduler MAIN = new rx.Scheduler();

    /** The scheduler of the main thread (one shared instance). */
    public static rx.Scheduler mainThread() {
        return MAIN;
    }
}

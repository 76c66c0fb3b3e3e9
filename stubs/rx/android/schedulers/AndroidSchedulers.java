// Stand-in for the outside class AndroidSchedulers (rx.android.schedulers, not served): RxJava 1: the members that the app calls, with plain default answers.
package rx.android.schedulers;

public class AndroidSchedulers {
    public AndroidSchedulers() {
    }

    public static <T> T mainThread() {
        return null;
    }
}

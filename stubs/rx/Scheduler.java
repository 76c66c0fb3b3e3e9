// Stand-in for the outside class Scheduler (rx, not served): RxJava 1: the members that the app calls, with plain default answers.
package rx;

public class Scheduler {
    public Scheduler() {
    }
}

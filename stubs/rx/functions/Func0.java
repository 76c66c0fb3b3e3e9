// Stand-in for the outside class Func0 (rx.functions, not served): the members that the app calls, with plain default answers.
package rx.functions;

public class Func0<T> {
    public Func0() {
    }
}

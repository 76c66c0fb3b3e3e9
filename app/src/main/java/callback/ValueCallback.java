package callback;

/**
 * Type of the callbacks that hand a value of type T back to the caller of an IWW request. The
 * interface declares only the type: no file of the app calls or implements a method on it.
 */
public interface ValueCallback<T> {
}

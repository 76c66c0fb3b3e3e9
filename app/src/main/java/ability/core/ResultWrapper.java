/*
 * Holds one immutable result value; the base class never reports an error or an interrupt, and
 * subclasses override those checks.
 */
package ability.core;

public class ResultWrapper<T> {
  private final T result;


  public ResultWrapper(T result) {
    this.result = result;
  }

  public T getResult() {
    return result;
  }

  public boolean hasError() {
    return false;
  }

  public boolean isInterrupt() {
    return false;
  }
}

/*
 * Marks a result as failed, with a flag saying whether the flow should be interrupted.
 */
package ability.core;

public final class InterruptResult extends ResultWrapper<ErrorDetail> {
  public boolean interrupt;

  /**
   * Leaves interrupt false.
   */
  public InterruptResult(ErrorDetail errorDetail) {
    super(errorDetail);
  }

  public InterruptResult(ErrorDetail errorDetail, boolean interrupt) {
    super(errorDetail);
    this.interrupt = interrupt;
  }

  /**
   * Reports an error regardless of the wrapped detail or the interrupt flag.
   */
  @Override public final boolean hasError() {
    return true;
  }

  @Override public final boolean isInterrupt() {
    return interrupt;
  }
}

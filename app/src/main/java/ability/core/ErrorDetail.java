/*
 * Carries an integer error code and message as an immutable pair.
 */
package ability.core;

public final class ErrorDetail {
  public final int    code;
  public final String message;

  public ErrorDetail(int code, String message) {
    this.code = code;
    this.message = message;
  }
}

/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so throwers need no throws clause.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

@SuppressWarnings("UnusedDeclaration")
public class LandaNorException extends RuntimeException {
  public LandaNorException() {
    super();
  }

  public LandaNorException(String message) {
    super(message);
  }

  public LandaNorException(Throwable cause) {
    super(cause);
  }

  public LandaNorException(String message, Throwable cause) {
    super(message, cause);
  }
}

/*
 * Immutable outcome of an attempt to fix stack-trace abort: a Type plus an optional message and
 * throwable. Each Type carries an error code whose sign classifies it.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public final class FixGetStacktraceAbortResult {
  public enum Type {
    REPEAT(0), FALLBACK(1), LOAD_FAIL(2), EXE_FAIL(3), OPEN_LIB_FAIL(4), FIND_SYM_FAIL(5),
    UNKNOWN(6), MARK_FALLBACK_FAIL(7), CLEAR_FALLBACK_MARK_FAIL(8),
    SUCCESS(-1), NEED_NOT_FIX(-2);

    private final int mErrorCode;

    Type(int errorCode) {
      mErrorCode = errorCode;
    }

    public int getErrorCode() {
      return mErrorCode;
    }

    /**
     * Positive codes are failures and negative codes are successes, so REPEAT, with code 0, counts
     * as neither.
     */
    public boolean isFail() {
      return mErrorCode > 0;
    }

    public boolean isSuccess() {
      return mErrorCode < 0;
    }
  }

  public final Type mType;
  public final String mMessage;
  public final Throwable mThrowable;

  /**
   * Uses an empty message and no throwable.
   */
  public FixGetStacktraceAbortResult(Type type) {
    this(type, "", null);
  }

  public FixGetStacktraceAbortResult(Type type, String message, Throwable throwable) {
    mType = type;
    mMessage = message;
    mThrowable = throwable;
  }

  @Override
  public String toString() {
    return "FixGetStacktraceAbortResult{" +
        "mType=" + mType +
        ", mMessage='" + mMessage + '\'' +
        ", mThrowable=" + mThrowable +
        '}';
  }
}

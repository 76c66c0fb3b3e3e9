/*
 * Records an error as type, code, message and the clock time at construction, and offers helpers
 * that turn a Throwable into one line of text. Messages are filtered when set. The trace text
 * joins the class name, the message and each frame with " 》 ".
 */
package com.alipay.android.msp.framework.statistics.logfield;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFieldError extends LogField {

    /**
     * 错误类型
     */
    private String errorType;

    /**
     * 错误代码
     */
    private String errorCode;

    /**
     * 错误消息
     */
    private String errorMsg;

    /**
     * 错误发生时间
     */
    private String errorTime;

    /**
     * Shared by all instances. SimpleDateFormat is not thread-safe, so each use is synchronized on
     * this object.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS",
            Locale.getDefault());

    public LogFieldError() {
        super("error");
        isSupportArray = true;
        synchronized (formatter) {
            errorTime = formatter.format(new Date());
        }
    }

    public LogFieldError(String errorType, String errorCode, Throwable e, String addInfo) {
        // The message is addInfo, a space, then the full trace text of e.
        this(errorType, errorCode, addInfo + " " + getStackTraceMessage(e));
    }

    public LogFieldError(String errorType, String errorCode, String errorMsg) {
        this();
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.setErrorMsg(errorMsg);
    }

    /**
     * The getters return "-" for empty values, the same placeholder that format emits.
     */
    public String getErrorType() {
        return super.getValue(errorType);
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorCode() {
        return super.getValue(errorCode);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return super.getValue(errorMsg);
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = filter(errorMsg);
    }

    @Override
    public String format() {
        return super.format(errorType, errorCode, errorMsg, errorTime);
    }

    @Override
    public String getDefault() {
        return super.getDefault(4);
    }

    /**
     * Writes the throwable's trace, then a separator and the cause's trace. A null cause adds only
     * the separator, because getExceptionMessage returns "" for null. A null throwable throws on
     * getCause; the exception is swallowed, leaving the empty string.
     */
    public static String getStackTraceMessage(Throwable throwable) {
        String message = "";
        try {
            message += getExceptionMessage(throwable);
            if (throwable != throwable.getCause()) {
                message += " 》 ";
                message += getExceptionMessage(throwable.getCause());
            }
        } catch (Throwable e) {
        }
        return message;
    }

    private static String getExceptionMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        StringBuffer errorString = new StringBuffer();
        errorString.append(throwable.getClass().getName());
        errorString.append(":");
        errorString.append(throwable.getMessage());
        errorString.append(" 》 ");
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (stackTraceElements != null) {
            for (int i = 0; i < stackTraceElements.length; i++) {
                errorString.append(stackTraceElements[i].toString() + " 》 ");
            }
        }

        return errorString.toString();
    }

    /**
     * Uses only the cause when there is one, otherwise the throwable itself. A null argument
     * throws inside the try and yields "".
     */
    public static String getStackTraceSimpleMessage(Throwable e) {
        String message = "";
        try {
            if (e.getCause() != null) {
                message += getExceptionSimpleMessage(e.getCause());
            } else {
                message += getExceptionSimpleMessage(e);
            }
        } catch (Throwable e1) {
        }
        return message;
    }

    private static String getExceptionSimpleMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        StringBuffer errorString = new StringBuffer();
        errorString.append(e.getClass().getName());
        errorString.append(":");
        errorString.append(e.getMessage());
        errorString.append(" 》 ");
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        String stackMessage;
        if (stackTraceElements != null) {
            for (int i = 0; i < stackTraceElements.length; i++) {
                stackMessage = stackTraceElements[i].toString();
                // Frames whose text starts with "java", "org" or "libcore" are dropped. The
                // class-and-message header is kept in every case.
                if (!(stackMessage.startsWith("java") || stackMessage.startsWith("org") ||
                        stackMessage.startsWith("libcore"))) {
                    errorString.append(stackMessage + " 》 ");
                }
            }
        }
        return errorString.toString();
    }

	@Override
	public String getPrefix() {
		return "";
	}
    
}

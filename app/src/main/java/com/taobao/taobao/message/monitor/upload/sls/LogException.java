package com.taobao.taobao.message.monitor.upload.sls;

/**
 * 这个异常包含了具体的错误信息，并且由 getErrorMessage() 返回。
 *
 */
public class LogException extends Exception {
    private static final long serialVersionUID = -3451945810203597732L;

    private String errorCode;
    private String requestId;
    public int responseCode = -1111;
    public Boolean canceled = false;

    /**
     * LogException 构造函数
     *
     * @param errorCode
     *            - 出错类型码
     * @param errorMessage
     *            - 出错信息
     * @param requestId
     *            - 请求的 Id
     */
    public LogException(String errorCode, String errorMessage, String requestId) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public LogException(String errorCode, String errorMessage, Throwable cause, String requestId) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * 获取具体的错误信息。
     *
     * @return 错误信息。
     */
    public String getErrorMessage() {
        return super.getMessage();
    }

    public String getRequestId() {
        return requestId;
    }


}

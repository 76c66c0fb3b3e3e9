package com.alibaba.sharkupload.core.exception;

/**
 * Unchecked, so callers are not forced to declare it; the code field is only set by the (int,
 * String) constructor and stays 0 for the throwable-based ones.
 */
public class UploadException extends RuntimeException {
    /**
     * The error code of this exception.
     * @see UploadException.Code
     */
    private int code;

    /**
     * Instantiates a new Upload exception.
     *
     * @param code    the code {@link Code}
     * @param message the message
     */
    public UploadException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Generate exception by exception code.
     * return the related exception, unknown codes give the unknown error.
     *
     * @param code the code {@link Code}
     * @return the upload excetpion
     */
    public static UploadException generateExceptionByCode(int code) {
        // Only four codes get their own message here; any other value, including codes defined in
        // Code such as CODE_FILE_NO_FOUND or CODE_COPY_FILE, falls to the unknown-error result.
        switch (code) {
            case Code.CODE_UNKOWN_ERROR:
                return new UploadException(Code.CODE_UNKOWN_ERROR, Message.CODE_UNKOWN_ERROR);
            case Code.CODE_REINIT:
                return new UploadException(Code.CODE_REINIT, Message.CODE_REINIT);
            case Code.CODE_NULL_REQUEST:
                return new UploadException(Code.CODE_NULL_REQUEST, Message.CODE_NULL_REQUEST);
            case Code.CODE_GENERATE_KEY_ERROR:
                return new UploadException(Code.CODE_GENERATE_KEY_ERROR, Message.CODE_GENERATE_KEY_ERROR);
            // An unrecognised code is reported as CODE_UNKOWN_ERROR, so getCode() on the result
            // may differ from the code passed in.
            default:
                return new UploadException(Code.CODE_UNKOWN_ERROR, Message.CODE_UNKOWN_ERROR);
        }
    }

    /**
     * Instantiates a new Upload exception.
     *
     * @param throwable the e throwable
     */
    public UploadException(Throwable throwable) {
        // Leaves code at its default 0, which matches no constant in Code, so a handler cannot
        // tell these apart by code.
        super(throwable);
    }

    /**
     * Instantiates a new Upload exception.
     *
     * @param throwable the e throwable
     * @param message the message
     */
    public UploadException(Throwable throwable, String message) {
        // Note the order: Throwable first here, while RuntimeException takes the message first.
        super(message, throwable);
    }

    /**
     * Generate and handle exception by code.
     *
     * @param code the code {@link Code}
     * @return the upload exception
     */
    public static UploadException generateAndHandleExceptionByCode(int code) {
        // Despite the name, this only builds the exception; nothing is passed to a handler and
        // nothing is thrown.
        return generateExceptionByCode(code);
    }

    /**
     * Gets the error code.
     *
     * @return the code {@link Code}
     */
    public int getCode() {
        // Returns 0 for exceptions built from a Throwable.
        return code;
    }

    /**
     * The interface aggregates all the exception messages.
     */
    public interface Message {
        /**
         * The constant CODE_UNKOWN_ERROR.
         */
        String CODE_UNKOWN_ERROR = "未知错误";
        /**
         * The constant CODE_REINIT.
         */
        String CODE_REINIT = "不允许重复初始化service";
        /**
         * The constant CODE_NULL_REQUEST.
         */
        String CODE_NULL_REQUEST = "request不能为Null";
        /**
         * The constant CODE_GENERATE_KEY_ERROR.
         */
        String CODE_GENERATE_KEY_ERROR = "文件filekey计算出错(文件不存在或者长度为0)";
        /**
         * The constant MESSAGE_FILE_NO_FOUND.
         */
        String MESSAGE_FILE_NO_FOUND = "文件不存在或者长度为0";
        /**
         * The constant CODE_ZERO_SEGEMENT_SIZE.
         */
        String CODE_ZERO_SEGEMENT_SIZE = "文件分片不能为0";
        /**
         * The constant CODE_EMPTY_FILE_URL.
         */
        String CODE_EMPTY_FILE_URL = "上传成功，但是没有返回文件服务端地址";
        /**
         * The constant CODE_EMPTY_UPLOAD_RESULT.
         */
        String CODE_EMPTY_UPLOAD_RESULT = "uploadResult is null,unkown error";
        /**
         * The constant CODE_NETWORK_NO_CONNECT.
         */
        String CODE_NETWORK_NO_CONNECT = "网络无连接";
        /**
         * The constant CODE_COPY_FILE.
         */
        String CODE_COPY_FILE = "复制文件发生错误";
    }

    /**
     * The interface aggregates all the error codes.
     */
    public interface Code {
        /**
         * The constant CODE_ZERO_SEGEMENT_SIZE.
         */
        int CODE_ZERO_SEGEMENT_SIZE = 0xFFA4;
        /**
         * The constant CODE_UNKOWN_ERROR.
         */
        int CODE_UNKOWN_ERROR = 0xffff;
        /**
         * The constant CODE_REINIT.
         */
        int CODE_REINIT = 0xff00;
        /**
         * The constant CODE_NULL_REQUEST.
         */
        int CODE_NULL_REQUEST = 0xff01;
        /**
         * The constant CODE_FILE_NO_FOUND.
         */
        int CODE_FILE_NO_FOUND = 0xFFA0;
        /**
         * The constant CODE_GENERATE_KEY_ERROR.
         */
        int CODE_GENERATE_KEY_ERROR = 0xFFA1;
        /**
         * The constant CODE_EMPTY_FILE_URL.
         */
        int CODE_EMPTY_FILE_URL = 0xFFA2;
        /**
         * The constant CODE_EMPTY_UPLOAD_RESULT.
         */
        int CODE_EMPTY_UPLOAD_RESULT = 0xFFA3;
        /**
         * The constant CODE_NETWORK_NO_CONNECT.
         */
        int CODE_NETWORK_NO_CONNECT = 0xFFA5;
        /**
         * The constant CODE_COPY_FILE.
         */
        int CODE_COPY_FILE = 0xFFA6;

    }
}

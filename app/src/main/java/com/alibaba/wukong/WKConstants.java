/*
 * Shared constants: string error codes, each paired with a description of the same suffix
 * (ERR_CODE_BUSY with ERR_DESC_BUSY), and the server environments with the tag string each
 * carries. Codes are strings, so compare them with equals rather than ==.
 */
package com.alibaba.wukong;

@SuppressWarnings("unused")
public class WKConstants {
    /**
     * 错误码定义
     */
    public static class ErrorCode {
        /**
         * Most codes are three-digit values such as 200 and 404; the library's own conditions use
         * the 101xxx range starting at 101001.
         */
        public static final String ERR_CODE_OK = "200";
        public static final String ERR_CODE_BAD_REQUEST = "400";
        public static final String ERR_CODE_UNAUTHORIZED = "401";
        public static final String ERR_CODE_NOT_FOUND = "404";
        public static final String ERR_CODE_REQUEST_TIMEOUT = "408";
        public static final String ERR_CODE_REQUEST_CANCELLED = "422";
        public static final String ERR_CODE_INTERNAL_SERVER_ERROR = "500";
        public static final String ERR_CODE_SERVICE_UNAVAILABLE = "505";
        public static final String ERR_CODE_TRYING = "100";
        public static final String ERR_CODE_NETWORK_BROKEN = "600";
        public static final String ERR_CODE_UNKNOWN = "101001";
        public static final String ERR_CODE_PARAMS = "101002";
        public static final String ERR_CODE_BUSY = "101003";
        public static final String ERR_CODE_NOT_LOGIN = "101004";

        public static final String ERR_DESC_OK = "OK";
        public static final String ERR_DESC_BAD_REQUEST = "BAD_REQUEST_ERR";
        public static final String ERR_DESC_UNAUTHORIZED = "UNAUTHORIZED_ERR";
        public static final String ERR_DESC_NOT_FOUND = "NOT_FOUND_ERR";
        public static final String ERR_DESC_REQUEST_TIMEOUT = "REQUEST_TIMEOUT_ERR";
        public static final String ERR_DESC_REQUEST_CANCELLED = "REQUEST_CANCELLED_ERR";
        public static final String ERR_DESC_INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERR";
        public static final String ERR_DESC_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE_ERR";
        public static final String ERR_DESC_TRYING = "TRYING_ERR";
        public static final String ERR_DESC_UNKNOWN = "UNKNOWN_ERR";
        public static final String ERR_DESC_PARAMS = "PARAMETER_ERR";
        public static final String ERR_DESC_BUSY = "SYSTEM_BUSY_ERR";
        public static final String ERR_DESC_NOT_LOGIN = "NOT_LOGIN_ERR";
        /**
         * Declared last, yet paired with ERR_CODE_NETWORK_BROKEN, the 600 code.
         */
        public static final String ERR_DESC_NETWORK_BROKEN = "NETWORK_BROKEN_ERR";
    }

    /**
     * 环境信息定义
     */
    public static enum Environment {
        /**
         * Enum names and tags differ: SANDBOX carries "test" and PRERELEASE carries "pub", so code
         * reading getValue() must match these strings, not the names.
         */
        ONLINE("online"),       // 线上环境
        SANDBOX("test"),        // 测试环境
        PRERELEASE("pub");      // 预发布环境

        private final String value;

        private Environment(String value) {
            this.value = value;
        }

        /**
         * Returns the tag given to the constructor, for example "online" for ONLINE; name() would
         * give the enum name instead.
         */
        public String getValue() {
            return value;
        }
    }
}

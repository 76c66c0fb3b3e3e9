/*
 * Defines the upload error statuses as interface constants, each pairing a numeric code from Code
 * with an English reason. Every EStatus registers itself in a static table on construction, so
 * valueOf can map a code back to its status. The constants are created when ErrorMsg itself is
 * initialized. Calling EStatus.valueOf before any ErrorMsg field has been touched can therefore
 * return null.
 */
package com.selrovel.protocol.upload;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传统一错误类型
 *
 */
public interface ErrorMsg {
    /**
     * Codes are not contiguous (no 40004, nothing between 40011 and 40020), so callers must not
     * assume a dense range.
     */
    static interface Code {

        /**
         * 读取文件文件件错误
         */
        public static final int FILE_NOT_FOUND = 40001;
        /**
         * 文件大小为0
         */
        public static final int FILE_SIZE_ZERO = 40002;
        /**
         * 上传参数为空
         */
        public static final int UPLOAD_PARAMETER_EMPTY = 40003;
        /**
         * 上传超时
         */
        public static final int UPLOAD_TIMEOUT = 40005;
        /**
         * 网络错
         */
        public static final int LWP_NETWORK_ERROR = 40006;
        /**
         * 服务端返回错误
         */
        public static final int UPLOAD_SERVER_ERROR = 40007;
        /**
         * CRC校验不匹配
         */
        public static final int CHECKSUM_NOT_MATCH = 40008;
        /**
         * 客户端中断上传
         */
        public static final int CLIENT_INTERRUPT = 40009;
        /**
         * 文件读取错误
         */
        public static final int FILE_READ_ERROR = 40010;
        /**
         * 不支持的文件格式
         */
        public static final int UNSUPPORT_FILE_FORMAT = 40011;

        /**
         * 未知错
         */
        public static final int UNKNOWN_ERROR = 40020;
    }

    static abstract class EStatus{
        /**
         * Guarded by its own monitor in both valueOf and the constructor.
         */
        private static final Map<Integer, EStatus> ALL = new HashMap<Integer, EStatus>();

        /**
         * Returns null for any code that no constructed EStatus has registered.
         */
        public static EStatus valueOf(int code){
            synchronized (ALL) {
                return ALL.get(code);
            }
        }

        private final int code;
        private final String reason;

        /**
         * A later instance with the same code replaces the earlier one in ALL.
         */
        protected EStatus(int code, String reason) {
            synchronized (ALL) {
                this.code = code;
                this.reason = reason;
                ALL.put(code, this);
            }
        }

        public int code() {
            return code;
        };

        public String reason() {
            return reason;
        };

        @Override
        public String toString() {
            // Only the code is printed, e.g. "40005" for UPLOAD_TIMEOUT; the reason is left out.
            return String.valueOf(code);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Each constant below is its own anonymous subclass, so two different constants never
            // compare equal, even with identical code and reason.
            if (o == null || getClass() != o.getClass()) return false;

            EStatus that = (EStatus) o;

            if (code != that.code) return false;
            if (!reason.equals(that.reason)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields equals compares.
            return Arrays.hashCode(new Object[]{code, reason});
        }
    }

    /**
     * The empty body is needed because EStatus is abstract; it makes every constant a distinct
     * class.
     */
    EStatus FILE_NOT_FOUND = new EStatus(Code.FILE_NOT_FOUND,
            "File not found") {
    };

    EStatus FILE_SIZE_ZERO = new EStatus(Code.FILE_SIZE_ZERO,
            "File size zero") {
    };

    EStatus UPLOAD_PARAMETER_EMPTY = new EStatus(Code.UPLOAD_PARAMETER_EMPTY,
            "Upload parameter empty") {
    };

    EStatus UPLOAD_TIMEOUT = new EStatus(Code.UPLOAD_TIMEOUT,
            "Upload timeout") {
    };

    EStatus LWP_NETWORK_ERROR = new EStatus(Code.LWP_NETWORK_ERROR,
            "LWP protocol network error") {
    };

    EStatus UPLOAD_SERVER_ERROR = new EStatus(Code.UPLOAD_SERVER_ERROR,
            "Upload server error") {
    };

    EStatus CHECKSUM_NOT_MATCH = new EStatus(Code.CHECKSUM_NOT_MATCH,
            "File checksum not match") {
    };

    EStatus CLIENT_INTERRUPT = new EStatus(Code.CLIENT_INTERRUPT,
            "Client interrupt upload") {
    };

    EStatus FILE_READ_ERROR = new EStatus(Code.FILE_READ_ERROR,
            "File read error") {
    };

    EStatus UNSUPPORT_FILE_FORMAT = new EStatus(Code.UNSUPPORT_FILE_FORMAT,
            "Unsupport file error") {
    };

    EStatus UNKNOWN_ERROR = new EStatus(Code.UNKNOWN_ERROR,
            "Unknown error") {
    };
}

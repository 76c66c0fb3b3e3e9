/*
 * String error codes for empty data, no more data and invalid parameters.
 */
package com.alibaba.wireless.flipper.types;

public class ErrorCodeConst {
    public static final String EMPTY_DATA = "EMPTY_DATA";
    public static final String NO_MORE_DATA = "NO_MORE_DATA";
    public static final String INVALID_PARAMS = "INVALID_PARAMS";
}

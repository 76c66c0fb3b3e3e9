/*
 * Integer codes for download failure, internal exception and null input.
 */
package com.alibaba.triver.resource;

public class TriverResourceError {

    public static final int DOWNLOAD_FAILED = 1;
    public static final int INNER_EXCEPTION_FAILED = 2;
    public static final int NULL_FAILED = 3;

}

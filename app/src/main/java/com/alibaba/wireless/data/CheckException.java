/*
 * Checked exception whose message joins the type code and the text with a colon, e.g.
 * "DATA_NULL:body empty".
 */
package com.alibaba.wireless.data;

public class CheckException extends Exception {

    public static final String URL_PARSE_ERROR = "URL_PARSE_ERROR";
    public static final String URL_CONTENT_SPACE = "URL_CONTENT_SPACE";
    public static final String DATA_NULL = "DATA_NULL";

    public CheckException(String message, String type) {
        super(type + ":" + message);
    }
}

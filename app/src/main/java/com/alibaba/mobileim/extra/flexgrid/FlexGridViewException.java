package com.alibaba.mobileim.extra.flexgrid;

/**
 * A self-rendered (flex grid) template message that could not be parsed.
 */
public class FlexGridViewException extends Exception {

    public FlexGridViewException(String message) {
        super(message);
    }
}

/*
 * Holds a shared string key whose value equals its own name.
 */
package com.alibaba.wireless.rehoboam;

public class RehoboamConstant {
    public static final String PROCESS_PARAM = "PROCESS_PARAM";
}

/*
 * Holds a shared constant tag string for log output.
 */
package com.taobao.taopai.logging;

public class LogConstants {

    public static final String TAOPAI_LOG_TAG = "Taopai";
}

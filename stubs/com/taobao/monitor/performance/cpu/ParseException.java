package com.taobao.monitor.performance.cpu;

/**
 * Stand-in for the APM SDK's CPU-stat parse failure (com.taobao.monitor.performance.cpu.
 * ParseException), thrown by FileReader when a proc file cannot be read. Only the member called.
 */
public class ParseException extends RuntimeException {
    public ParseException(String message) {
        super(message);
    }
}

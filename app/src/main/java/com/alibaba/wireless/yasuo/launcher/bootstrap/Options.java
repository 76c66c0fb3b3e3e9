/*
 * Holds the package name, process name and start time for launcher initialisation.
 */
package com.alibaba.wireless.yasuo.launcher.bootstrap;

public class Options {
    public String packageName;
    public String processName;
    public long startTime;
}

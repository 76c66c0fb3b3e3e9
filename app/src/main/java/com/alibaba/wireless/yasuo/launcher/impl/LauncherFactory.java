package com.alibaba.wireless.yasuo.launcher.impl;

/**
 * The factory object that the app's launcher configuration hands to the launch scheduler
 * (Configuration.Builder); the scheduler uses it as given.
 */
public class LauncherFactory {
}

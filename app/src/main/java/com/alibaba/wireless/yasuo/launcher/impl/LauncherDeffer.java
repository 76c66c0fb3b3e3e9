package com.alibaba.wireless.yasuo.launcher.impl;

import com.taobao.android.job.core.TaskDeffer;

/**
 * The task deferrer that the app's launcher configuration hands to the launch scheduler; it keeps
 * the scheduler's own deferral behaviour.
 */
public class LauncherDeffer<T, U> extends TaskDeffer<T, U> {
}

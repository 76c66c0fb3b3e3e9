/*
 * Holds the module name that RecommendLogger passes to every DLog report.
 */
@file:JvmName("RecommendLoggerKt")

package com.alibaba.wireless.guess.monitor

const val MODULE = "com.alibaba.wireless.divine_guess"

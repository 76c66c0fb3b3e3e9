/*
 * Callback receiving a viability type, its result and a numeric detail code.
 */
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public interface IViabilityListener {
  void notifyViability(ViabilityType type, ViabilityResult result, int detailCode);
}

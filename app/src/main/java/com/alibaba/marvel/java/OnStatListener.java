/*
 * Callback receiving a statistic report as a type label and its value.
 */
package com.alibaba.marvel.java;

public interface OnStatListener {
    void onStat(String type, String value);
}

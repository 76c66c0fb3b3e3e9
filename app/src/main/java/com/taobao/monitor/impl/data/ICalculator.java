package com.taobao.monitor.impl.data;

/**
 * A page-drawing calculator: calculate() gives the share of the page that is drawn, as
 * AliCanvasCalculator computes it (compared with its TARGET_PERCENT by AliLoadTimeCalculate).
 */
public interface ICalculator {
    float calculate();
}

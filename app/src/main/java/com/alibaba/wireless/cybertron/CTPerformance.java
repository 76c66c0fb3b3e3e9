/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.alibaba.wireless.cybertron;

public class CTPerformance {
}

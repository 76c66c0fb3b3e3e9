/*
 * Declares an empty final class with no fields or methods.
 */
package com.alibaba.wireless.widget.title;

public final class SpmUtil$$ExternalSyntheticBackport0 {
}

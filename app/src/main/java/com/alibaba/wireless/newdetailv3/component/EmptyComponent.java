/*
 * Declares a final class with no members and no behavior.
 */
package com.alibaba.wireless.newdetailv3.component;

public final class EmptyComponent {
}

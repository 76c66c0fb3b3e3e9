/*
 * Declares an empty public class with no state or behaviour beyond Java's implicit no-argument
 * constructor.
 */
package com.alibaba.wireless.roc.Inspector;

public class ComponentDataInspector {
}

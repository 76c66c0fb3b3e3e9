/*
 * Declares an empty class with no fields or methods.
 */
package com.alibaba.wireless.dynamic.parser;

public class NDRootComponent {
}

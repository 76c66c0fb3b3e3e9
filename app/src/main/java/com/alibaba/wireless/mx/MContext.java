/*
 * An empty class with no fields or methods, holding no state.
 */
package com.alibaba.wireless.mx;

public class MContext {
}

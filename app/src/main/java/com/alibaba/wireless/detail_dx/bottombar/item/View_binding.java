/*
 * Declares an empty class with no fields or methods.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

public class View_binding {
}

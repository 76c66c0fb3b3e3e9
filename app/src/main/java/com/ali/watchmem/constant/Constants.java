/*
 * Declares an empty class with no constants or methods.
 */
package com.ali.watchmem.constant;

public class Constants {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.taopai.stage.util;

public class Deadline {
}

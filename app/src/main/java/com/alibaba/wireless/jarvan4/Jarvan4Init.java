/*
 * Declares an empty public class with no fields or methods.
 */
package com.alibaba.wireless.jarvan4;

public class Jarvan4Init {
}

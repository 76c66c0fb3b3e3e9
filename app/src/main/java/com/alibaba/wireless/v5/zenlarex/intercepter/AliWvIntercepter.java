/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.alibaba.wireless.v5.zenlarex.intercepter;

public class AliWvIntercepter {

}

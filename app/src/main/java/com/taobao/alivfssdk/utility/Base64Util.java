/*
 * Declares an empty utility class with no fields or methods.
 */
package com.taobao.alivfssdk.utility;

public class Base64Util {
}

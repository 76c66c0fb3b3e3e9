/*
 * Declares an empty utility class with no members or behavior.
 */
package com.taobao.taopai.business.util;

public class RxUtil {

}

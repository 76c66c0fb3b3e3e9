/*
 * Declares an empty class with no fields or methods.
 */
package com.alibaba.wireless.mtop.info;

public class VideoQueryResult {
}

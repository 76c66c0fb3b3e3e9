/*
 * Declares an empty public class with no members of its own.
 */
package com.taobao.xsandroidcamera;

public class FaceRect {
}

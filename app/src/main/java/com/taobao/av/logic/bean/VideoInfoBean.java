/*
 * Declares a public class with no fields or methods.
 */
package com.taobao.av.logic.bean;

public class VideoInfoBean {
}

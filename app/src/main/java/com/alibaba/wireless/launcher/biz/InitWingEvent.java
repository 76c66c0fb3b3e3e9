/*
 * Declares an empty public class with no fields or methods.
 */
package com.alibaba.wireless.launcher.biz;

public class InitWingEvent {

}

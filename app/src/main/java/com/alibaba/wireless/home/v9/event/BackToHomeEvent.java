/*
 * A class with no fields or methods, so an instance carries meaning only through its type.
 */
package com.alibaba.wireless.home.v9.event;

public class BackToHomeEvent {
}

/*
 * Empty class with no fields or methods; an instance identifies only its type.
 */
package com.alibaba.wireless.valdenor.event;

public class ToggleTabEvent {
}

/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.alibaba.wireless.detail_nested.Event;

public class AiCloseConfigEvent {
}

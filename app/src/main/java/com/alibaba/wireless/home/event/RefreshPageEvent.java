/*
 * Stateless Event implementation; instances carry no data beyond their runtime type.
 */
package com.alibaba.wireless.home.event;

public class RefreshPageEvent implements Event{
}

/*
 * Holds no data; receivers can act only on the event's type.
 */
package com.alibaba.wireless.im.service.event;

public class UpdateAccountStatusEvent {
}

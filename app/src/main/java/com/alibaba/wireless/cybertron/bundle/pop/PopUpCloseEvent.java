/*
 * Empty marker type that DinamicPopUpCloseEventHandler posts on the EventBus as a bare signal.
 */
package com.alibaba.wireless.cybertron.bundle.pop;

public class PopUpCloseEvent {

}

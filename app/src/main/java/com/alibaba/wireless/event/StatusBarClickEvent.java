/*
 * An event type that carries no data; its class alone identifies a status bar click.
 */
package com.alibaba.wireless.event;

public class StatusBarClickEvent {

    public StatusBarClickEvent(){

    }
}

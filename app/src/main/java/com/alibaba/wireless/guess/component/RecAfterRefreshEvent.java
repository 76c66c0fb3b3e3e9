/*
 * Empty marker type that carries no data; only its class identifies it.
 */
package com.alibaba.wireless.guess.component;

public class RecAfterRefreshEvent {

}

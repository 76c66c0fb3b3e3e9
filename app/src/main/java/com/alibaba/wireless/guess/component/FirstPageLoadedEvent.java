package com.alibaba.wireless.guess.component;

/**
 * Posted when the recommend list has applied a first (replacing) page of components.
 */
public class FirstPageLoadedEvent {
}

package com.alibaba.wireless.guess.component;

/**
 * Posted to scroll the recommend list's page back to its top.
 */
public class ScrollToTopEvent {
}

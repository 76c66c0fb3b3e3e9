package com.alibaba.wireless.guess.component;

/**
 * Posted when the user asks to go back to the top of the page.
 */
public class BackToTopEvent {
}

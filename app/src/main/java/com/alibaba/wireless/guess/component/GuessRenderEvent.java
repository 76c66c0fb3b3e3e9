package com.alibaba.wireless.guess.component;

/**
 * Event bus event posted when the recommendation list has rendered; it carries nothing.
 */
public class GuessRenderEvent {
}

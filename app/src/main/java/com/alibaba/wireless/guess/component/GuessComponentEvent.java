package com.alibaba.wireless.guess.component;

/**
 * Posted when the recommend (guess) component has rendered its first page.
 */
public class GuessComponentEvent {
}

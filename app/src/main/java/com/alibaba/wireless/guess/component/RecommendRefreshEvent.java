package com.alibaba.wireless.guess.component;

/**
 * Posted when the recommend list has been refreshed with new data.
 */
public class RecommendRefreshEvent {
}

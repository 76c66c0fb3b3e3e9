package com.alibaba.wireless.findfactory.ifactory.event;

/**
 * 红点
 */

public class RedDotEvent {
}

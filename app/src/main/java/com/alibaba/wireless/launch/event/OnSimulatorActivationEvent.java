/*
 * Empty event type with no fields or methods to carry data.
 */
package com.alibaba.wireless.launch.event;

public class OnSimulatorActivationEvent {
}

/*
 * Tags a NetStreamEvent as a finish outcome; it adds no fields.
 */
package com.alibaba.wireless.net.stream;

public class NetStreamFinishEvent extends NetStreamEvent {
}

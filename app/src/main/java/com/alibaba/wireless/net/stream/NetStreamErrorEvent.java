/*
 * Tags a NetStreamEvent as an error outcome; it adds no fields.
 */
package com.alibaba.wireless.net.stream;

public class NetStreamErrorEvent extends NetStreamEvent {
}

/*
 * Empty class; an instance carries no data beyond its own type.
 */
package com.alibaba.wireless.workbench.event;

public class AreaChangeEvent {
}

/*
 * Event class; its message argument is not stored as a property.
 */
package com.alibaba.wireless.uikit

class ZEvent(msg: String)

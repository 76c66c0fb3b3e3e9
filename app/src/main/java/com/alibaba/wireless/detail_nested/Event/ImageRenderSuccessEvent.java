/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.alibaba.wireless.detail_nested.Event;

public class ImageRenderSuccessEvent {

}

/*
 * Empty interface in the canvas package; it declares no members.
 */
package com.taobao.tixel.dom.v1.canvas;

public interface Canvas {
}

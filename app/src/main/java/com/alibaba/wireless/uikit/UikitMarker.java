/*
 * Empty final class: declares no fields, methods or constructors of its own.
 */
package com.alibaba.wireless.uikit;

public final class UikitMarker {
}

/*
 * Marker interface; a VRRenderer subtype that adds no methods of its own.
 */
package com.alibaba.ais.vrsdk.panovr.common;

import com.alibaba.ais.vrsdk.vrbase.base.VRRenderer;

public interface UIManager extends VRRenderer {
}
